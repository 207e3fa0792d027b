/*
 * Drives the screen where a user sets up a challenge against an opponent: choosing a user by
 * search or at random, choosing an exercise, then recording or picking a short video.
 * onViewCreated sets this fragment as the click listener for every button. It also subscribes
 * observers, each built with this fragment, to saved-state results on the current back-stack entry
 * and to the view-model states. The opponent and exercise are kept on the view model and read
 * again when navigating to the trimming screen. Camera and gallery launches are gated by
 * permission checks under codes 101 and 102, and the launched activities report back through
 * onActivityResult.
 */
package com.cyrelin.app.ui.home.challenge.create

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import app.challenge.create.ChallengeCreateStateObserver
import app.challenge.create.ChallengeListStateObserver
import app.challenge.create.ChallengeViewModel
import app.challenge.create.CreateChallengeStateHandler
import app.challenge.create.ExerciseChallengeObserver
import app.challenge.create.ImagePickerDialogFragment
import app.challenge.create.PrivateFlagObserver
import app.challenge.create.RandomOpponentStateObserver
import app.challenge.create.UserChallengeObserver
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.google.android.material.textview.MaterialTextView
import app.util.showSnackbar
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.orZero
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import app.util.getRealPath
import app.util.getUriForFile
import java.io.File
import java.io.IOException

/**
 * Implements the EasyPermissions callbacks so a permanent denial can lead to the app settings
 * dialog. Clicks are dispatched through the base class's onClick, which is why each button gets
 * this fragment as its listener.
 */
class CreateChallengeFragment : BaseFragment(R.layout.fragment_create_challenge),
    EasyPermissions.PermissionCallbacks {

    /**
     * Absolute path of the file the camera is asked to write to. It is set just before the capture
     * intent starts and read back in onActivityResult for code 4. It is null when the file could
     * not be created.
     */
    var videoUrl: String? = null

    /**
     * Assigned in onViewCreated; showUserSelection must not run before that, or the lateinit
     * access throws.
     */
    lateinit var glideRequests: RequestManager
    /**
     * Forwarded to the trimming screen. uploadVideoButton sets it true before offering camera or
     * gallery, while the create and accept buttons set it false before recording.
     */
    var isUploadVideo = false
    /**
     * Sent inverted as INTENT_EXTRA_IS_DISPLAY_PRIVATE when the exercise screen opens; as a public
     * var it can be set from outside this class.
     */
    var isDisplayPrivate = false
    /**
     * Koin-provided view model that holds opponentUser and challengeExercise across navigation and
     * exposes the states observed in onViewCreated.
     */
    val viewModel: ChallengeViewModel by viewModel()

    /**
     * EasyPermissions calls this again once every permission requested under code 101 is granted,
     * so capture resumes without another tap.
     */
    @AfterPermissionGranted(101)
    private fun dispatchTakeVideoIntent() {
        // The storage permission paired with CAMERA depends on the API level: READ_MEDIA_VIDEO
        // from 33, READ_EXTERNAL_STORAGE from 29 to 32, and WRITE_EXTERNAL_STORAGE below 29. The
        // request branch below repeats the same split, and the two must stay in step or the check
        // never passes after a grant.
        val hasPermissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> EasyPermissions.hasPermissions(
                requireContext(), Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> EasyPermissions.hasPermissions(
                requireContext(), Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            else -> EasyPermissions.hasPermissions(
                requireContext(), Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        if (hasPermissions) {
            // The capture intent limits recording to 30 seconds through EXTRA_DURATION_LIMIT.
            Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { intent ->
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
                // If the file cannot be created, the exception is printed and the intent goes out
                // without EXTRA_OUTPUT, leaving videoUrl null.
                val videoFile: File? = try {
                    createVideoFile()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    null
                }
                videoFile?.also {
                    // The camera app receives the URI returned by getUriForFile for the file
                    // rather than its raw path.
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        activity?.getUriForFile(it)
                    )
                }
                videoUrl = videoFile?.absolutePath
                // When no activity can handle the capture intent, nothing is launched and no
                // message is shown.
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivityForResult(intent, 4)
                }
            }
        } else {
            // Requesting under code 101 ties a later grant back to this method through its
            // annotation; the rationale string is shown when the user declined before.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.rationale_camera),
                        101,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_VIDEO,
                    )
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.rationale_camera),
                        101,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                else -> {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.rationale_camera),
                        101,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }

    /**
     * Switches the layout from the choose-an-opponent state to the selected-user card and fills it
     * from data. The remove button shows only when isSearchFor is true, and a null overallRating
     * is shown as 0. The user id is stored in viewProfileButton's tag, where onClick reads it as
     * an Int to open the profile.
     */
    fun showUserSelection(data: ChallengeUser, isSearchFor: Boolean) {
        requireView().findViewById<Group>(R.id.selectionUserGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.selectRandomOpponentGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userSelectionGroup).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.removeButton).visibility = if (isSearchFor) View.VISIBLE else View.GONE
        requireView().findViewById<MaterialTextView>(R.id.step33TextView).visibility = View.VISIBLE
        glideRequests.loadImage(
            requireView().findViewById<AppCompatImageView>(R.id.clubImageView), data.clubImage
        )
        glideRequests.loadImage(
            requireView().findViewById<AppCompatImageView>(R.id.playerProfileImageView),
            data.profileImage, R.drawable.ic_avatar
        )
        requireView().findViewById<MaterialTextView>(R.id.userTextView).text = data.name
        requireView().findViewById<MaterialTextView>(R.id.overAllRatingTextView).text =
            (data.overallRating ?: 0).toString()
        requireView().findViewById<MaterialTextView>(R.id.positionTextView).text = data.position
        requireView().findViewById<AppCompatButton>(R.id.viewProfileButton).tag = data.id
    }

    /**
     * Both branches navigate to the trimming screen with the video path, the upload flag, the
     * current opponent and exercise, and the challenge when acceptMatchButton's tag holds one.
     * Other request codes and non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4: video recorded with the camera, 5: video picked from the gallery
        if (requestCode == 4 && resultCode == RESULT_OK) {
            navigate(R.id.action_createChallengeFragment_to_videoTrimmingFragment) {
                // The field set in dispatchTakeVideoIntent supplies the path, because it is this
                // fragment that chose the output file.
                putString("INTENT_EXTRA_VIDEO_URL", videoUrl)
                putBoolean("INTENT_EXTRA_IS_UPLOAD_VIDEO", isUploadVideo)
                putBoolean(
                    "INTENT_EXTRA_IS_FROM_ALERT",
                    requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_ALERT")
                )
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_USER", viewModel.opponentUser
                )
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_EXERCISE", viewModel.challengeExercise
                )
                // The accept button's tag holds a Challenge when an existing challenge is being
                // answered; the safe cast skips any other tag value.
                val challenge =
                    requireView().findViewById<AppCompatButton>(R.id.acceptMatchButton).tag
                (challenge as? Challenge)?.let {
                    putParcelable("INTENT_EXTRA_CHALLENGE", it)
                }
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // The picked URI is resolved to a file path. A path starting with http: or https:, or
            // a URI that cannot be resolved, gives null, so the trimming screen can receive a null
            // URL. This local shadows the videoUrl field.
            val video: Uri? = data?.data
            val videoUrl = video?.let {
                requireContext().getRealPath(it)?.let {
                    if (!it.startsWith("http:") && !it.startsWith("https:")) {
                        File(it)
                    } else {
                        null
                    }
                }
            }?.absolutePath
            navigate(R.id.action_createChallengeFragment_to_videoTrimmingFragment) {
                putString("INTENT_EXTRA_VIDEO_URL", videoUrl)
                putBoolean("INTENT_EXTRA_IS_UPLOAD_VIDEO", isUploadVideo)
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_USER", viewModel.opponentUser
                )
                putParcelable(
                    "INTENT_EXTRA_CHALLENGE_EXERCISE", viewModel.challengeExercise
                )
                val challenge =
                    requireView().findViewById<AppCompatButton>(R.id.acceptMatchButton).tag
                (challenge as? Challenge)?.let {
                    putParcelable("INTENT_EXTRA_CHALLENGE", it)
                }
            }
        }
    }

    /**
     * Results from screens that pop back to this one arrive as LiveData on this entry's
     * SavedStateHandle. All observers are bound to viewLifecycleOwner, so they detach when the
     * view is destroyed and reattach with the latest values when it is rebuilt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide is bound to the fragment so that image loads follow its lifecycle.
        glideRequests = Glide.with(this)
        requireView().findViewById<AppCompatButton>(R.id.createMatchButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.randomOpponentButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.searchForUserButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.removeButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.exerciseButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.uploadVideoButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.resetButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.closeButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.viewProfileButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.acceptMatchButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.rejectMatchButton).setOnClickListener(this)
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<ChallengeUser>("INTENT_EXTRA_CHALLENGE_USER")
            ?.observe(viewLifecycleOwner, UserChallengeObserver(this))
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("INTENT_EXTRA_CHALLENGE_EXERCISE")
            ?.observe(viewLifecycleOwner, ExerciseChallengeObserver(0, this))
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("INTENT_EXTRA_IS_DISPLAY_PRIVATE")
            ?.observe(viewLifecycleOwner, PrivateFlagObserver(this))
        viewLifecycleOwner.observe(viewModel.challengeDetailsState,
            ChallengeListStateObserver(this)
        )
        viewLifecycleOwner.observe(viewModel.randomOpponentState,
            RandomOpponentStateObserver(this)
        )
        viewLifecycleOwner.observe(viewModel.createChallengeState,
            ChallengeCreateStateObserver(this)
        )
        viewLifecycleOwner.observe(viewModel.acceptRejectState,
            CreateChallengeStateHandler(this)
        )
        // Details are fetched only for a positive id. A missing argument yields the default -1
        // and, like 0, is skipped; an id of 17 calls getChallengeDetails(17).
        arguments?.getInt("INTENT_EXTRA_CHALLENGE_ID", -1)?.takeIf { it > 0 }?.let {
            viewModel.getChallengeDetails(it)
        }
    }

    /**
     * Handles every button wired in onViewCreated; tags set on views elsewhere carry the user id,
     * the challenge id and the private flag.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.closeButton -> {
                requireActivity().onBackPressed()
            }
            // Nothing happens until both an opponent and an exercise are set. A Boolean true in
            // the exercise button's tag marks a private challenge, which is created directly with
            // no video; otherwise the camera opens with isUploadVideo cleared.
            R.id.createMatchButton -> {
                if (viewModel.opponentUser != null && viewModel.challengeExercise != null) {
                    val isPrivate = requireView().findViewById<AppCompatButton>(R.id.exerciseButton)
                        .tag as? Boolean ?: false
                    if (isPrivate) {
                        viewModel.createChallenge(null, null, null, null, "private")
                    } else {
                        isUploadVideo = false
                        dispatchTakeVideoIntent()
                    }
                }
            }
            R.id.exerciseButton -> {
                if (viewModel.opponentUser != null) {
                    navigate(R.id.action_createChallengeFragment_to_challengeExerciseFragment) {
                        putParcelable("INTENT_EXTRA_CHALLENGE_EXERCISE", viewModel.challengeExercise)
                        putBoolean("INTENT_EXTRA_IS_DISPLAY_PRIVATE", !isDisplayPrivate)
                    }
                    // Cleared so that, on return, the observer is given null rather than the last
                    // random-opponent result again.
                    viewModel.randomOpponentState.value = null
                }
            }
            R.id.viewProfileButton -> {
                navigate(R.id.global_action_profile) {
                    putInt("INTENT_EXTRA_USER_ID", v?.tag as Int)
                }
            }
            R.id.searchForUserButton -> {
                navigate(R.id.action_createChallengeFragment_to_selectUserFragment)
            }
            R.id.randomOpponentButton -> {
                // The saved-state user is removed first so that a user chosen earlier by search is
                // not delivered again over the random result.
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<ChallengeUser>("INTENT_EXTRA_CHALLENGE_USER")
                viewModel.opponentUser = null
                viewModel.searchRandomUser()
            }
            // Both buttons return the screen to its initial state. They drop the saved-state user,
            // flip the groups back, reset the exercise label, and clear the opponent, exercise and
            // random state on the view model.
            R.id.removeButton, R.id.resetButton -> {
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<ChallengeUser>(
                    "INTENT_EXTRA_CHALLENGE_USER"
                )
                requireView().findViewById<Group>(R.id.selectionUserGroup).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.userSelectionGroup).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.removeButton).visibility = View.GONE
                requireView().findViewById<MaterialTextView>(R.id.step33TextView).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.selectRandomOpponentGroup).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.exerciseButton).setText(R.string.label_select_your_exercise)
                viewModel.opponentUser = null
                viewModel.challengeExercise = null
                viewModel.randomOpponentState.value = null
            }
            // isUploadVideo is set before a source is picked, so both the camera and the gallery
            // path carry true to the trimming screen.
            R.id.uploadVideoButton -> {
                isUploadVideo = true
                val imagePickerDialogFragment = ImagePickerDialogFragment()
                imagePickerDialogFragment.onCameraPicked = {
                    dispatchTakeVideoIntent()
                }
                imagePickerDialogFragment.onGalleryPicked = {
                    openGallery()
                }
                imagePickerDialogFragment.show(childFragmentManager, ImagePickerDialogFragment::class.java.simpleName)
            }
            R.id.acceptMatchButton -> {
                isUploadVideo = false
                dispatchTakeVideoIntent()
            }
            R.id.rejectMatchButton -> {
                // Passes 2 as the first argument. The challenge id comes from the reject button's
                // tag and falls back to 0 when the tag is not an Int.
                viewModel.acceptOrRejectChallenge(
                    2,
                    (v?.tag as? Int).orZero(),
                    null,
                    null
                )
            }
        }
    }

    /**
     * Hands the system result to EasyPermissions. It calls onPermissionsGranted or
     * onPermissionsDenied and, once all are granted, runs the method annotated with the matching
     * code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Reached from the upload dialog, and again through code 102 once the read permission is
     * granted. A null context makes hasPermissions null, which is treated as not granted.
     */
    @AfterPermissionGranted(102)
    fun openGallery() {
        val hasPermissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                context?.let { EasyPermissions.hasPermissions(it, Manifest.permission.READ_MEDIA_VIDEO) }
            }
            else -> {
                context?.let { EasyPermissions.hasPermissions(it, Manifest.permission.READ_EXTERNAL_STORAGE) }
            }
        }
        var exception: ActivityNotFoundException? =
            if (hasPermissions == true) {
                try {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "video/*"
                    startActivityForResult(intent, 5)
                    null
                } catch (e: ActivityNotFoundException) {
                    e
                }
            } else {
                // Below API 33, both remaining branches request READ_EXTERNAL_STORAGE.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.rationale_gallery),
                            102,
                            Manifest.permission.READ_MEDIA_VIDEO,
                        )
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.rationale_gallery),
                            102,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        )
                    }
                    else -> {
                        EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.rationale_gallery),
                            102,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        )
                    }
                }
                null
            }
        // A snackbar is shown only when no app could handle the document picker; a permission
        // request leaves exception null.
        exception?.also {
            requireContext().showSnackbar(view, message = "No any apps found to open.")
        }
    }

    /**
     * Empty; the AfterPermissionGranted methods resume the flow after a grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * The settings dialog is offered only when a permission is permanently denied and the system
     * will not ask again. A plain denial does nothing, so tapping again asks once more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }
}
