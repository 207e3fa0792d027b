/*
 * Shows one player's evaluation as nested sections, categories and subcategories in a
 * RecyclerView, and lets the coach switch evaluation, edit each rating and submit the lot.
 * onViewCreated builds the section adapter, routes view clicks through clickListener into onClick,
 * and observes the view model's live data with handler objects that each receive this fragment.
 * onClick either opens a bottom sheet of the season's evaluations or opens a 0 to 10 rating picker
 * for one subcategory. A SubmitEvaluationClick event walks the adapter's items, turns the ratings
 * and section notes into JSON and launches the submit in the view model scope. The adapter is
 * lateinit, so bindReview and onEvent must only run after onViewCreated.
 */
package app.review

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.coach.CoachOptionsBottomSheet
import app.coach.CoachOptionsFragment
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.filter.SubmitEvaluationClick
import app.util.OnItemClickListener as ViewClickListener
import app.evaluation.*
import com.cyrelin.app.ui.common.model.User
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationReviewRequest
import com.cyrelin.app.ui.common.model.EvaluationSectionRequestData
import com.cyrelin.app.ui.common.model.EvaluationSubCategoryRequestData
import com.cyrelin.app.ui.common.model.PlayerEvaluationCategory
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview
import com.cyrelin.app.ui.common.model.PlayerEvaluationSection
import com.cyrelin.app.ui.common.model.PlayerEvaluationSubCategory
import com.google.android.material.textview.MaterialTextView
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ifNotNull
import app.util.observe
import app.util.toArrayList

class PlayerEvaluationRatingsFragment :
    BaseFragment(R.layout.fragment_player_evaluation_ratings) {

    companion object {
        private const val DEFAULT_POSITION = 0

        /**
         * Resets the screen for a new review: it blanks the title, stores the review in the view
         * model, empties the adapter, then hands the sections to ifNotNull with a
         * SectionsListHandler. It calls requireView and the lateinit adapter, so calling it before
         * onViewCreated throws.
         */
        fun bindReview(fragment: PlayerEvaluationRatingsFragment, review: PlayerEvaluationReview) {
            fragment.requireView().findViewById<MaterialTextView>(R.id.evaluationTitleTextView).text = ""
            fragment.viewModel.selectedPlayerEvaluation = review
            fragment.evaluationSectionAdapter.clear()
            review.evaluationSections.ifNotNull(SectionsListHandler(fragment))
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access and every later one must stay
     * on a single thread.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        EvaluationViewModelProvider(this, ParentFragmentProvider(this)),
    )

    /**
     * Assigned only in onViewCreated; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var evaluationSectionAdapter: SectionAdapter

    /**
     * Runs a fresh findViewById through requireView on every call, so it throws when the fragment
     * has no view.
     */
    fun <T : View> findViewCached(id: Int): T = requireView().findViewById(id)

    fun bindReview(review: PlayerEvaluationReview) = bindReview(this, review)

    val playerEvalViewIds: List<Int> =
        listOf(
            R.id.evaluationRecyclerView,
            R.id.playerEvalTextView,
            R.id.evaluationTitleTextView,
            R.id.dummySeasonView,
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val requestManager: RequestManager = Glide.with(this)
        // Falls back to a default User() when the session has none, and passes clickListener so
        // clicks on adapter rows reach onClick.
        evaluationSectionAdapter = SectionAdapter(userSession.getUser() ?: User(), clickListener)
        // A zero change duration makes a rebound row, such as one whose rating was just edited,
        // update with no cross-fade.
        requireView().findViewById<RecyclerView>(R.id.evaluationRecyclerView).itemAnimator?.changeDuration = 0
        requireView().findViewById<RecyclerView>(R.id.evaluationRecyclerView).adapter = evaluationSectionAdapter

        requireView().findViewById<MaterialTextView>(R.id.playerEvalTextView).setOnClickListener(clickListener)

        // Observing on viewLifecycleOwner drops these observers when the view is destroyed, so no
        // handler touches a dead view.
        viewLifecycleOwner.observe(viewModel.playerEvaluationsLiveData, ApiResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.filteredPlayerEvaluationsLiveData, EvaluationReviewHandler(this))
        viewLifecycleOwner.observe(viewModel.selectedPlayerEvaluationLiveData, PlayerEvaluationResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.playerSuccessMessage, ResponseMessageHandler(this))
        viewLifecycleOwner.observe(viewModel.seasonLiveData, SeasonResponseHandler(this))

        requireView().findViewById<MaterialTextView>(R.id.playerEvalTextView).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.playerEvalTextView -> {
                viewModel.apply {
                    // A null playerEvaluations makes the safe call yield null, which triggers a
                    // fetch for this season and player. A non-empty filtered list opens the
                    // picker, and an empty list does nothing.
                    playerEvaluations?.filter { it.seasonId == seasonId }
                        .let { evaluations ->
                            when {
                                evaluations == null -> {
                                    fetchPlayerEvaluations(seasonId, selectedPlayer?.playerId)
                                }

                                evaluations.isNotEmpty() -> {
                                    CoachOptionsBottomSheet().apply {
                                        // Reselecting the current evaluation is ignored. A new one
                                        // is stored, then selected by id, with a null id sent as
                                        // -1.
                                        onOptionSelected = { selectedEvaluation ->
                                            val evaluationId = selectedEvaluation.id
                                            if (evaluationId != viewModel.selectedPlayerEvaluation?.id) {
                                                viewModel.selectedPlayerEvaluation = selectedEvaluation
                                                viewModel.selectPlayerEvaluation(evaluationId ?: -1)
                                            }
                                        }
                                        options = evaluations
                                        selectedOption = selectedPlayerEvaluation
                                    }.show(childFragmentManager, "BottomSheet")
                                }
                            }
                        }
                }
            }

            R.id.ratingTextView -> {
                // The row tag must be a Triple of section, category and subcategory indices, or
                // the cast throws. getOrNull turns any out-of-range index into a null subcategory
                // rather than a crash.
                val userRating: Triple<Int, Int, Int> = view?.tag as Triple<Int, Int, Int>
                val sectionItem: PlayerEvaluationSection? =
                    evaluationSectionAdapter.items.getOrNull(userRating.first)
                val categoryItem: PlayerEvaluationCategory? =
                    sectionItem?.evaluationCategory?.getOrNull(userRating.second)
                val subCategoryItem: PlayerEvaluationSubCategory? =
                    categoryItem?.evaluationSubCategory?.getOrNull(userRating.third)

                // A missing rating gives null, so the field becomes "" and no option is
                // preselected. A rating of 7 gives "7".
                var ratingString: String? = subCategoryItem?.rating?.rating?.toString()
                if (ratingString.isNullOrEmpty() || ratingString == "null") ratingString = ""

                // Builds the eleven choices "0" through "10".
                val ratingsList: ArrayList<String> =
                    (DEFAULT_POSITION..10).map { it.toString() }.toArrayList()

                // The chosen string goes to a RatingInputListener built with the subcategory, this
                // fragment and the index triple, so the answer can be tied back to its row.
                val listener: (String) -> Unit =
                    RatingInputListener(
                        subCategory = subCategoryItem,
                        fragment = this,
                        position = userRating,
                    )

                CoachOptionsFragment().apply {
                    onSubmitListener = listener
                    // CoachOptionsFragment reads the option list and the preselected value from
                    // these two bundle keys.
                    arguments =
                        Bundle().apply {
                            putStringArrayList(
                                "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                                ratingsList
                            )
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                ratingString
                            )
                        }
                }.show(childFragmentManager, "Filter")
            }
        }
    }

    /**
     * Delivered on the main thread, so reading the adapter items and setting LiveData values here
     * is allowed. Nothing is sent while no evaluation is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitEvaluation: SubmitEvaluationClick) {
        viewModel.apply {
            if (selectedPlayerEvaluation != null) {
                // Subcategories without a rating are left out of subCategoryData. Every section
                // still adds one entry, with "" when it has no note. For example, two sections
                // with three rated subcategories give two note entries and three rating entries.
                mutableListOf<EvaluationSubCategoryRequestData>().also { subCategoryData ->
                    mutableListOf<EvaluationSectionRequestData>().also { sectionData ->
                        (evaluationSectionAdapter.items as? List<PlayerEvaluationSection>)?.forEach { sectionItem ->
                            sectionItem.evaluationCategory?.forEach { categoryItem ->
                                categoryItem.evaluationSubCategory?.forEach { subCategoryItem ->
                                    subCategoryItem.rating?.rating?.let { rating ->
                                        subCategoryData.add(
                                            EvaluationSubCategoryRequestData(
                                                id = subCategoryItem.id,
                                                rating = rating,
                                            ),
                                        )
                                    }
                                }
                            }
                            sectionData.add(
                                EvaluationSectionRequestData(
                                    sectionId = sectionItem.id,
                                    note = sectionItem.sectionNote?.notes ?: "",
                                ),
                            )
                        }
                        // Plain let, not ?.let, so the request is built even when the player id is
                        // null, and the null is passed through.
                        selectedPlayer?.playerId.let { selectedPlayerId ->
                            EvaluationReviewRequest(
                                playerId = selectedPlayerId,
                                notes =
                                    Moshi.Builder().build().adapter(List::class.java)
                                        .toJson(sectionData.toList()),
                                evaluationdata =
                                    Moshi.Builder().build().adapter(List::class.java)
                                        .toJson(subCategoryData.toList()),
                            ).also { request ->
                                playerSuccessMessage.value = ApiResult.Loading()
                                // Runs in viewModelScope, so the submit continues after this view
                                // is destroyed and stops only when the view model is cleared.
                                viewModelScope.launch { evaluationSubmit(viewModel, request) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A property initializer runs at construction, so this listener already exists when
     * onViewCreated passes it to the adapter and text view. Every click it receives is forwarded
     * to onClick.
     */
    private val clickListener =
        object : ViewClickListener() {
            override fun onViewClick(view: View) {
                this@PlayerEvaluationRatingsFragment.onClick(view)
            }
        }
}
