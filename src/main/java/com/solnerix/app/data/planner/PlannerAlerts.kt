package com.solnerix.app.data.planner

/** The planner's reminder settings (the planner screen's "Daily reminders" dialog). */
data class PlannerAlerts(
    val enabled: Boolean = true,
    val microHabitsOn: Boolean = false,
    val sleepHour: Int = 23,
    val wakeHour: Int = 5,
    val workHours: Int = 8,
    val gymMinutes: Int = 30,
    val driftWindowDays: Int = 7,
    val driftThresholdPct: Int = 30,
    val stressCatchUpOn: Boolean = false,
    val stressMinKhatmas: Int = 1,
    @Transient val micro: List<MicroHabit> = emptyList(),
)

/** A small habit of the plan; the custom tasks are CHECK habits (done or not). */
data class MicroHabit(val title: String, val kind: MicroKind)

enum class MicroKind { CHECK }
