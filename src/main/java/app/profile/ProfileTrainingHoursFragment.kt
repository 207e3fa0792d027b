/*
 * Shows a user's training hours as a line chart filtered by two spinners, one for skill category
 * and one for time period. Setup resolves the user id, fills the spinners, styles the chart and
 * observes the view model's training-hours data through a response handler before attaching the
 * selection listener. Each selection clears the chart and asks the view model to load data for the
 * current pair of choices, and the handler receives the result.
 */
package app.profile

import app.constants.AppConstants
import app.ui.base.BaseFragment
import app.util.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.cyrelin.app.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import kotlinx.android.synthetic.main.fragment_profile_training_hours.*
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

class ProfileTrainingHoursFragment : BaseFragment(R.layout.fragment_profile_training_hours) {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Created on first access; the user id set below must be in place before any selection
     * triggers a load.
     */
    private val viewModel: ProfileViewModel by lazy { getViewModel<ProfileViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the signed-in user when no valid user id was passed
        arguments?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf { it > 0 }?.let {
            viewModel.userId = it
        } ?: run {
            viewModel.userId = userSession.getUserId()
        }

        modeSpinner.adapter = ArrayAdapter<String>(
            requireContext(), R.layout.simple_spinner_item_chart, AppConstants.skillCategories
        )

        daysSpinner.adapter = ArrayAdapter<String>(
            requireContext(), R.layout.simple_spinner_item_chart, AppConstants.timePeriods
        )

        modeLineChart.description.isEnabled = false

        modeLineChart.setTouchEnabled(true)
        modeLineChart.isDragEnabled = false
        modeLineChart.setScaleEnabled(false)
        modeLineChart.setPinchZoom(false)
        modeLineChart.setDrawGridBackground(false)

        modeLineChart.xAxis.apply {
            textColor = Color.WHITE
            setDrawGridLines(true)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawAxisLine(false)
            gridColor = Color.WHITE
        }

        modeLineChart.axisLeft.apply {
            textColor = Color.WHITE
            setDrawGridLines(true)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawAxisLine(false)
            gridColor = Color.WHITE
        }

        modeLineChart.axisLeft.axisMinimum = 0f

        modeLineChart.axisRight.axisMinimum = 0f
        modeLineChart.axisRight.isEnabled = false

        modeLineChart.legend.isEnabled = false

        modeLineChart.notifyDataSetChanged()

        modeLineChart.invalidate()

        viewLifecycleOwner.observe(viewModel.trainingHoursLiveData, ProfileTrainingHoursResponseHandler(this)
        )

        // Both spinners share one listener, so a change in either one reloads using both current
        // selections.
        modeSpinner.onItemSelectedListener = itemSelectedListener
        daysSpinner.onItemSelectedListener = itemSelectedListener
    }

    /**
     * Property initialisers run when the fragment is constructed, so this listener already exists
     * when onViewCreated assigns it, even though it is declared below.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Clearing first removes the previous filter's lines while the new load is
                // pending.
                modeLineChart.clear()
                modeLineChart.invalidate()

                // These casts hold because both adapters are built from string lists.
                val mode: String = modeSpinner.selectedItem as String
                val days: String = daysSpinner.selectedItem as String

                viewModel.loadTrainingHours(mode, days, viewModel.userId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Looks the id up in the current view hierarchy and returns null once the view is gone or the
     * id is absent.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
