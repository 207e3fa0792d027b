@file:JvmName("SnackbarUtils")

package app.util

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows [message] (or the string [messageRes]) in a Snackbar on [view]; errors get a red background. */
fun showSnackbar(
    context: Context?,
    view: View?,
    message: String? = null,
    @StringRes messageRes: Int? = null,
    isError: Boolean = false
) {
    val anchor = view ?: return
    val ctx = context ?: anchor.context
    val text = message ?: messageRes?.let { ctx.getString(it) } ?: return
    val snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG)
    if (isError) snackbar.setBackgroundTint(Color.parseColor("#D32F2F"))
    snackbar.show()
}

@JvmName("showSnackbarFrom")
fun Context.showSnackbar(
    view: View?,
    message: String? = null,
    @StringRes messageRes: Int? = null,
    isError: Boolean = false
) = showSnackbar(this, view, message, messageRes, isError)

fun Fragment.showSnackbar(view: View?, @StringRes messageRes: Int) =
    showSnackbar(context, view, null, messageRes, false)

@JvmName("showSnackbarOf")
fun showSnackbar(fragment: Fragment, view: View?, @StringRes messageRes: Int) = fragment.showSnackbar(view, messageRes)

@JvmName("showSnackbarIn")
fun Fragment.showSnackbar(
    view: View?,
    message: String? = null,
    @StringRes messageRes: Int? = null,
    isError: Boolean = false
) = showSnackbar(context, view, message, messageRes, isError)

fun Context.showAlertDialog(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    @StringRes positiveText: Int = android.R.string.ok,
    positiveListener: DialogInterface.OnClickListener? = null,
    @StringRes negativeText: Int? = null,
    negativeListener: DialogInterface.OnClickListener? = null
) {
    val builder = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
    title?.let { builder.setTitle(it) }
    negativeText?.let { builder.setNegativeButton(it, negativeListener) }
    builder.show()
}
