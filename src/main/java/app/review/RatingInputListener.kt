/*
 * Stores a typed rating on the sub-category, creating its rating object on first input, then
 * redraws the adapter row at position.first.
 */
package app.review

import com.cyrelin.app.ui.common.model.PlayerEvaluationRating
import com.cyrelin.app.ui.common.model.PlayerEvaluationSubCategory

class RatingInputListener(
    private val subCategory: PlayerEvaluationSubCategory?,
    private val fragment: PlayerEvaluationRatingsFragment,
    private val position: Triple<Int, Int, Int>,
) : (String) -> Unit {
    override fun invoke(ratingInput: String) {
        // Empty input is ignored; non-numeric text such as "4.5" makes toInt throw
        // NumberFormatException.
        if (ratingInput.isNotEmpty()) {
            subCategory?.apply { rating = rating ?: PlayerEvaluationRating() }
            subCategory?.rating?.rating = ratingInput.toInt()
            fragment.evaluationSectionAdapter.notifyItemChanged(position.first)
        }
    }
}
