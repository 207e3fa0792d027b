/*
 * Copies the training list, position, section, program id and text extras from the fragment's own
 * arguments into a caller-supplied Bundle, so the next screen gets the same values.
 */
package com.cyrelin.app.ui.home.pro.testing

import android.os.Bundle

class CountDownForwardArgs(private val fragment: CountDownFragment) : (Bundle) -> Unit {
    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments, so invoke
     * only after they are set.
     */
    override fun invoke(bundle: Bundle) {
        with(bundle) {
            putParcelableArrayList(
                "INTENT_EXTRA_TRAINING_LIST",
                fragment.requireArguments().getParcelableArrayList("INTENT_EXTRA_TRAINING_LIST")
            )
            putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE"))
            // getInt gives 0 for a missing key, so absent ints are forwarded as 0.
            putInt(
                "INTENT_EXTRA_CURRENT_POSITION",
                fragment.requireArguments().getInt("INTENT_EXTRA_CURRENT_POSITION")
            )
            putString(
                "INTENT_EXTRA_EXERCISE_TYPE",
                fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
            )
            putInt(
                "INTENT_EXTRA_SECTION_ID",
                fragment.requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
            )
            // Replaces the type put above, so a missing type is forwarded as an empty string, not
            // null.
            putString("INTENT_EXTRA_TYPE", fragment.requireArguments().getString("INTENT_EXTRA_TYPE", ""))
            putString("INTENT_EXTRA_TITLE", fragment.requireArguments().getString("INTENT_EXTRA_TITLE", ""))
            putInt(
                "INTENT_EXTRA_USER_PROGRAM_ID",
                fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
            )
        }
    }
}
