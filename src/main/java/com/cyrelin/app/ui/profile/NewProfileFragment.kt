/*
 * Shows a player profile screen: the signed-in user's own, or another user's when the fragment
 * arguments carry a positive user id. onViewCreated resolves that id and routes view clicks to
 * onClick. It then registers observers, each given this fragment, on the view model's state
 * streams, and only then asks the view model to load the profile and training hours. The main
 * button either changes support for another user or opens the profile editor, and tab items swap a
 * child fragment into the container. Photo picking runs through ImagePickerUtils, which needs
 * activity and permission results forwarded here, and an intro pager stays visible until a
 * HideIntroEvent hides it for good.
 */
package com.cyrelin.app.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import click.FragmentClickListener
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.ui.common.model.SupporterUser
import app.constants.AppConstants
import app.constants.ImagePickerDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.util.HideIntroEvent
import app.ui.filter.ImagePickerUtils
import lansania.SubscriptionPagerAdapter
import intro.IntroPage
import intro.IntroPageLast
import kotlinx.android.synthetic.main.fragment_new_profile.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import overlay.OverlayClickListener
import app.profile.GalleryAdapter
import app.profile.GalleryDeleteObserver
import profile.GalleryLongClickListener
import app.profile.GalleryObserver
import app.profile.PlayerNotesFragment
import app.profile.ProfileActionObserver
import app.profile.ProfileRatingFragment
import app.profile.ProfileStateObserver
import app.profile.ProfileTabAdapter
import app.profile.ProfileTrainingHoursFragment
import app.profile.ProfileTrophiesFragment
import app.profile.ProfileViewModel
import app.profile.TrainingHoursObserver
import app.profile.ProfileImageUploadObserver
import app.profile.session
import app.profile.WinsFragment
import app.listener.ListenerDispatcher
import java.io.File
import java.util.Locale
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.orZero

class NewProfileFragment : BaseFragment(R.layout.fragment_new_profile) {

    /**
     * Built on first access by the provider handed to lazy, so it is not touched before the
     * fragment exists.
     */
    val viewModel: ProfileViewModel by lazy(ProfileViewModelProvider(this))
    /**
     * Resolved once in onViewCreated to either the argument id or the session's current user id,
     * and reused for every profile reload.
     */
    var userId: Int? = null
    lateinit var tabAdapter: ProfileTabAdapter
    lateinit var profileGalleryAdapter: GalleryAdapter
    lateinit var glideRequests: RequestManager

    /**
     * Read by viewModelProfileId and the click handlers. While it is null, support updates send
     * null fields and the editor receives a null parcel.
     */
    var currentProfile: ProfileModal? = null


    /**
     * Uses the loaded profile's own user id and falls back through orZero when the profile, its
     * user or the id is missing. Child tab fragments opened before the profile arrives therefore
     * get that fallback instead of a real id.
     */
    private fun viewModelProfileId(): Int {
        return (currentProfile?.user?.id).orZero()
    }

    /**
     * Uses replace, not add, so containerView holds one tab fragment at a time. commit schedules
     * the transaction rather than running it at once.
     */
    fun showChildFragment(
        fragment: BaseFragment
    ) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerView, fragment)
            .commit()
    }
    /**
     * Reads the raw argument id rather than the resolved userId field. A missing key yields 0,
     * which counts as the own profile.
     */
    fun applyEditButtonState(profileModal: ProfileModal) {

        val user = profileModal.user
        val userId = arguments?.getInt("INTENT_EXTRA_USER_ID")
            .orZero()


        editProfileButton.apply {

            // Another user's profile: the button shows the support state
            if (userId > 0) {
                // Example: argument 42 with current user 7 takes this branch. Argument 7 with
                // current user 7 falls through to the own-profile state below.
                if(userId != session().currentUserId()){
                    tag = profileModal
                    isSelected = true

                    // Requested is checked before supporting, so a user flagged as both shows
                    // "requested". Only the follow state clears the selection.
                    if (user.isRequested == 1) {
                        setText(R.string.label_requested)

                    } else if (user.isSupport == 1) {
                        setText(R.string.label_supporting)

                    } else {
                        isSelected = false
                        setText(R.string.label_follow)
                    }
                    // The supporter counts of another user are made unclickable here. These views
                    // only become clickable again when onViewCreated runs again.
                    supportingLabelTextView.setOnClickListener(null)
                    supportingTextView.setOnClickListener(null)
                    supportersLabelTextView.setOnClickListener(null)
                    supportersTextView.setOnClickListener(null)
                    return
                }
            }


            // On the own profile only the selected state is set, and the button text is left as
            // the layout defines it.
            isSelected = true
        }
    }

    /**
     * Shared by both camera and gallery picks, so loading shows while a pick runs and content
     * returns when it finishes.
     */
    private val photoPickerCallback = object : ImagePickerUtils.Callback {

        override fun onPickingStarted() {
            progressLayout?.showLoading(emptyList())
        }

        override fun onImagePicked(imagePath: String) {
            // An empty path is ignored, so no upload starts.
            imagePath.takeIf { it.isNotEmpty() }?.also { path ->
                viewModel.uploadProfilePic(File(path))
            }
        }

        override fun onImagesPicked(paths: ArrayList<*>) {
        }

        override fun onPickingFinished() {
            progressLayout?.showContent(emptyList())
        }
    }



    /**
     * Stores the count under the "Training Hrs" key, with null becoming 0. The whole tab list is
     * then redrawn because the adapter is not told which item changed.
     */
    fun setTrainingHours(trainingHrs: Int?) = with(tabAdapter) {
        tabsList["Training Hrs"] = trainingHrs ?: 0
        notifyDataSetChanged()
    }

    fun bindProfile(profileModal: ProfileModal) {
        val user = profileModal.user

        // The button state is applied before any text binding, so it also changes when the same
        // profile is bound again.
        applyEditButtonState(profileModal)

        glideRequests.loadImage(
            clubImageView,
            user.clubImage
        )

        glideRequests.loadImage(
            userProfileImageView,
            user.image,
            R.drawable.ic_avatar
        )

        userNameTextView.text = user.name
        nameTextView.text = getString(
            R.string.label_name_with_colon,
            user.name?.capitalize(Locale.getDefault())
        )
        // A club name that is null, empty or the literal text "null" is shown as "N/A". The team
        // line below uses the same rule.
        clubTextView.text = getString(
            R.string.label_club_with_colon,
            user.clubName.takeIf { !it.isNullOrEmpty() && it != "null" }
                ?: "N/A"
        )
        positionTextView.text = user.positionName
        teamTextView.text = getString(
            R.string.label_team_with_colon,
            user.teamName.takeIf { !it.isNullOrEmpty() && it != "null" }
                ?: "N/A"
        )
        userTextView.text = user.username
        // Null points and ratings show as DEFAULT_ZERO, that is "0".
        matchesTextView.text = (user.points ?: DEFAULT_ZERO).toString()
        overAllRatingTextView.text = (user.overallRating ?: DEFAULT_ZERO).toString()
        supportersTextView.text = user.totalSupporters.toString()
        supportingTextView.text = user.totalSupporting.toString()



        // Each of the first six categories fills its own view in order. Example: with three
        // categories, the fourth to sixth views keep whatever text they already had.
        profileModal.category.getOrNull(0)?.let { matchRating ->
            firstPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }

        profileModal.category.getOrNull(1)?.let { matchRating ->
            secondPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }

        profileModal.category.getOrNull(2)?.let { matchRating ->
            thirdPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }

        profileModal.category.getOrNull(3)?.let { matchRating ->
            forthPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }

        profileModal.category.getOrNull(4)?.let { matchRating ->
            fifthPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }

        profileModal.category.getOrNull(5)?.let { matchRating ->
            sixPosTextView.text = getString(
                R.string.profile_cate,
                matchRating.rating,
                matchRating.shortCode
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards camera and gallery results to the picker helper, which then drives
        // photoPickerCallback.
        ImagePickerUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to this fragment's lifecycle, so image loads for these views stop with the
        // fragment.
        glideRequests = Glide.with(this)
        // Without a user id in the arguments the signed-in user's profile is shown
        userId = arguments?.getInt("INTENT_EXTRA_USER_ID", -1)
            ?.takeIf { it > 0 }
            .let { intent ->
                return@let if (intent != null) {
                    intent
                } else {
                    searchImageView.visibility = View.VISIBLE
                    session().currentUserId()
                }
            }

        // The fragment itself is the listener, so all these taps arrive in onClick and are told
        // apart by view id.
        editProfileButton.setOnClickListener(this)
        closeImageView.setOnClickListener(this)
        userProfileImageView.setOnClickListener(this)
        supportingLabelTextView.setOnClickListener(this)
        supportingTextView.setOnClickListener(this)
        supportersLabelTextView.setOnClickListener(this)
        supportersTextView.setOnClickListener(this)
        addPhotoButton.setOnClickListener(this)

        nestedScrollView.setOnScrollChangeListener(
            ListenerDispatcher(2, this)
        )


        // Observers are bound to the view lifecycle and registered before the loads below, so
        // results are delivered only while the view exists.
        viewLifecycleOwner.observe(viewModel.profileState, ProfileStateObserver(this))
        viewLifecycleOwner.observe(viewModel.trainingHoursState, TrainingHoursObserver(this))
        viewLifecycleOwner.observe(viewModel.profileActionState, ProfileActionObserver(this))
        viewLifecycleOwner.observe(viewModel.uploadState, ProfileImageUploadObserver(this))
        viewLifecycleOwner.observe(viewModel.galleryState, GalleryObserver(this))
        viewLifecycleOwner.observe(viewModel.galleryDeleteState, GalleryDeleteObserver(this))

        tabAdapter = ProfileTabAdapter(
            AppConstants.playerStatDefaults,
            this
        )
        val longClickListener = GalleryLongClickListener(this)

        profileGalleryAdapter = GalleryAdapter(
            glideRequests,
            longClickListener
        )

        tabRecyclerView.adapter = tabAdapter
        galleryRecyclerView.adapter = profileGalleryAdapter

        // Training hours are first requested for the first skill category and the first time
        // period.
        viewModel.loadProfile(userId)
        viewModel.loadTrainingHours(
            AppConstants.skillCategories[0],
            AppConstants.timePeriods[0],
            userId
        )

        // The intro stays hidden once the session records it as hidden, which onEvent does.
        introGroup.visibility =
            if (!session().isIntroHidden()) View.VISIBLE else View.GONE
        introCloseImageView.setOnClickListener(
            FragmentClickListener(11, this)
        )
        introOverlay.setOnClickListener(
            OverlayClickListener(1)
        )

        with(introViewPager) {
            // The pager holds four titled intro pages followed by one closing page, and the
            // indicator below is linked to it afterwards.
            adapter = SubscriptionPagerAdapter(childFragmentManager).apply {
                addFragment(
                    IntroPage.newInstance(
                        getString(R.string.label_profile_page),
                        getString(R.string.label_profile_page_intro_first_line)
                    )
                )
                addFragment(
                    IntroPage.newInstance(
                        getString(R.string.label_ratings),
                        getString(R.string.label_ratings_intro_first_line)
                    )
                )
                addFragment(
                    IntroPage.newInstance(
                        getString(R.string.label_ranking),
                        getString(R.string.label_ranking_intro_first_line)
                    )
                )
                addFragment(
                    IntroPage.newInstance(
                        getString(R.string.label_call_ups),
                        getString(R.string.label_call_ups_intro_first_line)
                    )
                )
                addFragment(IntroPageLast())
            }
        }
        tabIndicatorLayout.setupWithViewPager(introViewPager)

        // Photos can only be added on the own profile
        addPhotoButton.visibility = if ((arguments?.getInt("INTENT_EXTRA_USER_ID")
                .orZero()) > 0
        ) View.GONE else View.VISIBLE
        // Example: an argument id of 7 for current user 7 first hides the button and then shows it
        // again here.
        if (userId == session().currentUserId()) addPhotoButton.visibility = View.VISIBLE

    }

    override fun onClick(v: View?) {
        // super.onClick runs before the id dispatch below.
        super.onClick(v)
        when (v?.id) {
            R.id.errorButton -> {
                // Reloads with the same resolved id used at startup.
                viewModel.loadProfile(userId)
            }

            R.id.closeImageView -> requireActivity().onBackPressed()

            R.id.addPhotoButton -> {
                // Both source choices pass the same callback, so camera and gallery picks end in
                // the same upload path.
                ImagePickerDialog()
                    .apply {
                        sourceListener = object : ImagePickerUtils.SourceListener {
                            override fun onCameraSelected() {
                                ImagePickerUtils.pickFromCamera(
                                    fragment = this@NewProfileFragment,
                                    progressLayout = this@NewProfileFragment.progressLayout,
                                    callback = photoPickerCallback
                                )
                            }

                            override fun onGallerySelected() {
                                ImagePickerUtils.pickFromGallery(
                                    fragment = this@NewProfileFragment,
                                    progressLayout = this@NewProfileFragment.progressLayout,
                                    callback = photoPickerCallback
                                )
                            }
                        }
                    }.show(activity?.supportFragmentManager!!, "EditProfilePic")
            }

            R.id.editProfileButton -> {
                // Uses the same test as applyEditButtonState, so the action matches the label the
                // button shows.
                val userId = arguments?.getInt("INTENT_EXTRA_USER_ID")
                    .orZero()
                if (userId > 0) {
                    if(userId != session().currentUserId()){
                        val user = currentProfile?.user
                        // Sends the current flags as they stand, and the view model decides what
                        // change to make from them. Before the profile loads, all three fields are
                        // null.
                        viewModel.updateSupport(
                            SupporterUser(
                                id = user?.id,
                                isRequested = user?.isRequested,
                                isSupport = user?.isSupport
                            )
                        )
                        return
                    }
                }

                navigate(R.id.action_profileFragment_to_editProfileFragment) {
                    putParcelable("INTENT_EXTRA_PROFILE", currentProfile)
                }
            }

            R.id.userProfileImageView -> {
                // Taps on a profile without an image do nothing.
                if (!currentProfile?.user?.image.isNullOrEmpty()) {
                    navigate(R.id.action_profileFragment_to_fullScreenImageFragment) {
                        putString(
                            "INTENT_EXTRA_IMAGE",
                            currentProfile?.user?.image
                        )
                    }
                }
            }


            R.id.supportingLabelTextView,
            R.id.supportingTextView,
            R.id.supportersLabelTextView,
            R.id.supportersTextView -> navigate(R.id.action_profileFragment_to_supportingMainFragment)

            R.id.tabListItemParent -> {
                // The tag holds the tab position. Positions outside 0 to 4, or a tag that is not
                // an Int, open nothing.
                when (v?.tag as? Int) {
                    0 -> showChildFragment(
                        ProfileRatingFragment().apply {
                            arguments = Bundle().apply {
                                putInt(
                                    "INTENT_EXTRA_USER_ID",
                                    viewModelProfileId()
                                )
                            }
                        }
                    )
                    1 -> showChildFragment(
                        WinsFragment().apply {
                            arguments = Bundle().apply {
                                // The three win statistics travel together as one serialized
                                // Triple under the "triple" key.
                                putSerializable(
                                    "triple",
                                    Triple(
                                        currentProfile?.totalWins,
                                        currentProfile?.pptg,
                                        currentProfile?.streak
                                    )
                                )
                            }
                        }
                    )
                    2 -> showChildFragment(
                        ProfileTrainingHoursFragment().apply {
                            arguments = Bundle().apply {
                                putInt("INTENT_EXTRA_USER_ID", viewModelProfileId())
                            }
                        }
                    )

                    3 -> showChildFragment(
                        PlayerNotesFragment().apply {
                            arguments = Bundle().apply {
                                putInt("INTENT_EXTRA_USER_ID", viewModelProfileId())
                            }
                        }
                    )

                    4 -> showChildFragment(
                        ProfileTrophiesFragment().apply {
                            arguments = Bundle().apply {
                                putInt("INTENT_EXTRA_USER_ID", viewModelProfileId())
                            }
                        }
                    )
                }
            }

        }
    }

    /**
     * Delivered on the main thread because it changes view visibility. It also records the choice
     * in the session, so later screens start with the intro hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hideIntro: HideIntroEvent) {
        introGroup.visibility = View.GONE
        session().hideIntro()
    }

    /**
     * Forwards straight to the picker helper without calling super, so a camera or gallery pick
     * that waits on a permission can continue.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        ImagePickerUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Fallback shown for a null points or overall rating value.
         */
        const val DEFAULT_ZERO = 0

    }
}
