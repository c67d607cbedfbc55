/*
 * Runs two small science mini-games: a chemistry one where the player builds a target molecule
 * from atoms, and a biology one where the player taps a structure in a drawn cell. The chemistry
 * game collects tapped atoms from Atoms into a chamber list and shows them spinning on a ring.
 * REACT compares the chamber's per-symbol counts with the target's parts; on a match it animates
 * the bond and then reports the mistake count through onBuilt. The biology game draws animal or
 * plant cells on a Canvas and turns each tap into cell fractions to find the nearest structure.
 * OrganelleSpots is read both when drawing and when testing taps, so the two always agree on where
 * repeated organelles sit; a correct pick reports mistakes through onFound.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

/* Chemistry: build molecules from atoms.
   Biology: find structures in a cell.
*/

val Atoms =
    listOf(
        Atom("H", "Hydrogen", 0xFFF5F5F5, 1),
        Atom("C", "Carbon", 0xFF3A3A3A, 6),
        Atom("N", "Nitrogen", 0xFF2F5BD3, 7),
        Atom("O", "Oxygen", 0xFFE0352B, 8),
        Atom("Na", "Sodium", 0xFF8E44AD, 11),
        Atom("Cl", "Chlorine", 0xFF2ECC71, 17),
    )

/**
 * Each parts map is compared by map equality with the counts of Atom symbols in the chamber, so
 * its keys must match the symbols in Atoms exactly and its counts must be exact. The subscript
 * digits in the formula are for display only and are never parsed.
 */
val Molecules =
    listOf(
        Molecule("H₂", "Hydrogen gas", mapOf("H" to 2),
            "Two hydrogen atoms share one pair of electrons: a single covalent bond."),
        Molecule("O₂", "Oxygen gas", mapOf("O" to 2),
            "Two oxygen atoms joined by a double bond — the oxygen we breathe."),
        Molecule("H₂O", "Water", mapOf("H" to 2, "O" to 1),
            "Two hydrogens bond to one oxygen. The molecule is bent (about 104.5°), which makes water polar."),
        Molecule("CO₂", "Carbon dioxide", mapOf("C" to 1, "O" to 2),
            "One carbon double-bonded to two oxygens in a straight line. Plants take it in for photosynthesis."),
        Molecule("CH₄", "Methane", mapOf("C" to 1, "H" to 4),
            "Carbon bonds to four hydrogens arranged as a tetrahedron. It is the main part of natural gas."),
        Molecule("NH₃", "Ammonia", mapOf("N" to 1, "H" to 3),
            "Nitrogen bonds to three hydrogens, shaped like a low pyramid."),
        Molecule("NaCl", "Sodium chloride (salt)", mapOf("Na" to 1, "Cl" to 1),
            "Sodium gives an electron to chlorine: an ionic bond. This is table salt."),
        Molecule("N₂", "Nitrogen gas", mapOf("N" to 2),
            "Two nitrogens held by a very strong triple bond — 78% of the air."),
    )

/**
 * Collects atoms toward one target molecule and checks the mix only when REACT is pressed. It
 * calls onBuilt once, after the bond animation finishes, with the number of wrong REACT presses.
 */
@Composable
fun MoleculeBuilder(
    target: Molecule,
    onBuilt: (mistakes: Int) -> Unit,
) {
    // Every piece of state is keyed on target, so a new target starts with an empty chamber, no
    // message, zero mistakes and an unbonded picture.
    val chamber = remember(target) { mutableStateListOf<Atom>() }
    // The string "ok" acts as the success flag, any other string is error or hint text, and null
    // means nothing is shown.
    var message by remember(target) { mutableStateOf<String?>(null) }
    var mistakes by remember(target) { mutableIntStateOf(0) }
    // Runs from 0 to 1 after success and pulls the ring of atoms into a bonded shape around the
    // first atom.
    val bondProgress = remember(target) { Animatable(0f) }

    // Turns the ring a full 360° every 9 seconds and restarts, so the atoms keep circling even
    // after bonding.
    val spinTransition = rememberInfiniteTransition(label = "m")
    val spin by spinTransition.animateFloat(0f, 360f,
        infiniteRepeatable(tween(9000)), label = "s")

    // Restarts whenever message changes, but only "ok" starts the 900 ms bond animation. onBuilt
    // runs only after that animation ends and receives mistakes as they stand at that moment.
    LaunchedEffect(message) {
        if (message == "ok") {
            bondProgress.animateTo(1f, tween(900, easing = FastOutSlowInEasing))
            onBuilt(mistakes)
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Build: ${target.formula}", color = Color.White, fontWeight = FontWeight.Black, fontSize = 24.sp)
        Text(target.name, color = Color(0xFF9FB3D1))

        // Molecule stage
        Box(
            Modifier.fillMaxWidth().height(230.dp).clip(RoundedCornerShape(24.dp))
                .background(Brush.radialGradient(listOf(Color(0xFF14325E), Color(0xFF071226))))
                .border(2.dp, Color(0x5539FF9F), RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            Canvas(Modifier.fillMaxSize()) {
                // Atoms sit evenly on a ring offset by the spin angle. With 3 atoms they sit 120°
                // apart. coerceAtLeast(1) keeps the division defined.
                val center = Offset(size.width / 2f, size.height / 2f)
                val n = chamber.size
                chamber.forEachIndexed { i, atom ->
                    val angle = Math.toRadians((spin + i * 360.0 / n.coerceAtLeast(1)).toDouble())
                    val endRadius = size.minDimension * 0.17f
                    val radius = if (i == 0) 0f else endRadius
                    // Moves linearly from 0.33 of the short side to 0 for the first atom and to
                    // 0.17 for the rest. With a short side of 200 px and progress 0.5, other atoms
                    // sit at 66+(34−66)·0.5=50 px and the first at 33 px.
                    val r = size.minDimension * 0.33f + (radius - size.minDimension * 0.33f) * bondProgress.value
                    // Once bonding starts, the first atom jumps to the centre. The others keep
                    // orbiting, with y squashed to 0.8 so the ring looks like a tilted ellipse.
                    val pos =
                        if (bondProgress.value > 0f && i == 0) center
                        else Offset(
                            center.x + cos(angle).toFloat() * r,
                            center.y + sin(angle).toFloat() * r * 0.8f,
                        )
                    // bond line to center
                    if (bondProgress.value > 0.5f && i > 0) {
                        drawLine(
                            Color.White.copy(alpha = bondProgress.value),
                            center, pos, strokeWidth = 6f,
                        )
                    }
                    // Two-letter symbols (Na, Cl) get a larger sphere than one-letter ones.
                    val nucleus = if (atom.symbol.length > 1) 30f else 24f
                    drawCircle(
                        Brush.radialGradient(listOf(Color.White, Color(atom.color)),
                            center = Offset(pos.x - 8f, pos.y - 8f), radius = 40f),
                        radius = nucleus, center = pos,
                    )
                }
            }
            if (chamber.isEmpty()) {
                Text("Tap atoms below to add them", Modifier.align(Alignment.Center), color = Color(0x88FFFFFF))
            }
            message?.let { m ->
                val shown = if (m == "ok") "✨ ${target.formula} formed!" else m
                Text(
                    shown,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(10.dp)
                        .clip(RoundedCornerShape(10.dp)).background(Color(0x99000000))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = if (m == "ok") Color(0xFF39FF9F) else Color(0xFFFF8FA3),
                    fontWeight = FontWeight.Black,
                )
            }
        }

        // your current side
        val have = chamber.groupBy { it.symbol }.entries.joinToString("  ") { "${it.key}${if (it.value.size > 1) it.value.size else ""}" }
        Text(if (have.isBlank()) "—" else have, color = Color(0xFFF2C14E), fontWeight = FontWeight.Bold)

        if (message != "ok") {
            // element pad
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Atoms.forEach { atom ->
                    Column(
                        Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                            .background(Color(0x22FFFFFF))
                            .clickable(enabled = chamber.size < 6) { chamber += atom; message = null }
                            .padding(vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            Modifier.size(34.dp).clip(CircleShape).background(Color(atom.color))
                                .border(1.dp, Color.White, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                atom.symbol,
                                color = if (atom.symbol == "H") Color.Black else Color.White,
                                fontWeight = FontWeight.Black, fontSize = 13.sp,
                            )
                        }
                        Text("${atom.number}", color = Color(0xFF9FB3D1), fontSize = 10.sp)
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Clear empties the chamber and the message but keeps the mistake count, so hints
                // stay earned.
                AwButton("Clear", Modifier.weight(1f), false) { chamber.clear(); message = null }
                AwButton(
                    "⚗️ REACT", Modifier.weight(1f),
                    enabled = chamber.isNotEmpty(),
                ) {
                    // Counting per symbol makes order irrelevant. Chamber O, H, H gives {O=1,
                    // H=2}, which equals the H₂O parts {H=2, O=1}.
                    val made = chamber.groupingBy { it.symbol }.eachCount()
                    if (made == target.parts) {
                        message = "ok"
                    } else {
                        mistakes++
                        message =
                            when {
                                // Only the total number of atoms decides which message appears.
                                // For target CO₂ (3 atoms), C, O gives "Not enough atoms", while
                                // C, O, H or C, C, O gives "That makes something else".
                                made.values.sum() < target.parts.values.sum() -> "Not enough atoms"
                                else -> "That makes something else"
                            }
                        // From the second wrong REACT on, the hint replaces that message. For CH₄
                        // it reads "Hint: you need C×1, H×4".
                        if (mistakes >= 2) {
                            val need = target.parts.entries.joinToString(", ") { "${it.key}×${it.value}" }
                            message = "Hint: you need $need"
                        }
                    }
                }
            }
        } else {
            // discovery panel
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background(Color(0x2239FF9F)).padding(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The equation lists counts in the parts map's order. For H₂O it reads "H₂O = 2×H
                // + 1×O".
                Text("${target.formula} = " + target.parts.entries.joinToString(" + ") { "${it.value}×${it.key}" },
                    color = Color(0xFF39FF9F), fontWeight = FontWeight.Black)
                Text(target.explain, color = Color(0xFFDDE6F5), fontSize = 13.sp)
            }
        }
    }
}

/* ───────── Biology: explore a cell ───────── */
val Organelles =
    listOf(
        Organelle("nucleus", "Nucleus", "Holds the DNA and controls the cell.", 0.50f, 0.48f, 0.13f),
        Organelle("mito", "Mitochondria", "Release energy (make ATP) by cellular respiration.", 0.25f, 0.68f, 0.07f),
        Organelle("ribo", "Ribosomes", "Make proteins.", 0.70f, 0.30f, 0.06f),
        Organelle("golgi", "Golgi apparatus", "Packages and ships proteins.", 0.73f, 0.66f, 0.07f),
        Organelle("er", "Endoplasmic reticulum", "A network that carries and helps make proteins and lipids.", 0.33f, 0.33f, 0.07f),
        Organelle("membrane", "Cell membrane", "Controls what goes in and out of the cell.", 0.50f, 0.10f, 0.06f),
        Organelle("chloro", "Chloroplast", "Photosynthesis: turns light, water and CO₂ into sugar.", 0.20f, 0.45f, 0.07f, plantOnly = true),
        Organelle("vacuole", "Large vacuole", "Stores water and keeps the plant cell firm.", 0.62f, 0.50f, 0.10f, plantOnly = true),
        Organelle("wall", "Cell wall", "A rigid outer layer that supports a plant cell.", 0.92f, 0.50f, 0.05f, plantOnly = true),
    )

/** Where the cell draws each copy of the organelles it shows more than once; the tap test uses them too. */
val OrganelleSpots =
    mapOf(
        "mito" to listOf(0.25f to 0.68f, 0.38f to 0.78f, 0.72f to 0.82f),
        "chloro" to listOf(0.20f to 0.45f, 0.24f to 0.25f, 0.20f to 0.75f, 0.82f to 0.25f),
    )

/** Distance, in fractions of the cell, from (x, y) to the nearest drawn copy of o. */
fun spotDistance(o: Organelle, x: Float, y: Float) = (OrganelleSpots[o.id] ?: listOf(o.x to o.y)).minOf { (sx, sy) -> hypot(sx - x, sy - y) }

/**
 * Each organelle id must match an id in Organelles, or no tap can ever count as correct. The
 * boolean selects the plant cell drawing and lets plantOnly structures be tapped.
 */
val CellTasks =
    listOf(
        CellTask("Find the structure responsible for energy production.", "mito", false),
        CellTask("Find where the cell's DNA is kept.", "nucleus", false),
        CellTask("Find where proteins are made.", "ribo", false),
        CellTask("Find the structure that packages and ships proteins.", "golgi", false),
        CellTask("Find the boundary that controls what enters and leaves.", "membrane", false),
        CellTask("Plant cell: find where photosynthesis happens.", "chloro", true),
        CellTask("Plant cell: find the rigid outer layer.", "wall", true),
        CellTask("Plant cell: find the big storage sac.", "vacuole", true),
    )

/**
 * Draws one cell with a zoom-in entrance and reports through onFound once the structure named by
 * the task is tapped. Wrong or empty taps are counted as mistakes.
 */
@Composable
fun CellExplorer(task: CellTask, onFound: (mistakes: Int) -> Unit) {
    // Zoom-in entrance.
    val zoom = remember(task) { Animatable(0.4f) }
    // The same 0.4→1 value drives both the scale and the alpha in graphicsLayer, so the cell grows
    // and fades in together.
    LaunchedEffect(task) { zoom.animateTo(1f, tween(900, easing = FastOutSlowInEasing)) }

    // picked, mistakes and found are all keyed on task, so each new task starts with no selection
    // and no mistakes.
    var picked by remember(task) { mutableStateOf<Organelle?>(null) }
    var mistakes by remember(task) { mutableIntStateOf(0) }
    var found by remember(task) { mutableStateOf(false) }

    // Living motion: gentle endoplasmic-reticulum wiggle.
    val wob = rememberInfiniteTransition(label = "c")
    // The phase runs from 0 to about 2π every 5 seconds and feeds sin() in the ER drawing, giving
    // one full wiggle per cycle.
    val wp by wob.animateFloat(0f, 6.28f,
        infiniteRepeatable(tween(5000)), label = "w")

    // Animal tasks drop the three plantOnly entries and keep six structures. Plant tasks keep all
    // nine.
    val parts = Organelles.filter { !it.plantOnly || task.plant }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Text(task.prompt, color = Color.White, fontWeight = FontWeight.Black, fontSize = 17.sp,
            textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())

        Box(
            Modifier.fillMaxWidth().aspectRatio(1f)
                .graphicsLayer { scaleX = zoom.value; scaleY = zoom.value; alpha = zoom.value }
                .clip(RoundedCornerShape(28.dp)).background(Color(0xFF06101F))
                .pointerInput(task, found) {
                    if (found) return@pointerInput
                    detectTapGestures { tap ->
                        val x = tap.x / size.width
                        val y = tap.y / size.height
                        val rim = listOf("membrane", "wall")
                        // Pixels from the tap to the nearest drawn copy of p. The wall (plant
                        // square) and the animal membrane (oval) are drawn all round the cell,
                        // so for them it is the distance to that outline.
                        fun dist(p: Organelle) = size.width * when {
                            // The wall is a square outline with a half-width of 0.44, measured as
                            // the larger of the x and y offsets from the centre. A tap at (0.90,
                            // 0.50) gives |0.40−0.44|=0.04 of the width.
                            p.id == "wall" -> abs(max(abs(x - 0.5f), abs(y - 0.5f)) - 0.44f)
                            // Normalising by the oval's semi-axes (0.44, 0.42) puts the outline at
                            // 1. The difference times 0.43 approximates a fractional distance. In
                            // plant tasks the membrane falls through to its single point at (0.50,
                            // 0.10).
                            p.id == "membrane" && !task.plant -> abs(hypot((x - 0.5f) / 0.44f, (y - 0.5f) / 0.42f) - 1f) * 0.43f
                            else -> spotDistance(p, x, y)
                        }
                        // The tolerance is 24 px plus the structure's r times the short side. On a
                        // 400 px cell a mitochondrion (r 0.07) accepts taps within 24+28=52 px.
                        fun near(p: Organelle) = dist(p) <= (24f + p.r * minOf(size.width, size.height))
                        // The nearest structure inside takes the tap first (the third
                        // mitochondrion lies on the membrane); the rim takes what none is near.
                        val hit = parts.filter { it.id !in rim }.minByOrNull { dist(it) }?.takeIf { near(it) }
                            ?: parts.filter { it.id in rim }.minByOrNull { dist(it) }
                        // Membrane is never plantOnly, so a rim candidate always exists. A tap
                        // near nothing therefore reaches the else branch below and counts as a
                        // mistake.
                        if (hit != null) {
                            if (near(hit)) {
                                picked = hit
                                // A wrong structure is still shown as picked, with its
                                // explanation, while mistakes grows.
                                if (hit.id == task.organelle) { found = true; onFound(mistakes) }
                                else mistakes++
                            } else mistakes++
                        }
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Shapes are mostly placed with s = the short side. p() scales by width and height
            // separately, which gives the same result because the box is square.
            Canvas(Modifier.fillMaxSize()) {
                // fx/fy fractions of the canvas → pixels
                fun p(fx: Float, fy: Float) = Offset(fx * size.width, fy * size.height)

                val s = size.minDimension
                // Highlight the picked structure
                val pk = picked
                // The picked structure turns gold. Structures drawn without hilight, such as the
                // wall stroke and the vacuole fill, change their look separately.
                fun hilight(id: String, base: Color) = if (pk?.id == id) Color(0xFFFFD86B) else base
                if (task.plant) {
                    // cell wall
                    drawRoundRect(Color(0xFF2E7D32), Offset(s * 0.06f, s * 0.06f), Size(s * 0.88f, s * 0.88f), CornerRadius(s * 0.06f), style = Stroke(if (pk?.id == "wall") 18f else 12f))
                    drawRoundRect(Color(0x3339FF9F), Offset(s * 0.09f, s * 0.09f), Size(s * 0.82f, s * 0.82f), CornerRadius(s * 0.05f))
                } else {
                    // The oval spans 0.06–0.94 across and 0.08–0.92 down, giving semi-axes of 0.44
                    // and 0.42, the same ones used in the membrane tap test.
                    drawOval(Color(0x3300E5FF), Offset(s * 0.06f, s * 0.08f), Size(s * 0.88f, s * 0.84f))
                    drawOval(hilight("membrane", Color(0xFF00B8D4)), Offset(s * 0.06f, s * 0.08f), Size(s * 0.88f, s * 0.84f), style = Stroke(8f))
                }
                if (task.plant) {
                    // The vacuole is drawn with radius 0.13 while its tap tolerance uses r 0.10,
                    // so the edge of the drawn disc needs the extra 24 px margin.
                    drawCircle(if (pk?.id == "vacuole") Color(0x88FFD86B) else Color(0x5590CAF9), s * 0.13f, p(0.62f, 0.5f))
                }
                // ER (living wiggle)
                repeat(4) { i ->
                    val path = Path()
                    // Each of the four strands starts at x 0.22 and adds curve segments 0.04 wide
                    // until x reaches 0.44. Control points sit 0.02 above the strand and sway by
                    // up to 0.005 with the shared phase, offset per strand by i.
                    var x = 0.22f
                    val y = (0.26f + i * 0.04f) * s
                    path.moveTo(s * 0.22f, y)
                    while (x < 0.44f) {
                        val qx = (x + 0.02f) * s
                        val qy = (i * 0.04f + 0.24f + sin(wp + i) * 0.005f) * s
                        x += 0.04f
                        path.quadraticBezierTo(qx, qy, s * x, y)
                    }
                    drawPath(path, hilight("er", Color(0xFF9575CD)), style = Stroke(5f))
                }
                // Nucleus (+ nucleolus)
                drawCircle(hilight("nucleus", Color(0xFF5C6BC0)), s * 0.13f, p(0.50f, 0.48f))
                // The darker nucleolus is drawn off-centre inside the nucleus and is not a tap
                // target of its own.
                drawCircle(Color(0xFF283593), s * 0.045f, p(0.53f, 0.45f))
                // DNA thread
                val dna = Path()
                dna.moveTo(s * 0.42f, s * 0.50f)
                // Nine points step 0.02 to the right from x 0.42, alternating between y 0.52 and
                // 0.48, which forms a zigzag across the nucleus.
                repeat(9) { i ->
                    val t = 0.42f + i * 0.02f
                    val y = 0.50f + if (i % 2 == 0) 0.02f else -0.02f
                    dna.lineTo(t * s, y * s)
                }
                drawPath(dna, Color(0xFFE1BEE7), style = Stroke(3f))
                // Mitochondria
                OrganelleSpots.getValue("mito").forEach { (px, py) ->
                    drawOval(hilight("mito", Color(0xFFFF7043)), Offset((px - 0.07f) * s, (py - 0.035f) * s), Size(s * 0.14f, s * 0.07f))
                    val inner = Path()
                    var ix = px - 0.05f
                    inner.moveTo(s * ix, s * py)
                    // Each pass adds one peak 0.02 above and one valley 0.02 below the centre
                    // line, forming the inner folds across the oval.
                    while (ix < px + 0.05f) { inner.lineTo((ix + 0.01f) * s, (py - 0.02f) * s); ix += 0.02f; inner.lineTo(s * ix, (py + 0.02f) * s) }
                    drawPath(inner, Color(0xFFBF360C), style = Stroke(2f))
                }
                // Ribosomes (animal + plant)
                repeat(14) { i ->
                    val rx = 0.62f + (i % 5) * 0.035f
                    val ry = 0.24f + (i / 5) * 0.05f
                    drawCircle(hilight("ribo", Color(0xFF80CBC4)), 5f, p(rx, ry))
                }
                // Golgi stack
                repeat(4) { i ->
                    drawArc(hilight("golgi", Color(0xFFFFB74D)), 200f, 140f, false, Offset((0.66f + i * 0.008f) * s, (0.60f + i * 0.03f) * s), Size(s * 0.14f, s * 0.08f), style = Stroke(6f))
                }
                // Chloroplasts (plant)
                if (task.plant) {
                    // Chloroplasts use the same OrganelleSpots list as the tap test and are drawn
                    // only in plant cells, where they can also be picked.
                    OrganelleSpots.getValue("chloro").forEach { (cx2, cy2) ->
                        drawOval(hilight("chloro", Color(0xFF43A047)), Offset((cx2 - 0.06f) * s, (cy2 - 0.03f) * s), Size(s * 0.12f, s * 0.06f))
                    }
                }
            }
        }

        // Shows the most recent pick, right or wrong, with its job text. Correctness is checked
        // again here by id against the task.
        picked?.let { p ->
            val correct = p.id == task.organelle
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background((if (correct) Color(0xFF2EE07F) else Color(0xFFE0435D)).copy(alpha = 0.16f))
                    .padding(12.dp),
            ) {
                Text(
                    (if (correct) "✓ " else "✗ ") + p.name,
                    color = if (correct) Color(0xFF2EE07F) else Color(0xFFFF8FA3),
                    fontWeight = FontWeight.Black,
                )
                Text(p.job, color = Color(0xFFDDE6F5), fontSize = 13.sp)
            }
        }
    }
}
