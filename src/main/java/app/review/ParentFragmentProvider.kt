/*
 * Returns the fragment's parent fragment, throwing if it has none.
 */
package app.review

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: PlayerEvaluationRatingsFragment) :
    () -> Fragment {
    override operator fun invoke(): Fragment = fragment.parentFragment!!
}
