/*
 * Shows one school's profile, taken from a School parcelable in the fragment arguments, as
 * labelled text lines plus an image loaded through Glide. Binding stores the email and website in
 * view tags, and the click listeners read only those tags. If the argument is absent, the views
 * keep their layout text, but the listeners are still attached.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.college.school

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.core.text.parseAsHtml
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.School
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_school_profile.*
import app.util.loadImage
import app.util.sendEmail

class SchoolProfileFragment : BaseFragment(R.layout.fragment_school_profile) {

    private companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Tied to this fragment's lifecycle and assigned in onViewCreated; lateinit, so any read
     * before that throws.
     */
    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // requireArguments throws if no bundle was supplied; a missing key yields null and skips
        // all binding below.
        val school = requireArguments().getParcelable<School>("INTENT_EXTRA_SCHOOL")

        if (school != null) {
            nameTextView.text = school.schoolName
            glideRequests.loadImage(schoolImageView, school.image)
            userTextView.text = school.schoolName
            divisionTextView.text =
                getString(R.string.label_division_colon, school.divisionName)
            confTextView.text =
                getString(R.string.label_conference_colon, school.conferenceName)
            // This label's format takes two values, the coach name and then the gender.
            headCoachTextView.text = getString(
                R.string.label_head_coach_colon,
                school.headCoach,
                school.gender
            )
            stateTextView.text =
                getString(R.string.label_state_colon, school.stateName)
            // Missing values, or the literal text "null", are shown as "N/A"
            val cityName = if (school.cityName.isNullOrEmpty() || school.cityName == "null") {
                "N/A"
            } else {
                school.cityName
            }
            cityTextView.text =
                getString(R.string.label_city_colon, cityName)
            sizeRangeTextView.text =
                getString(R.string.label_size_ange_colon, school.sizeOfSchool)

            val website = if (school.website.isNullOrEmpty() || school.website == "null") {
                "N/A"
            } else {
                school.website
            }

            webSiteTextView.text =
                getString(R.string.label_website_colon, website)
            val schoolSeason =
                if (school.seasonName.isNullOrEmpty() || school.seasonName == "null") {
                    "N/A"
                } else {
                    school.seasonName
                }
            // The template turns a null rpi into the text "null", so it is caught here, e.g. null
            // becomes "null" and then "N/A".
            var s = "${school.rpi}"
            if (s.isEmpty() || s == "null") {
                s = "N/A"
            }
            seasonTextView.text =
                getString(R.string.label_season_colon, schoolSeason, s)

            // The listener reads the email from this tag, which this code sets only when a school
            // is bound.
            emailCoachButton.tag = school.email
            emailTextView.text =
                getString(R.string.label_school_disclaimer, school.email.orEmpty()).parseAsHtml()

            // Stores the raw website, not the "N/A" text shown to the user.
            webSiteTextView.tag = school.website
        }
        closeImageView.setOnClickListener {
            // Goes through the dispatcher so that any registered back callbacks run before the
            // default back handling.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        emailCoachButton.setOnClickListener {
            (emailCoachButton.tag as? String)?.let { sendEmail(it) }
        }

        webSiteTextView.setOnClickListener {
            val site = webSiteTextView.tag as? String ?: return@setOnClickListener
            val data =
                "https://$site".toUri()
            if (data != Uri.EMPTY) {
                startActivity(Intent(Intent.ACTION_VIEW, data))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
