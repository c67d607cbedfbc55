/*
 * Runs one frame of the runner game. It turns the frame time into elapsed seconds, spawns a
 * falling letter on a timer, moves every item down and resolves catches in the player's lane. It
 * then drops expired items and returns the frame count. The falling list, lane, target, speed and
 * flash are shared state that the lane tap handler and the road canvas also use.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import kotlin.jvm.internal.Ref
import kotlin.random.Random

private class RunnerGameTick(
    private val last: Ref.LongRef,
    private val rnd: Random,
    private val ctx: MiniCtx,
    private val items: SnapshotStateList<Falling>,
    private val spawn: MutableFloatState,
    private val target: MutableState<ArabicLetter>,
    private val speed: MutableFloatState,
    private val lane: MutableIntState,
    private val keeper: ScoreKeeper,
    private val caught: MutableIntState,
    private val flash: MutableState<Boolean?>,
    private val frame: MutableIntState,
) : (Long) -> Int {
    override fun invoke(nanos: Long): Int {
        // The first frame, when last is 0, gets dt 0 so items do not jump; frames 16 ms apart give
        // dt 0.016.
        val dt = if (last.element == 0L) 0f else (nanos - last.element) / 1_000_000_000f
        last.element = nanos
        spawn.floatValue -= dt
        if (spawn.floatValue <= 0f) {
            // A new letter spawns roughly every 1.1 seconds of elapsed time.
            spawn.floatValue = 1.1f
            // The target appears 40% of the time. Otherwise a non-target comes from its
            // confusables plus the pool, falling back to all question letters when that set is
            // empty.
            val letter = if (rnd.nextFloat() < 0.4f) target.value else
                (ArabicCurriculum.confusablesOf(target.value) + ctx.pool)
                    .filter { it != target.value }.let { if (it.isEmpty()) AwQuestions.letters.filter { l -> l != target.value } else it }
                    .random(rnd)
            // Starts in a random lane 0..2 at y -0.1, above the top.
            items.add(Falling(rnd.nextInt(3), -0.1f, letter))
        }
        // Iterates over a new list holding the same item objects, so the y and taken changes land
        // on the stored items.
        val snapshot = items.toList()
        snapshot.forEach { it.y += speed.floatValue * dt }
        // Catch window: untaken items in the player's lane with y between 0.78 and 0.9.
        val mine = snapshot.filter { !it.taken && it.y >= 0.78f && it.y <= 0.9f && it.lane == lane.intValue }
        mine.forEach {
            // Setting taken keeps an item from scoring again on the next frame and lets the expiry
            // check remove it.
            it.taken = true
            val ok = it.letter == target.value
            if (ok) {
                // Speed rises by 0.03 up to 0.7 on a hit; for example, 0.69 becomes 0.7. A miss
                // lowers it by 0.05, down to 0.22.
                keeper.hit(); speed.floatValue = (speed.floatValue + 0.03f).coerceAtMost(0.7f)
                caught.intValue++
                target.value = ctx.pool.random(rnd)
                ctx.say(target.value.arabicName)
            } else { keeper.miss(10); speed.floatValue = (speed.floatValue - 0.05f).coerceAtLeast(0.22f) }
            flash.value = ok
            // A correct catch reports the caught letter, while a wrong one reports the target that
            // was missed.
            ctx.onAnswer(if (ok) it.letter else target.value, Skill.SPEED, ok)
        }
        items.removeAll(RunnerFallingExpired)
        // Returns the value before incrementing.
        return frame.intValue++
    }
}
