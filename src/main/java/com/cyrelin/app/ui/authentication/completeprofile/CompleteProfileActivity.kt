/*
 * Collects a date of birth, gender, position and optional profile photo, then submits them to the
 * sign-up view model once a push token has been fetched. The position spinner's selected index is
 * used directly as an index into positions, so that list must stay in the same order as the
 * spinner's items. Spinner choices are copied into text views, and tapping those text views opens
 * the spinners. The image picker is a shared object that is set up just before each camera or
 * gallery launch, and this activity forwards activity results and permission results to it so it
 * can finish. Errors and the submit result reach the screen through observers on the sign-up view
 * model.
 */
package com.cyrelin.app.ui.authentication.completeprofile

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.ui.base.BaseActivity
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Position
import com.google.firebase.messaging.FirebaseMessaging
import app.constants.AppConstants
import app.constants.ImagePickerDialog
import app.util.getString
import app.util.showSnackbar
import app.ui.filter.ImagePickerUtils
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.android.synthetic.main.activity_complete_profile.*
import app.profilesetup.CompleteProfileOptionsObserver
import app.profilesetup.CompleteProfileStateObserver
import profilesetup.DateSelectedListener
import app.profilesetup.ShowDobErrorAction
import signup.ProfileSubmitListener
import app.authentication.signup.SignUpViewModel
import app.train.TrainViewModel
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import app.util.isNetworkAvailable
import app.util.observe
import app.util.textValue

class CompleteProfileActivity : BaseActivity(R.layout.activity_complete_profile), AdapterView.OnItemSelectedListener {

    /**
     * Set only when a picked path arrives while the image view exists; an empty path resets it to
     * null, and it is submitted as is, null included.
     */
    private var profileImageFile: File? = null

    //View Model
    private val profileViewModel: SignUpViewModel by lazy {
        // Resolved on first access, which happens in onCreate when the observers are attached.
        this.getViewModel<SignUpViewModel>()
    }
    private val positionViewModel: TrainViewModel by lazy {
        this.getViewModel<TrainViewModel>()
    }

    /**
     * Indexed by spinner position in onItemSelected and on submit, so index 2 of the spinner means
     * positions[2].
     */
    val positions = arrayListOf<Position>()
    private val pickerCallback = object: ImagePickerUtils.PickerCallback {
        override fun onProcessingStarted() {
            progressLayout?.showLoading(emptyList<Int>())
        }

        override fun onProcessingFinished() {
            progressLayout?.showContent(emptyList<Int>())
        }

        override fun onImagePicked(path: String) {
            // If the image view is gone, the picked path is ignored and profileImageFile keeps its
            // previous value.
            profileImageView?.let {
                Glide.with(this@CompleteProfileActivity).load(path).into(it)
                profileImageFile = if (path.isEmpty()) null else File(path)
            }
        }

        // Multiple selections are ignored; only a single picked path updates the profile image.
        override fun onImagesPicked(paths: ArrayList<*>) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        positionTextView.setOnClickListener(this)
        genderTextView.setOnClickListener(this)
        profileImageView.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        ageEditText.setOnClickListener(this)
        // Both spinners share this listener, and onItemSelected tells them apart by the parent's
        // id.
        positionSpinner.onItemSelectedListener = this
        genderSpinner.onItemSelectedListener = this

        observe(profileViewModel.errorMessage, ShowDobErrorAction(this))
        observe(profileViewModel.userResult, CompleteProfileStateObserver(this))
        observe(positionViewModel.trainModesLiveData, CompleteProfileOptionsObserver(this))
        // Requested after the observers are attached, so the result is delivered to
        // CompleteProfileOptionsObserver.
        positionViewModel.trainModes()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker can finish a camera or gallery request and report back through
        // pickerCallback.
        ImagePickerUtils.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ImagePickerUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(parent?.id) {
            R.id.positionSpinner -> positionTextView.text = positions[position].name
            // The gender index maps straight into AppConstants.genders, in the same way positions
            // are mapped.
            R.id.genderSpinner -> genderTextView.text = AppConstants.genders[position]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onClick(v: View?) {
        // The base class handles the click first; the ids below are handled only by this screen.
        super.onClick(v)
        when(v?.id) {
            R.id.ageEditText -> {
                val current = Calendar.getInstance()
                DatePickerDialog(
                    this,
                    DateSelectedListener(0, this),
                    current.get(Calendar.YEAR),
                    current.get(Calendar.MONTH),
                    current.get(Calendar.DAY_OF_MONTH)).apply {
                    // Capping the picker at today rules out future birth dates, and the dialog
                    // opens on today's date.
                    this.datePicker.maxDate = current.timeInMillis
                    this.show()
                }
            }

            R.id.profileImageView -> {
                // Hand the picker its progress view, result callback and activity before opening a source
                val listener = object: ImagePickerUtils.SourceListener {
                    override fun onCameraSelected() {
                        ImagePickerUtils.progressView = progressLayout
                        ImagePickerUtils.callback = pickerCallback
                        ImagePickerUtils.cameraOption = false
                        ImagePickerUtils.requestActive = true
                        // An existing reference is kept; otherwise a weak reference to this
                        // activity is created, so the shared picker does not hold the activity
                        // strongly.
                        ImagePickerUtils.activityReference = ImagePickerUtils.activityReference
                            ?: WeakReference(this@CompleteProfileActivity)
                        ImagePickerUtils.openCamera()
                    }

                    override fun onGallerySelected() {
                        ImagePickerUtils.activityReference = ImagePickerUtils.activityReference
                            ?: WeakReference(this@CompleteProfileActivity)
                        ImagePickerUtils.progressView = progressLayout
                        ImagePickerUtils.callback = pickerCallback
                        ImagePickerUtils.galleryOption = false
                        ImagePickerUtils.requestActive = true
                        ImagePickerUtils.openGallery()
                    }
                }
                ImagePickerDialog().apply {
                    // The dialog only reports which source was chosen; the listener sets up the
                    // picker and then opens that source.
                    this.sourceListener = listener
                }.show(supportFragmentManager, "ProfilePic")
            }

            // The text view stands in for the spinner, and clicking it opens the spinner's
            // dropdown.
            R.id.positionTextView -> { positionSpinner.performClick() }

            R.id.genderTextView -> { genderSpinner.performClick() }

            R.id.submitButton -> {
                if (this.isNetworkAvailable()) {
                    val age = ageEditText.textValue()
                    val gender = genderSpinner.selectedItem.toString()
                    // If the selected index has no matching entry, for example when positions is
                    // empty and the index is -1, the click returns without submitting or showing
                    // an error.
                    val position = (positions.getOrNull(positionSpinner.selectedItemPosition) ?: return).id.toString()
                    val file = profileImageFile
                    if (age.isEmpty()) {
                        // A missing date of birth is reported through errorMessage, which
                        // ShowDobErrorAction observes, and nothing is submitted.
                        profileViewModel.errorMessage.value = R.string.error_msg_select_dob
                    } else {
                        // Fetch the push token, then submit the profile with it
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener(ProfileSubmitListener(profileViewModel, age, gender, position, file))
                    }
                } else {
                    // Without a network connection, only an error snackbar is shown and no token
                    // is requested.
                    this.showSnackbar(
                        progressLayout, progressLayout.getString(R.string.no_internet_message),
                        isError = true
                    )
                }
            }
        }
    }
}
