/*
 * Shows the sections of one review in a list, lets the user pick a review and give each
 * subcategory a rating, and sends the ratings and section notes when a submit event arrives. The
 * view model is shared with the parent fragment, and its LiveData streams are passed to handler
 * objects in onViewCreated. showReview empties the adapter and hands the review's sections to
 * SectionsUpdateLambda. Rating taps change subcategory objects inside the adapter's items, so
 * onEvent reads those same objects. onViewCreated must run before showReview or onClick, because
 * the adapter is created there.
 */
package app.evaluation.review

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ifNotNull
import app.util.observe
import app.util.toArrayList
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationReviewRequest
import com.cyrelin.app.ui.common.model.EvaluationSectionRequestData
import com.cyrelin.app.ui.common.model.EvaluationSubCategoryRequestData
import com.cyrelin.app.ui.common.model.PlayerEvaluationRating
import com.cyrelin.app.ui.common.model.PelveRaReview
import com.cyrelin.app.ui.common.model.PelveRaSection
import com.google.android.material.textview.MaterialTextView
import com.squareup.moshi.Moshi
import app.ui.filter.SubmitEvaluationClick
import app.ui.base.BaseFragment
import app.util.OnItemClickListener
import app.coach.CoachOptionsFragment
import app.coach.PelveRaOptionsFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import app.evaluation.EvaluationViewModel
import app.evaluation.*
import com.cyrelin.app.ui.common.model.User

class PelveRaRatingsFragment : BaseFragment(R.layout.fragment_player_evaluation_ratings) {
    val contentViewIds = listOf(
        R.id.evaluationRecyclerView,
        R.id.playerEvalTextView,
        R.id.evaluationTitleTextView,
        R.id.dummySeasonView,
    )

    /**
     * The view model is scoped to the parent fragment, so the parent and this fragment share one
     * instance. The !! means this fragment must be nested inside another fragment when the view
     * model is first used.
     */
    private val evaluationViewModel: EvaluationViewModel by viewModel(owner = { ViewModelOwner.from(parentFragment!!) })
    /**
     * Set in onViewCreated, and any use before then throws UninitializedPropertyAccessException.
     */
    lateinit var evaluationSectionAdapter: PelveRaSectionAdapter
    /**
     * One listener is shared by the adapter rows and playerEvalTextView, and every click goes to
     * onClick.
     */
    private val clickListener = OnItemClickListener(::onClick)

    /**
     * Shows the given review and loads its sections
     */
    fun showReview(review: PelveRaReview) {
        requireView().findViewById<MaterialTextView>(R.id.evaluationTitleTextView).text = ""
        evaluationViewModel.selectedPelveRa = review
        // Rows from the previous review are removed before the new review's sections are passed
        // on.
        evaluationSectionAdapter.clear()
        review.sections.ifNotNull(SectionsUpdateLambda(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val glide: RequestManager = Glide.with(this)
        // If the session has no user, a default User is passed instead.
        evaluationSectionAdapter = PelveRaSectionAdapter(userSession.getUser() ?: User(), clickListener)
        view.findViewById<RecyclerView>(R.id.evaluationRecyclerView).apply {
            // A zero change duration lets notifyItemChanged after a rating redraw the row without
            // the change animation.
            itemAnimator?.changeDuration = 0
            adapter = evaluationSectionAdapter
        }
        view.findViewById<MaterialTextView>(R.id.playerEvalTextView).setOnClickListener(clickListener)

        // Review by selected team
        viewLifecycleOwner.observe(evaluationViewModel.teamEvaluationsLiveData, LegacyReviewResponseHandler(this))

        viewLifecycleOwner.observe(evaluationViewModel.filteredTeamEvaluationsLiveData, EvaluationReviewResponseHandler(this))
        viewLifecycleOwner.observe(evaluationViewModel.selectedPelveRaLiveData, ReviewResponseHandler(this))
        viewLifecycleOwner.observe(evaluationViewModel.teamSuccessMessage, MessageResponseHandler(this))
        viewLifecycleOwner.observe(evaluationViewModel.seasonLiveData, SeasonEvaluationResponseHandler(this))
        // The view is hidden right after its click listener is set, so that branch of onClick runs
        // only if the view is shown again later.
        requireView().findViewById<MaterialTextView>(R.id.playerEvalTextView).visibility = View.GONE
    }

    fun onReviewLoaded(review: PelveRaReview) = showReview(review)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Rating {
        const val DEFAULT_INDEX = 0
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.playerEvalTextView -> {
                // Keeps only the evaluations for the current season. The result is null when
                // teamEvaluations has not been loaded yet.
                val list = evaluationViewModel.teamEvaluations?.filter { it.seasonId == evaluationViewModel.seasonId }
                // If nothing is loaded yet, it fetches the evaluations. An empty list does
                // nothing, and a non-empty list opens the picker sheet.
                if (list == null) {
                    evaluationViewModel.apply {
                        fetchTeamEvaluations(seasonId, selectedTeam?.teamId)
                    }
                } else if (list.isNotEmpty()) {
                    val fm = childFragmentManager
                    PelveRaOptionsFragment().apply {
                        selectedReview = evaluationViewModel.selectedPelveRa
                        // Nothing changes if the same review is picked again. A picked review with
                        // no reviewId is selected with -1.
                        onSubmitListener = { review ->
                            // Select new review and fetch reviews
                            if (review.reviewId != evaluationViewModel.selectedPelveRa?.reviewId) {
                                evaluationViewModel.selectedPelveRa = review
                                evaluationViewModel.selectPelveRa(review.reviewId ?: -1)
                            }
                        }
                        evaluations = list
                    }.show(fm, "BottomSheet")
                }
            }
            R.id.ratingTextView -> {
                @Suppress("UNCHECKED_CAST")
                val id = view?.tag as Triple<Int, Int, Int>
                // getOrNull leaves subCategory null when any index is out of range. The sheet
                // still opens, but the submit step then skips the update and only redraws the row.
                val section = evaluationSectionAdapter.items.getOrNull(id.first)
                val category = section?.evaluationCategories?.getOrNull(id.second)
                val subCategory = category?.evaluationSubCategories?.getOrNull(id.third)

                // Choose ratings from 0 to 10
                val selectedValue: String? = subCategory?.rating?.rating?.toString()
                // An empty string stands for a subcategory that has no rating yet.
                val ratingValue = if (selectedValue.isNullOrEmpty() || selectedValue == "null") "" else selectedValue
                val fm = childFragmentManager
                CoachOptionsFragment().apply {
                    arguments = Bundle().apply {
                        // Eleven options, from "0" to "10".
                        val options = (0..10).map { it.toString() }.toArrayList()
                        putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", ratingValue)
                    }
                    onSubmitListener = {
                        if (it.isNotEmpty()) {
                            if (subCategory?.rating == null) {
                                subCategory?.rating = PlayerEvaluationRating()
                            }
                            subCategory?.rating?.rating = it.toInt()
                            // The whole section row at index id.first is redrawn, not a single
                            // subcategory.
                            evaluationSectionAdapter.notifyItemChanged(id.first)
                        }
                    }
                }.show(fm, "Filter")
            }
            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitEvaluation: SubmitEvaluationClick) {
        val viewModel = evaluationViewModel
        // Nothing is sent unless a review is selected.
        viewModel.selectedPelveRa?.let {
            val subCategoryRating = mutableListOf<EvaluationSubCategoryRequestData>()
            val sectionNotes = mutableListOf<EvaluationSectionRequestData>()
            @Suppress("UNCHECKED_CAST")
            val sections = evaluationSectionAdapter.items as? List<PelveRaSection>
            sections?.forEach { section ->
                section.evaluationCategories?.forEach { category ->
                    category.evaluationSubCategories?.forEach { subCategory ->
                        if (subCategory.rating?.rating != null) {
                            subCategoryRating.add(EvaluationSubCategoryRequestData(subCategory.id, subCategory.rating?.rating))
                        }
                    }
                }
                // Each section adds one note entry, with an empty string when it has no note.
                sectionNotes.add(EvaluationSectionRequestData(section.id, section.sectionNote?.notes.orEmpty()))
            }

            // Both lists are turned into JSON strings with a Moshi adapter for plain List and are
            // sent as text fields. teamId is null when no team is selected.
            val request = EvaluationReviewRequest(
                teamId = viewModel.selectedTeam?.teamId,
                evaluationdata = Moshi.Builder().build().adapter(List::class.java).toJson(subCategoryRating.toList()),
                notes = Moshi.Builder().build().adapter(List::class.java).toJson(sectionNotes.toList())
            )

            viewModel.submitEvaluation(request)
        }
    }
}
