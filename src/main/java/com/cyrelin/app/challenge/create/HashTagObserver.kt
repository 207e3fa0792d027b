package com.cyrelin.app.challenge.create

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.challenge.create.ChallengeViewModel
import app.util.getViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.HashTag

/** Takes the hashtags picked in HashTagFragment into the screen's ChallengeViewModel and shows their names. */
class HashTagObserver(private val fragment: Fragment) : Observer<ArrayList<HashTag>?> {

    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: Fragment, kind: Int) : this(fragment)

    override fun onChanged(hashTags: ArrayList<HashTag>?) {
        hashTags ?: return
        fragment.getViewModel<ChallengeViewModel>().selectedHashTags = hashTags
        fragment.view?.findViewById<TextView>(R.id.hashTagEditText)?.text =
            hashTags.joinToString(" ") { "#" + it.name.orEmpty() }
    }
}
