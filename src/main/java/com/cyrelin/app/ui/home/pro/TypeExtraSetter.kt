/*
 * Writes a view's tag into a given Bundle as the INTENT_EXTRA_TYPE string.
 */
package com.cyrelin.app.ui.home.pro

import android.os.Bundle
import android.view.View

class TypeExtraSetter(val view: View) : Function1<Bundle, Unit> {

    override fun invoke(arguments: Bundle) {
        // The tag must be a non-null String; anything else makes the cast throw.
        arguments.putString("INTENT_EXTRA_TYPE", view.tag as String)
    }
}
