/*
 * Shows each school as one list row and rebuilds the row's inner LinearLayout on every bind from
 * the school's fieldData, with a sub-layout chosen by each entry's category. Field, Ranking and
 * Task entries share one sub-layout and differ in which of its label, text box or check image is
 * visible. Program and Rank entries use their own layouts. Edits are written straight into the
 * bound entry objects through text watchers or a click toggle, and the user's subscription state
 * decides whether a row can be edited.
 */
package app.ui.checklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.cyrelin.app.R
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.SchoolData
import com.cyrelin.app.ui.common.model.User
import app.util.getString
import app.util.inflate
import app.util.isSubscriptionExpired
import com.google.android.material.textview.MaterialTextView
import app.util.gone
import app.util.visible

class ChecklistAdapter private constructor(
    private val user: User,
    private val schools: ArrayList<SchoolData>,
) :
    BaseListAdapter<SchoolData>(schools) {

    /**
     * The public constructor starts from an empty list, and the same list is passed to
     * BaseListAdapter.
     */
    constructor(user: User) : this(user, ArrayList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChecklistViewHolder(parent.inflate(R.layout.list_item_checklist))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ChecklistViewHolder is bound; any other holder type is left untouched.
        when (holder) {
            is ChecklistViewHolder -> {
                schools[position]?.let {
                    val llField = holder.itemView.findViewById<LinearLayout>(R.id.layout)
                    // Recycled holders still contain the rows from their previous bind; without
                    // clearing them, rows would pile up on each rebind.
                    llField.removeAllViews()
                    // A null entry has a null category, falls into the else branch and adds no
                    // row.
                    it.fieldData.forEach { data ->
                        val inflatedLayout = when (data?.category) {
                            "Field", "Ranking", "Task" -> {
                                // The view is inflated with no parent, so the root's layout_
                                // attributes are ignored and it is attached later through addView.
                                val filedView = LayoutInflater.from(holder.itemView.context)
                                    .inflate(R.layout.list_item_checklist_field, null)
                                if (filedView != null) {
                                    if (data.category == "Field") {
                                        filedView.findViewById<MaterialTextView>(R.id.filedTextView).visible()
                                        filedView.findViewById<AppCompatImageView>(R.id.checkImageView).gone()
                                        filedView.findViewById<MaterialTextView>(R.id.filedTextView).text = data.name
                                        filedView.findViewById<AppCompatEditText>(R.id.filedEditText).gone()
                                    } else if (data.category == "Ranking") {
                                        // Ranking shows only the text box; a null, empty or
                                        // literal "null" value shows as blank text.
                                        filedView.findViewById<AppCompatEditText>(R.id.filedEditText).visible()
                                        filedView.findViewById<AppCompatImageView>(R.id.checkImageView).gone()
                                        filedView.findViewById<MaterialTextView>(R.id.filedTextView).gone()
                                        filedView.findViewById<AppCompatEditText>(R.id.filedEditText).setText(
                                            if (data.value.isNullOrEmpty() || data.value == "null") "" else data.value)
                                    } else {
                                        filedView.findViewById<AppCompatEditText>(R.id.filedEditText).gone()
                                        // A Task is checked when its value is non-empty and not
                                        // "0": "1" shows the check image, while "0" or "" shows a
                                        // dash label.
                                        if (!data.value.isNullOrEmpty() && data.value != "0") {
                                            filedView.findViewById<MaterialTextView>(R.id.filedTextView).gone()
                                            filedView.findViewById<AppCompatImageView>(R.id.checkImageView).visible()
                                        } else {
                                            filedView.findViewById<MaterialTextView>(R.id.filedTextView).visible()
                                            filedView.findViewById<MaterialTextView>(R.id.filedTextView).text =
                                                filedView.findViewById<MaterialTextView>(R.id.filedTextView)
                                                    .getString(R.string.hint_dash)
                                            filedView.findViewById<AppCompatImageView>(R.id.checkImageView).gone()
                                        }
                                    }
                                    // When the subscription has expired, the text box is disabled
                                    // and no watcher or click toggle is attached, so the row is
                                    // read-only.
                                    filedView.findViewById<AppCompatEditText>(R.id.filedEditText).isEnabled =
                                        !user.isSubscriptionExpired()
                                    if (!user.isSubscriptionExpired()) {
                                        // Views are freshly inflated on each bind, so a watcher is
                                        // never added twice to the same text box.
                                        filedView.findViewById<AppCompatEditText>(R.id.filedEditText)
                                            .addTextChangedListener(RankingValueWatcher(data))
                                        // Toggles the checked state of the field
                                        val clickListener = View.OnClickListener {
                                            // A null, empty or "0" value becomes "1", and any
                                            // other value becomes "0"; for example, "1" becomes
                                            // "0" and "2" also becomes "0".
                                            data.value =
                                                if (data.value.isNullOrEmpty() || data.value == "0") "1" else "0"
                                            // Rebinding every row redraws this entry and swaps the
                                            // check image and the dash label.
                                            notifyDataSetChanged()
                                        }
                                        filedView.findViewById<MaterialTextView>(R.id.filedTextView)
                                            .setOnClickListener(clickListener)
                                        filedView.findViewById<AppCompatImageView>(R.id.checkImageView)
                                            .setOnClickListener(clickListener)
                                    }
                                }
                                filedView
                            }
                            "Program" -> {
                                val programView = LayoutInflater.from(holder.itemView.context)
                                    .inflate(R.layout.list_item_checklist_program, null)
                                if (programView != null) {
                                    // Program is display-only; a null, empty or literal "null"
                                    // value shows as "-".
                                    programView.findViewById<MaterialTextView>(R.id.programTextView).text =
                                        if (data.value.isNullOrEmpty() || data.value == "null") "-" else data.value
                                }
                                programView
                            }
                            "Rank" -> {
                                val rankView = LayoutInflater.from(holder.itemView.context)
                                    .inflate(R.layout.list_item_checklist_rank, null)
                                if (rankView != null) {
                                    rankView.findViewById<AppCompatEditText>(R.id.rankTextView).setText(
                                        if (data.value.isNullOrEmpty() || data.value == "null") "" else data.value)
                                    // A Rank box whose value is exactly "Rank" stays disabled even
                                    // for an active subscription.
                                    rankView.findViewById<AppCompatEditText>(R.id.rankTextView).isEnabled =
                                        data.value != "Rank" && !user.isSubscriptionExpired()
                                    // Unlike the Field/Ranking/Task branch, this watcher is
                                    // attached whether or not the subscription has expired.
                                    rankView.findViewById<AppCompatEditText>(R.id.rankTextView)
                                        .addTextChangedListener(FieldValueWatcher(data))
                                }
                                rankView
                            }
                            else -> null
                        }
                        // Categories without a branch produce null and are skipped, so unknown
                        // entries add no row.
                        if (inflatedLayout != null) llField.addView(inflatedLayout)
                    }
                }
            }
        }
    }


    /**
     * The holder keeps no view references; all content is built in onBindViewHolder.
     */
    inner class ChecklistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
