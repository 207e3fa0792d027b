package com.cyrelin.app.ui.home.pro.testing.exercise.preview

import com.cyrelin.app.ui.common.model.AlvoZo

// The preview and its argument builders read the exercise under these names; the server sends them as below.

/** Whether the exercise is completed (`is_complete`). */
internal val AlvoZo.x: Int? get() = isComplete

/** Whether the exercise is unlocked (`is_unlock`). */
internal val AlvoZo.y: Int? get() = isUnlock

/** The exercise's name. */
internal val AlvoZo.title: String? get() = name

/** The time the user recorded for a distance exercise (`user_time`). */
internal val AlvoZo.alternateDuration: String? get() = userTime

/** The date of the exercise's workout summary. */
internal val AlvoZo.workOutSummary: String? get() = workoutSumryDate

/** The exercise's completion date, used when it has no workout summary. */
internal val AlvoZo.summary: String? get() = completeDate
