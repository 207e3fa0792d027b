package ranking.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.e0_2
import com.cyrelin.app.R
import app.constants.AppConstants
import app.constants.FragmentActionClickListener
import app.ui.base.BaseBottomSheetFragment
import app.ui.filter.HideFilter
import com.cyrelin.app.ui.home.ranking.rank.RankRequest
import org.koin.androidx.viewmodel.ext.android.getViewModel
import gj.b_2
import kotlinx.android.synthetic.main.bottomsheet_filter.*

class FilterBottomSheet : BaseBottomSheetFragment() {

    companion object Launcher {
        fun show(
            fragmentManager: e0_2?,
            filterList: ArrayList<String>,
            filter: String?,
            rankRequest: RankRequest
        ) {
            val filterBottomSheet = FilterBottomSheet()
            val bundle = Bundle().apply {
                putStringArrayList(
                    "INTENT_EXTRA_FILTER_LIST",
                    filterList
                )
                putString("INTENT_EXTRA_FILTER", filter)
                putParcelable("INTENT_EXTRA_RANK_REQUEST", rankRequest)
                putBoolean("INTENT_EXTRA_IS_FROM_CALL_UP", false)
            }
            filterBottomSheet.v0(bundle)
            filterBottomSheet.D0(fragmentManager, "Filter")
        }
    }

    private val viewModel by lazy { getViewModel<RankingViewModel>() }

    private lateinit var filterAdapter: FilterAdapter

    override fun V(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater
        .inflate(R.layout.bottomsheet_filter, container)

    override fun X() {
        b_2.b().f(
            HideFilter(
                r0()
                    .getBoolean("INTENT_EXTRA_IS_FROM_CALL_UP")
            )
        )
        super.X()
    }

    override fun i0(view: View, savedInstanceState: Bundle?) {
        super.i0(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(FilterLayoutListener(this))

        r0().getParcelable<RankRequest>("INTENT_EXTRA_RANK_REQUEST")?.let { request ->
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

        viewModel.request =
            r0().getParcelable("INTENT_EXTRA_RANK_REQUEST") ?: viewModel.request

        val filterList = r0().getStringArrayList("INTENT_EXTRA_FILTER_LIST")
            ?: arrayListOf()
        filterAdapter = FilterAdapter(
            when (r0().getString("INTENT_EXTRA_FILTER")) {
                "gender" -> viewModel.genderFilter
                "players" -> viewModel.playersFilter
                "duration" -> viewModel.durationFilter
                else -> viewModel.ageFilter
            },
            filterList,
            r0().getString("INTENT_EXTRA_FILTER") != "age"
        )
        filterRecyclerView.adapter = filterAdapter

        submitButton.setOnClickListener(FragmentActionClickListener(2, this))
    }

}
