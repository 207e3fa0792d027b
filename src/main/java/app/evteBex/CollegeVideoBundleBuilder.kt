/*
 * Fills a Bundle with arguments that mark it as coming from a college resource, and copies the
 * title, details and video of the clicked row's EvteBex item. Each field rereads adapter.resources
 * at the holder's current adapterPosition when invoked. A null item leaves those strings null.
 */
package app.evteBex

import android.os.Bundle
import com.cyrelin.app.R
import app.util.getString

internal class CollegeVideoBundleBuilder(
    private val itemHolder: EvteBexAdapter.EvteBexViewHolder,
    private val adapter: EvteBexAdapter
) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putBoolean("INTENT_EXTRA_IS_FROM_COLLEGE_RESOURCE", true)
        args.putString("INTENT_EXTRA_FROM", itemHolder.itemView.getString(R.string.label_college_preparation))
        args.putString("INTENT_EXTRA_TITLE", adapter.resources[itemHolder.adapterPosition]?.title)
        args.putString(
            "INTENT_EXTRA_DETAILS",
            adapter.resources[itemHolder.adapterPosition]?.details
        )
        args.putString(
            "INTENT_EXTRA_VIDEO_URL",
            adapter.resources[itemHolder.adapterPosition]?.video
        )
    }
}
