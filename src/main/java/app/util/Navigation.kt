@file:JvmName("CoroutineUtils")
@file:JvmMultifileClass

package app.util

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

@JvmOverloads
fun Fragment.navigate(@IdRes actionId: Int, bundleInit: (Bundle.() -> Unit)? = null) =
    findNavController().navigateSafely(actionId, bundleInit)

@JvmOverloads
fun View.navigate(@IdRes actionId: Int, bundleInit: (Bundle.() -> Unit)? = null) =
    Navigation.findNavController(this).navigateSafely(actionId, bundleInit)

fun Fragment.popBackStack() = findNavController().popBackStack()

private fun NavController.navigateSafely(@IdRes actionId: Int, bundleInit: (Bundle.() -> Unit)?) {
    try {
        navigate(actionId, Bundle().apply { bundleInit?.invoke(this) })
    } catch (e: IllegalArgumentException) {
        // a second click while the first navigation runs: the action is unknown from the new destination
        DebugLog.log(e)
    }
}
