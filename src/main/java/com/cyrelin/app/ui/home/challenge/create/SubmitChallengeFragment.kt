/*
 * Runs the screen where a recorded video is submitted as a new challenge or as the answer to an
 * existing one. onViewCreated copies the navigation arguments (video path, title, opponent,
 * exercise and an optional challenge) into the views and into ChallengeViewModel, then observes
 * the view model's create and accept/reject states through handler objects. onStart observes hash
 * tags sent back from the picker screen. On submit, the video is uploaded through a
 * FileRequestBody whose progress arrives in onProgress.
 */
package com.cyrelin.app.ui.home.challenge.create

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import app.challenge.create.ChallengeViewModel
import com.cyrelin.app.challenge.create.HashTagObserver
import app.challenge.create.SubmitChallengeAlertStateHandler
import app.challenge.create.SubmitChallengeStateHandler
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.util.compressFile
import app.ui.filter.FileRequestBody
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.orZero
import app.util.textValue

class SubmitChallengeFragment : BaseFragment(R.layout.fragment_submit_challenge),
    FileRequestBody.ProgressListener {

    private lateinit var glideRequests: RequestManager
    private val viewModel: ChallengeViewModel by viewModel()
    /**
     * Local file path of the video, read from the arguments. Every submit path wraps it in File
     * with !!, so it must be set before either button is clicked.
     */
    private var videoUrl: String? = null

    override fun onStart() {
        super.onStart()
        // Hash tags picked on the hash tag screen come back through the saved state handle
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<com.cyrelin.app.ui.common.model.HashTag>>(
            "INTENT_EXTRA_HASH_TAG"
        )!!.observe(
            viewLifecycleOwner,
            HashTagObserver(this, 0)
        )
    }

    /**
     * Called by the FileRequestBody created in onClick while the upload runs. It shows the
     * progress overlay on each call and never hides it here.
     */
    override fun onProgress(progress: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.progressConstraintLayout).visibility =
            View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        videoUrl = requireArguments().getString("INTENT_EXTRA_VIDEO_URL")
        requireArguments().getString("INTENT_EXTRA_TITLE")?.let {
            requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = it
        }
        requireArguments().getParcelable<ChallengeUser?>("INTENT_EXTRA_CHALLENGE_USER")?.let {
            viewModel.opponentUser = it
            glideRequests.loadImage(
                requireView().findViewById<RoundedImageView>(R.id.player2ProfileImageView),
                it.image,
                R.drawable.ic_avatar
            )
            // This view is loaded again from the challenge image below when a challenge argument
            // is present. Glide then replaces this request with the later one for the same view.
            glideRequests.loadImage(
                requireView().findViewById<AppCompatImageView>(R.id.opponentBgImageView),
                it.image
            )
            requireView().findViewById<MaterialTextView>(R.id.player2NameTextView).text =
                it.name
        }

        requireArguments().getParcelable<ChallengeExercise?>("INTENT_EXTRA_CHALLENGE_EXERCISE")
            ?.let {
                // Stored on the view model, which keeps it across configuration changes for later
                // use by its calls.
                viewModel.challengeExercise = it
                requireView().findViewById<MaterialTextView>(R.id.typeTextView).text =
                    it.name
            }

        // When an existing challenge is passed in, its title and hash tags are fixed, so both
        // fields are filled from it and disabled.
        arguments?.getParcelable<Challenge?>("INTENT_EXTRA_CHALLENGE")?.let {
            glideRequests.loadImage(
                requireView().findViewById<AppCompatImageView>(R.id.opponentBgImageView),
                it.image
            )
            requireView().findViewById<AppCompatEditText>(R.id.titleEditText).setText(it.title)
            requireView().findViewById<AppCompatEditText>(R.id.titleEditText).isEnabled = false
            requireView().findViewById<MaterialTextView>(R.id.hashTagEditText).isEnabled = false
            requireView().findViewById<MaterialTextView>(R.id.hashTagEditText).text = it.hashtags
        }


        userSession.getUser()?.let {
            glideRequests.loadImage(
                requireView().findViewById<RoundedImageView>(R.id.player1ProfileImageView),
                it.image,
                R.drawable.ic_avatar
            )
            requireView().findViewById<MaterialTextView>(R.id.player1NameTextView).text =
                it.name
        }
        // Glide decodes a preview frame from the local video path into an image view.
        glideRequests.load(videoUrl)
            .into(requireView().findViewById<AppCompatImageView>(R.id.player1PlayerView))
        // The fragment is the click listener for both views, and onClick tells them apart by id.
        requireView().findViewById<MaterialTextView>(R.id.hashTagEditText).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(this)
        viewLifecycleOwner.observe(
            viewModel.createChallengeState,
            SubmitChallengeStateHandler(this)
        )
        viewLifecycleOwner.observe(
            viewModel.acceptRejectState,
            SubmitChallengeAlertStateHandler(this)
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.hashTagEditText -> {
                // Sends the current selection so the picker opens with those tags already marked.
                // The picked tags come back through the saved state handle observed in onStart.
                this.navigate(R.id.action_submitChallengeFragment_to_hashTagFragment) {
                    putParcelableArrayList("INTENT_EXTRA_HASH_TAG", viewModel.selectedHashTags)
                }
            }
            // The presence of the challenge argument picks the branch: without it a new challenge
            // is created, and with it the existing challenge is answered.
            R.id.submitButton -> if (arguments?.getParcelable<Challenge>(
                    "INTENT_EXTRA_CHALLENGE"
                ) == null
            ) {
                val title = (requireView().findViewById<AppCompatEditText>(R.id.titleEditText)).textValue()
                // Passing this fragment as listener routes upload progress to onProgress. The same
                // video path is also run through compressFile, and both results go to the view
                // model.
                val filePart = FileRequestBody(File(videoUrl!!), this)
                val file = compressFile(requireContext(), File(videoUrl!!))
                // Hash tag ids are joined with joinToString's default ", " separator, so ids 3 and
                // 7 become "3, 7".
                val challengeId = viewModel.selectedHashTags.map { it.id }.joinToString()
                viewModel.createChallenge(
                    filePart,
                    file,
                    title,
                    challengeId,
                    "public"
                )
            } else {
                // Sends status 1 for the passed challenge. If that challenge has a null id, orZero
                // sends 0 instead.
                viewModel.acceptOrRejectChallenge(
                    status = 1,
                    id = (arguments?.getParcelable<Challenge?>("INTENT_EXTRA_CHALLENGE")?.id).orZero(),
                    videoFile = FileRequestBody(File(videoUrl!!), this),
                    imageFile = compressFile(requireContext(), File(videoUrl!!))
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
