package app.training.session

import com.cyrelin.app.ui.common.model.AlvoZo

// The GPS exercise helpers read these under other names: one thing each.

/** The distance exercise's completion arguments (GpsExerciseCompleteBundle). */
typealias GpsDistanceCompleteBundleInitializer = GpsExerciseCompleteBundle

/** The distance exercise's workout-summary arguments (GpsExerciseSummaryBundle). */
typealias GpsDistanceSummaryBundleInitializer = GpsExerciseSummaryBundle

/** The exercise's subtitle (`subtitle`). */
internal val AlvoZo.subTitle: String? get() = subtitle
