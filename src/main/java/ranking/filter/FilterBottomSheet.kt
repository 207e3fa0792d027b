/*
 * Lets the user pick values for one ranking filter in a bottom sheet. The Launcher packs the
 * filter labels, the filter name, the current RankRequest and a call-up flag into the arguments.
 * onViewCreated marks the request's current values as true in the view model's selection arrays,
 * replaces the view model's request with the one passed in, and hands the array for the named
 * filter to FilterAdapter. A layout listener keeps the sheet expanded, and closing it posts
 * HideFilter carrying the call-up flag.
 */
package ranking.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.cyrelin.app.R
import app.constants.AppConstants
import app.constants.FragmentActionClickListener
import app.ui.base.BaseBottomSheetFragment
import app.ui.filter.HideFilter
import com.cyrelin.app.ui.home.ranking.rank.RankRequest
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.bottomsheet_filter.*

class FilterBottomSheet : BaseBottomSheetFragment() {

    companion object Launcher {
        const val defaultCode = 0

        /**
         * The argument keys written here are read back by onViewCreated, onDestroyView and
         * FilterSheetCallback, so the strings must match in every place.
         */
        fun show(
            fragmentManager: FragmentManager,
            filterList: ArrayList<String>,
            filter: String?,
            rankRequest: RankRequest,
            isFromCallUp: Boolean = false
        ) {
            val filterBottomSheet = FilterBottomSheet()
            val bundle = Bundle().apply {
                putStringArrayList(
                    "INTENT_EXTRA_FILTER_LIST",
                    filterList
                )
                putString("INTENT_EXTRA_FILTER", filter)
                putParcelable("INTENT_EXTRA_RANK_REQUEST", rankRequest)
                putBoolean("INTENT_EXTRA_IS_FROM_CALL_UP", isFromCallUp)
            }
            filterBottomSheet.arguments = bundle
            filterBottomSheet.show(fragmentManager, "Filter")
        }
    }

    val viewModel by lazy { getViewModel<RankingViewModel>() }

    private lateinit var filterAdapter: FilterAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater
        .inflate(R.layout.bottomsheet_filter, container)

    // Posts on every view teardown, whatever closed the sheet, and passes back the flag given to
    // show.
    override fun onDestroyView() {
        EventBus.getDefault().post(
            HideFilter(
                requireArguments()
                    .getBoolean("INTENT_EXTRA_IS_FROM_CALL_UP")
            )
        )
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(FilterLayoutListener(this))

        // Seeding marks the request's current values as selected so the list opens with them
        // checked. Entries that are already true stay true, because nothing is cleared here.
        requireArguments().getParcelable<RankRequest>("INTENT_EXTRA_RANK_REQUEST")?.let { request ->
            viewModel.durationFilter.put(
                RankingViewModel.indexOfIgnoreCase(request.duration, AppConstants.timeFilters),
                true
            )
            viewModel.playersFilter.put(
                RankingViewModel.indexOfIgnoreCase(request.players, AppConstants.teamFilters),
                true
            )
            viewModel.genderFilter.put(
                RankingViewModel.indexOfIgnoreCase(request.gender, AppConstants.genderFilters),
                true
            )
            // Ages arrive in the form buildRequest sends. "all", "7" and "18" map back to fixed
            // positions (first, second and last). Any other value must equal a label in
            // AppConstants.ageFilters exactly.
            request.age?.let { ages ->
                ages.forEach { age ->
                    when {
                        age == "all" -> viewModel.ageFilter.put(0, true)
                        age == "7" -> viewModel.ageFilter.put(1, true)
                        age == "18" -> viewModel.ageFilter.put(
                            AppConstants.ageFilters.size - 1,
                            true
                        )
                        else -> viewModel.ageFilter.put(
                            AppConstants.ageFilters.indexOf(age),
                            true
                        )
                    }
                }
            }
        }

        // This runs after seeding, so a missing argument leaves the view model's existing request
        // untouched.
        viewModel.request =
            requireArguments().getParcelable("INTENT_EXTRA_RANK_REQUEST") ?: viewModel.request

        val filterList = requireArguments().getStringArrayList("INTENT_EXTRA_FILTER_LIST")
            ?: arrayListOf()
        // The filter name picks which array the adapter shows and edits. Only "age" makes the list
        // multi-choice; every other value passes singleChoice as true.
        filterAdapter = FilterAdapter(
            when (requireArguments().getString("INTENT_EXTRA_FILTER")) {
                "gender" -> viewModel.genderFilter
                "players" -> viewModel.playersFilter
                "duration" -> viewModel.durationFilter
                else -> viewModel.ageFilter
            },
            filterList,
            requireArguments().getString("INTENT_EXTRA_FILTER") != "age"
        )
        filterRecyclerView.adapter = filterAdapter

        submitButton.setOnClickListener(FragmentActionClickListener(2, this))
    }

}
