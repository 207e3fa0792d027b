/*
 * Shows a preview of the video whose path arrives in the fragment arguments, collects visibility,
 * description and hash tags, and submits them as a story through ChallengeViewModel. Hash tags
 * picked on the hash tag screen come back through this back stack entry's saved state, under the
 * same key used to send them out. On submit, the fragment is handed to FileRequestBody as its
 * progress listener, so onProgress drives the progress overlay. When the save switch is on, the
 * same file is also copied into the device's shared video collection.
 */
package com.cyrelin.app.ui.home.challenge.create.uploadvideo

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import com.cyrelin.app.R
import app.challenge.create.ChallengeViewModel
import com.cyrelin.app.challenge.create.HashTagObserver
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.HashTag
import app.ui.filter.FileRequestBody
import app.uploadvideo.UploadStateObserver
import app.util.navigate
import app.util.observe
import app.util.textValue
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_upload_video.*
import app.util.compressFile
import app.util.mimeType
import java.io.File
import java.io.FileInputStream
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The ProgressListener side is what lets the upload body report progress back into this screen.
 */
class UploadVideoFragment : BaseFragment(R.layout.fragment_upload_video), FileRequestBody.ProgressListener {
    private val viewModel by viewModel<ChallengeViewModel>()
    private lateinit var glideRequests: RequestManager
    /**
     * Read once from the arguments and used as a local file path for the preview, the upload, the
     * thumbnail and the media copy.
     */
    private var videoUrl: String? = null

    override fun onStart() {
        super.onStart()
        // The hash tag screen writes its result into this entry's saved state, so observing it
        // here picks up the selection on return.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<HashTag>?>(
            "INTENT_EXTRA_HASH_TAG"
        )
            ?.observe(viewLifecycleOwner, HashTagObserver(this))
    }

    /**
     * The overlay stays hidden until the first report, and every report makes it visible again.
     */
    override fun onProgress(progress: Int) {
        progressConstraintLayout.visibility = View.VISIBLE
        progressBar.progress = progress
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        videoUrl = requireArguments().getString("INTENT_EXTRA_VIDEO_URL")
        glideRequests.load(videoUrl)
            .into(playerView)
        // The chosen label is cast to String and sent as is to createStory, so these texts are the
        // values the request carries.
        videoStateSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.simple_spinner_item_upload_video,
            arrayOf("Public", "Private").asList()
        )
        // All three views route to onClick through this fragment.
        hashTagEditText.setOnClickListener(this)
        hashTabButton.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        viewLifecycleOwner.observe(
            viewModel.cancelChallengeState,
            UploadStateObserver(this)
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The current selection goes along, so the hash tag screen opens with it.
            R.id.hashTabButton, R.id.hashTagEditText -> navigate(R.id.action_uploadVideoFragment_to_hashTagFragment) {
                putParcelableArrayList("INTENT_EXTRA_HASH_TAG", viewModel.selectedHashTags)
            }
            R.id.submitButton -> {
                // joinToString uses ", ", so ids 3 and 7 become "3, 7"; with no tags the string is
                // empty and submit does nothing.
                val hashTagIds = viewModel.selectedHashTags.map { it.id }.joinToString()
                if (hashTagIds.isEmpty())
                    return
                // Both constructions require videoUrl to be non-null.
                val videoBody = FileRequestBody(File(videoUrl!!), this)
                val thumbnail = compressFile(requireContext(), File(videoUrl!!))
                viewModel.createStory(
                    videoStateSpinner.selectedItem as String,
                    describeVideoEditText.textValue(),
                    hashTagIds,
                    videoBody,
                    thumbnail
                )
                if (saveSwitch.isChecked) {
                    // Keep a copy of the video in the device's media store
                    val resolver = context?.contentResolver
                    val path = videoUrl?.run {
                        File(this)
                    }
                    val newMediaDetails = ContentValues().apply {
                        // For a path ending in clip.mp4, title, display name and description all
                        // become clip.
                        put(MediaStore.Video.Media.TITLE, path?.nameWithoutExtension)
                        put(MediaStore.Video.Media.DISPLAY_NAME, path?.nameWithoutExtension)
                        put(MediaStore.Video.Media.DESCRIPTION, path?.nameWithoutExtension)
                        put(MediaStore.Video.Media.MIME_TYPE, path?.mimeType)
                        // DATE_ADDED is stored in seconds, while DATE_TAKEN below takes
                        // milliseconds.
                        put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                        }
                    }
                    var uri: Uri? = null
                    try {
                        uri = resolver?.insert(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            newMediaDetails
                        )
                        // If the insert returned no uri or there is no context, os is null, and
                        // the loop still reads the file but writes nothing.
                        val os = if (null != uri && resolver != null)
                            resolver.openOutputStream(uri)
                        else
                            null
                        os.use {
                            val inStream = FileInputStream(path)
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            var band = 1
                            // band starts at 1 only to enter the loop; read returns -1 at end of
                            // file, which stops it.
                            while (band > 0) {
                                band = inStream.read(buffer)
                                if (band > 0) {
                                    os?.write(buffer, 0, band)
                                }
                            }
                            inStream.close()
                            os?.close()
                        }
                    } catch (e: Exception) {
                        // Any failure after the insert removes the new row, so no empty entry is
                        // left in the collection.
                        if (null != uri && resolver != null) {
                            resolver.delete(uri, null, null)
                        }
                    }
                }
            }
        }
    }
}
