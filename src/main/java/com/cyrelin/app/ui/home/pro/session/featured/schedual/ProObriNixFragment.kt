/*
 * Shows a calendar and the featured sessions for the selected day, fetched through ProViewModel.
 * onViewCreated sets up the calendar (hidden top bar, background decorator, the view model's
 * selected date, no days before today) and attaches the adapter. It then subscribes
 * FeaturedSessionsResponseHandler to featuredSessions and makes the first request. Each date
 * change and each error-button tap calls requestSchedule again, which sends a day key, the access
 * level and the adapter's refresh flag.
 */
package com.cyrelin.app.ui.home.pro.session.featured.schedual

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import obrinix.CalendarBackgroundDecoration
import obrinix.FeaturedSessionsResponseHandler
import obrinix.FeaturedSessionAdapter as ProObriNixAdapter
import kotlinx.android.synthetic.main.fragment_pro_featured_schedule.*
import app.home.pro.ProViewModel
import app.util.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProObriNixFragment :
    BaseFragment(R.layout.fragment_pro_featured_schedule) {

    /**
     * Lateinit until onViewCreated assigns it, so requestSchedule must not run earlier because it
     * reads shouldRefresh from this adapter.
     */
    internal lateinit var proFeatheredScheduleAdapter: ProObriNixAdapter
    private lateinit var glideRequests: RequestManager
    private var isProAccessLevel = false

    /**
     * Resolved through Koin on first access, so the same instance serves the calendar's initial
     * date and every request.
     */
    private val scheduleViewModel by lazy {
        getViewModel<ProViewModel>()
    }

    private fun requestSchedule() {
        val date = calenderView?.selectedDate
        // Today's date is sent as the keyword "today" and not as a formatted date.
        if (date == CalendarDay.today()) {
            scheduleViewModel.getAllSessions("today", isProAccessLevel, proFeatheredScheduleAdapter.shouldRefresh())
        } else {
            // The parts are joined with dashes and no zero padding, so a single-digit month or day
            // stays one character.
            val dateString = "${date?.year}-${date?.month}-${date?.day}"
            scheduleViewModel.getAllSessions(dateString, isProAccessLevel, proFeatheredScheduleAdapter.shouldRefresh())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)
        isProAccessLevel = requireArguments().getBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL")

        calenderView.setTopbarVisible(false)
        calenderView.addDecorator(CalendarBackgroundDecoration(requireContext()))
        // Restores the date kept in the view model, so a recreated view reselects the last chosen
        // day.
        calenderView.setDateSelected(scheduleViewModel.selectedDate, true)
        calenderView.state().edit()
            .setMinimumDate(CalendarDay.today())
            .commit()

        // The listener ignores its arguments; requestSchedule reads the selection back from the
        // calendar.
        calenderView.setOnDateChangedListener { _, _, _ ->
            requestSchedule()
        }

        calenderView.invalidateDecorators()

        proFeatheredScheduleAdapter = ProObriNixAdapter(glideRequests, this, isProAccessLevel)

        scheduleRecyclerView.adapter = proFeatheredScheduleAdapter

        progressLayout.setRecyclerView(scheduleRecyclerView)

        viewLifecycleOwner.observe(
            scheduleViewModel.featuredSessions,
            FeaturedSessionsResponseHandler(this)
        )

        // Runs last, after the adapter exists and the handler is observing, so the first response
        // has somewhere to go.
        requestSchedule()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> {
                requestSchedule()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
