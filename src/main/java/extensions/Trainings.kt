package extensions

import com.cyrelin.app.ui.common.model.Training

/** Whether every exercise of a list is complete (the preview then offers to replay it). */
fun List<Training>?.isAllPerfect(): Boolean = !isNullOrEmpty() && all { it.isComplete == 1 }
