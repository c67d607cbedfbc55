/*
 * Holds a fixed set of multiple-choice quiz entries in four subject lists, plus a combined view.
 * Each entry is one call to k with a category, a prompt, four option strings, an integer, an
 * explanation and a source label. In every entry the integer counts from zero into the option list
 * and marks the right answer. Physics, chemistry and biology entries are tagged SCIENCE, astronomy
 * entries are tagged ASTRONOMY, and nothing here reorders or changes them.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.iqarena.Cat.ASTRONOMY
import com.solnerix.app.presentation.games.iqarena.Cat.SCIENCE

/**
 * As a Kotlin object, its property initializers run once, top to bottom, on first access to any
 * member, so every caller shares the same lists. Each is exposed as a read-only List.
 */
object ScienceBank {

    /**
     * Ten physics entries. The answer index is not tied to one slot: it is 1 for force (Newton), 2
     * for gravity (9.8 m/s²), 3 for sound (Steel) and 0 for power (Watt). Reordering an option
     * list without updating its index would mark a wrong option as right.
     */
    val physics: List<KQ> = listOf(
        k(SCIENCE, "What is the SI unit of force?",
            listOf("Joule", "Newton", "Watt", "Pascal"), 1,
            "Force is measured in newtons (N): 1 N = 1 kg·m/s².", "SI units"),
        k(SCIENCE, "Acceleration due to gravity at Earth's surface is about…",
            listOf("1.6 m/s²", "3.7 m/s²", "9.8 m/s²", "24.8 m/s²"), 2,
            "About 9.8 m/s². The Moon's is about 1.6 and Mars about 3.7.", "Standard physics"),
        k(SCIENCE, "Sound travels fastest through…",
            listOf("Vacuum", "Air", "Water", "Steel"), 3,
            "Sound moves fastest in solids; it cannot travel through a vacuum at all.", "Standard physics"),
        k(SCIENCE, "Light bending as it passes from air into water is called…",
            listOf("Reflection", "Refraction", "Diffraction", "Absorption"), 1,
            "Refraction: light changes speed and direction entering a new medium.", "Standard physics"),
        k(SCIENCE, "\"Every action has an equal and opposite reaction\" is Newton's…",
            listOf("First law", "Second law", "Third law", "Law of gravity"), 2,
            "Newton's third law.", "Newton's laws of motion"),
        k(SCIENCE, "The energy an object has because it is moving is…",
            listOf("Potential energy", "Kinetic energy", "Chemical energy", "Nuclear energy"), 1,
            "Kinetic energy = ½ m v².", "Standard physics"),
        k(SCIENCE, "With no air and level ground, which launch angle throws a ball the farthest?",
            listOf("30°", "45°", "60°", "90°"), 1,
            "Range R = v² sin(2θ) / g is largest when 2θ = 90°, so θ = 45°.", "Projectile motion"),
        k(SCIENCE, "The SI unit of power is the…",
            listOf("Watt", "Volt", "Ampere", "Ohm"), 0,
            "Power is energy per second: 1 W = 1 J/s.", "SI units"),
        k(SCIENCE, "Light travels at about…",
            listOf("300 km/s", "3,000 km/s", "300,000 km/s", "3,000,000 km/s"), 2,
            "About 300,000 km per second in a vacuum.", "Standard physics"),
        k(SCIENCE, "Electrical resistance is measured in…",
            listOf("Ohms", "Volts", "Amperes", "Watts"), 0,
            "The ohm (Ω).", "SI units"),
    )

    /**
     * Nine chemistry entries, tagged SCIENCE like physics, so the category alone cannot separate
     * the two; only the list an entry sits in does. Example: for gold the options are Go, Gd, Au,
     * Ag, and index 2 selects Au, while the explanation names Ag as the distractor.
     */
    val chemistry: List<KQ> = listOf(
        k(SCIENCE, "The chemical symbol for gold is…",
            listOf("Go", "Gd", "Au", "Ag"), 2,
            "Au, from the Latin aurum. Ag is silver.", "Periodic table (IUPAC)"),
        k(SCIENCE, "The chemical symbol for iron is…",
            listOf("Ir", "Fe", "In", "I"), 1,
            "Fe, from the Latin ferrum.", "Periodic table (IUPAC)"),
        k(SCIENCE, "Na is the symbol for…",
            listOf("Nitrogen", "Neon", "Sodium", "Nickel"), 2,
            "Sodium (Latin natrium).", "Periodic table (IUPAC)"),
        k(SCIENCE, "Table salt is…",
            listOf("NaCl", "KCl", "CaCO₃", "H₂O"), 0,
            "Sodium chloride, NaCl.", "Basic chemistry"),
        k(SCIENCE, "The atomic number of carbon is…",
            listOf("4", "6", "8", "12"), 1,
            "Carbon has 6 protons. (12 is its usual mass number.)", "Periodic table (IUPAC)"),
        k(SCIENCE, "A solution with pH 7 is…",
            listOf("Acidic", "Neutral", "Basic", "Salty"), 1,
            "pH 7 is neutral; below 7 is acidic, above 7 is basic.", "Basic chemistry"),
        k(SCIENCE, "The most abundant gas in Earth's atmosphere is…",
            listOf("Oxygen", "Carbon dioxide", "Nitrogen", "Argon"), 2,
            "Nitrogen, about 78%. Oxygen is about 21%.", "Atmospheric science"),
        k(SCIENCE, "The lightest element is…",
            listOf("Helium", "Hydrogen", "Lithium", "Oxygen"), 1,
            "Hydrogen, atomic number 1.", "Periodic table (IUPAC)"),
        k(SCIENCE, "Which of these is a noble gas?",
            listOf("Neon", "Nitrogen", "Chlorine", "Hydrogen"), 0,
            "Neon — noble gases (He, Ne, Ar…) barely react.", "Periodic table (IUPAC)"),
    )

    /**
     * Eight biology entries, also under SCIENCE. Number-like answers stay strings: for heart
     * chambers the options are "2", "3", "4", "6", and index 2 picks the string "4".
     */
    val biology: List<KQ> = listOf(
        k(SCIENCE, "Which part of the cell releases most of its energy?",
            listOf("Nucleus", "Mitochondria", "Ribosome", "Cell wall"), 1,
            "Mitochondria carry out cellular respiration and make ATP.", "Cell biology"),
        k(SCIENCE, "Photosynthesis takes place in the…",
            listOf("Chloroplasts", "Mitochondria", "Nucleus", "Vacuole"), 0,
            "Chloroplasts hold chlorophyll, which captures light.", "Cell biology"),
        k(SCIENCE, "How many chambers does the human heart have?",
            listOf("2", "3", "4", "6"), 2,
            "Two atria and two ventricles.", "Human biology"),
        k(SCIENCE, "Which blood cells carry oxygen?",
            listOf("Red blood cells", "White blood cells", "Platelets", "Plasma"), 0,
            "Red blood cells carry oxygen with haemoglobin.", "Human biology"),
        k(SCIENCE, "The largest organ of the human body is the…",
            listOf("Liver", "Brain", "Skin", "Lungs"), 2,
            "The skin.", "Human biology"),
        k(SCIENCE, "An adult human skeleton has about how many bones?",
            listOf("106", "206", "306", "406"), 1,
            "About 206.", "Human biology"),
        k(SCIENCE, "Plants give out which gas during photosynthesis?",
            listOf("Carbon dioxide", "Nitrogen", "Oxygen", "Hydrogen"), 2,
            "Oxygen; they take in carbon dioxide.", "Plant biology"),
        k(SCIENCE, "Insulin is made in the…",
            listOf("Pancreas", "Heart", "Kidney", "Stomach"), 0,
            "The pancreas.", "Human biology"),
    )

    /**
     * Eleven entries, the only list tagged ASTRONOMY and the largest of the four. For the nearest
     * star, index 2 selects The Sun and keeps Proxima Centauri at 1 as a distractor, matching the
     * explanation.
     */
    val astronomy: List<KQ> = listOf(
        k(ASTRONOMY, "The largest planet in our Solar System is…",
            listOf("Saturn", "Jupiter", "Neptune", "Earth"), 1,
            "Jupiter.", "NASA Solar System facts"),
        k(ASTRONOMY, "The planet closest to the Sun is…",
            listOf("Venus", "Mercury", "Mars", "Earth"), 1,
            "Mercury.", "NASA Solar System facts"),
        k(ASTRONOMY, "The hottest planet is…",
            listOf("Mercury", "Venus", "Mars", "Jupiter"), 1,
            "Venus — its thick CO₂ atmosphere traps heat.", "NASA Solar System facts"),
        k(ASTRONOMY, "Mars looks red because of…",
            listOf("Hot lava", "Iron oxide (rust) in its soil", "Red oceans", "Reflected sunsets"), 1,
            "Iron oxide dust.", "NASA Solar System facts"),
        k(ASTRONOMY, "How many planets are in our Solar System?",
            listOf("7", "8", "9", "10"), 1,
            "Eight. Pluto is classed as a dwarf planet.", "IAU 2006"),
        k(ASTRONOMY, "Sunlight takes about how long to reach Earth?",
            listOf("8 seconds", "8 minutes", "8 hours", "8 days"), 1,
            "About 8 minutes 20 seconds.", "NASA"),
        k(ASTRONOMY, "The average Earth–Moon distance is about…",
            listOf("38,000 km", "384,000 km", "3.8 million km", "150 million km"), 1,
            "About 384,400 km.", "NASA"),
        k(ASTRONOMY, "The Moon's full cycle of phases takes about…",
            listOf("7 days", "14.5 days", "29.5 days", "365 days"), 2,
            "About 29.5 days (a synodic month).", "Astronomy"),
        k(ASTRONOMY, "The star nearest to Earth is…",
            listOf("Sirius", "Proxima Centauri", "The Sun", "Polaris"), 2,
            "The Sun. After it, Proxima Centauri.", "Astronomy"),
        k(ASTRONOMY, "Which planet is famous for its bright ring system?",
            listOf("Mars", "Saturn", "Mercury", "Venus"), 1,
            "Saturn (Jupiter, Uranus and Neptune have faint rings).", "NASA"),
        k(ASTRONOMY, "Stars seem to move across the night sky mainly because…",
            listOf("Stars orbit Earth", "Earth rotates", "The Moon pulls them", "Clouds move"), 1,
            "Earth's rotation makes the sky appear to turn.", "Astronomy"),
    )

    /**
     * Computed on every read rather than stored. Each access joins the four lists with plus into a
     * new list of 38 entries, in the order physics (10), chemistry (9), biology (8), astronomy
     * (11). That puts astronomy at positions 27 through 37. Because it reads the lists at call
     * time, it does not depend on initializer order. Repeated reads return distinct but equal
     * lists.
     */
    val all: List<KQ> get() = physics + chemistry + biology + astronomy
}
