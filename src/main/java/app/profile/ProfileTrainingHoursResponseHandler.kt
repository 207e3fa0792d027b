package app.profile

import android.graphics.Color
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainingHoursModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import home.notifications.AppCallbackListener
import kotlinx.android.synthetic.main.fragment_profile_training_hours.*

/** Draws the hours trained per month, date or weekday of the chosen period as the tab's line chart. */
class ProfileTrainingHoursResponseHandler(private val fragment: ProfileTrainingHoursFragment) :
    (ApiResult<TrainingHoursModel>) -> Unit {

    override fun invoke(result: ApiResult<TrainingHoursModel>) {
        val chart = fragment.modeLineChart ?: return
        when (result) {
            is ApiResult.Success -> {
                val labels = HashMap<Float, String?>()
                val entries = result.data?.data.orEmpty().map { hours ->
                    labels[hours.xAxis.toFloat()] = hours.date?.toString()
                    Entry(hours.xAxis.toFloat(), hours.duration.toHours())
                }
                chart.xAxis.valueFormatter = ModeChartValueFormatter(fragment, labels)
                chart.data = LineData(LineDataSet(entries, "").apply {
                    color = Color.WHITE
                    circleColor = Color.WHITE
                    setDrawFilled(true)
                    // the filled area reaches down to the axis minimum
                    fillFormatter = AppCallbackListener(fragment)
                })
                chart.invalidate()
            }
            is ApiResult.ServerError -> showSnackbar(chart.context, chart, result.errorMessage, null, true)
            is ApiResult.Idle -> showSnackbar(chart.context, chart, null, R.string.no_internet_message, true)
            else -> {}
        }
    }

    /** A duration as hours: "h:mm[:ss]" or a plain number of hours. */
    private fun String.toHours(): Float {
        val parts = trim().split(":")
        if (parts.size == 1) return parts[0].toFloatOrNull() ?: 0f
        return (parts[0].toFloatOrNull() ?: 0f) + (parts[1].toFloatOrNull() ?: 0f) / 60f
    }
}
