@file:JvmName("ViewUtils")

package app.util

import android.content.res.Resources
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View = parent.inflate(layoutRes)

fun View.getString(@StringRes id: Int): String = context.getString(id)

@JvmName("getStringOf")
fun getString(layout: View?, @StringRes id: Int): String = layout?.context?.getString(id).orEmpty()

fun TextView.textValue(): String = text?.toString()?.trim().orEmpty()

fun EditText.showError(@StringRes res: Int) = showError(context.getString(res))

fun EditText.showError(message: String?) {
    error = message
    requestFocus()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Fragment.hideKeyboard(view: View?) {
    val token = view?.windowToken ?: return
    (requireContext().getSystemService(InputMethodManager::class.java))?.hideSoftInputFromWindow(token, 0)
}

/** The selected look of a filter label: bold and fully opaque when active. */
fun TextView.setFilterActive(active: Boolean) {
    isSelected = active
    setTypeface(null, if (active) Typeface.BOLD else Typeface.NORMAL)
    alpha = if (active) 1f else 0.6f
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

fun TextView.setDrawables(
    @DrawableRes start: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes end: Int = 0,
    @DrawableRes bottom: Int = 0
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

fun SparseBooleanArray.remove(key: Int) = delete(key)
