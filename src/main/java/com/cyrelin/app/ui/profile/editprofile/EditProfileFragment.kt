/*
 * Lets the user edit their profile and account settings. On view creation the form is filled from
 * a profile passed in the fragment arguments, and every control is wired to the single click
 * handler. That handler validates the form, builds multipart fields and starts
 * EditProfileCoroutine on the view model. Image picking goes through ImagePickerUtils, so the
 * fragment's activity and permission results are forwarded to it. Its callbacks store the chosen
 * file in selectedImageFile, which the save branch reads later. Loading, error, profile, logout
 * and delete outcomes come back through LiveData observers bound to the view lifecycle.
 */
package com.cyrelin.app.ui.profile.editprofile

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.viewModelScope
import app.constants.AppConstants
import app.constants.ImagePickerDialog
import app.network.ApiResult
import app.profile.EditProfileCoroutine
import app.profile.ProfileViewModel
import profilesetup.DateSetListener
import app.training.session.DialogClickListener
import app.ui.base.BaseFragment
import app.ui.filter.ImagePickerUtils
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.makeramen.roundedimageview.RoundedImageView
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.textValue
import app.util.isValidEmail
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.launch
import listeners.DismissClickListener
import listeners.ErrorObserver
import listeners.LoadingObserver
import listeners.ProfileObserver
import listeners.SignedOutObserver
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

class EditProfileFragment : BaseFragment(R.layout.fragment_edit_profile) {
    companion object {
        /**
         * Used to preselect the first entry of the position and jersey spinners before any stored
         * value is applied.
         */
        private const val ZERO_VALUE = 0
    }

    /**
     * Resolved through Koin on first access, so the observers in onViewCreated and the click
     * branches all share one ProfileViewModel instance.
     */
    val viewModel by lazy { getViewModel<ProfileViewModel>() }
    private lateinit var glideRequests: RequestManager
    /**
     * Set only by the image picker callback and read by the save branch; null means no new image
     * is sent with the update.
     */
    private var selectedImageFile: File? = null
    /**
     * Read from the fragment arguments in onViewCreated; when absent the form stays empty and the
     * save branch sends a position id of "-1".
     */
    private var profile: ProfileModal? = null

    /**
     * Hands every activity result to ImagePickerUtils, which was given this fragment when a camera
     * or gallery pick started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        ImagePickerUtils.onActivityResult(requestCode, resultCode, intent)
    }

    private val imagePickerCallback = object : ImagePickerUtils.Callback {
        override fun onPickingStarted() {
            // Uses the nullable view, so a callback that arrives after the view is gone does
            // nothing instead of throwing.
            val progressLayout: ApiViewStateConstraintLayout? = view?.findViewById(R.id.progressLayout)
            progressLayout?.showLoading()
        }

        // The image view is shown and the file is stored only when the view still exists, so a
        // late callback leaves selectedImageFile unchanged.
        override fun onImagePicked(file: String) {
            val profileImageView: RoundedImageView? = view?.findViewById(R.id.profileImageView)
            profileImageView?.run {
                Glide.with(this@EditProfileFragment).load(file).into(this)
                // An empty path clears the selection, so a later save sends no image part.
                selectedImageFile = if (file.isEmpty()) null else File(file)
            }
        }

        override fun onImagesPicked(paths: ArrayList<*>) {
        }

        override fun onPickingFinished() {
            val progressLayout: ApiViewStateConstraintLayout? = view?.findViewById(R.id.progressLayout)
            progressLayout?.showContent()
        }
    }

    /**
     * Chosen through ImagePickerDialog in the profile image click branch; requireView here throws
     * if the view is already destroyed.
     */
    private val permissionCallback = object : ImagePickerUtils.SourceListener {
        override fun onCameraSelected() {
            val progressLayout: ApiViewStateConstraintLayout = requireView().findViewById(R.id.progressLayout)
            ImagePickerUtils.pickFromCamera(this@EditProfileFragment, progressLayout, imagePickerCallback)
        }

        override fun onGallerySelected() {
            val progressLayout: ApiViewStateConstraintLayout = requireView().findViewById(R.id.progressLayout)
            ImagePickerUtils.pickFromGallery(this@EditProfileFragment, progressLayout, imagePickerCallback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)
        profile = arguments?.getParcelable("INTENT_EXTRA_PROFILE")

        val saveButton: MaterialButton = view.findViewById(R.id.saveButton)
        // Each control registers this fragment as its listener, and onClick below tells them apart
        // by view id.
        saveButton.setOnClickListener(this)

        val deleteAccountButton: MaterialButton = view.findViewById(R.id.deleteAccountButton)
        deleteAccountButton.setOnClickListener(this)

        val profileImageView: RoundedImageView = view.findViewById(R.id.profileImageView)
        profileImageView.setOnClickListener(this)

        val closeImageView: AppCompatImageView = view.findViewById(R.id.closeImageView)
        closeImageView.setOnClickListener(this)

        val faqViewButton: MaterialButton = view.findViewById(R.id.faqViewButton)
        faqViewButton.setOnClickListener(this)

        val editButton: MaterialButton = view.findViewById(R.id.editButton)
        editButton.setOnClickListener(this)

        val ageEditView: MaterialTextView = view.findViewById(R.id.ageEditView)
        ageEditView.setOnClickListener(this)

        val logoutButton: MaterialButton = view.findViewById(R.id.logoutButton)
        logoutButton.setOnClickListener(this)

        val trainingCalButton: MaterialButton = view.findViewById(R.id.trainingCalButton)
        trainingCalButton.setOnClickListener(this)

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // registered again if the view is recreated.
        viewLifecycleOwner.observe(viewModel.errorMessage, ErrorObserver(this))
        viewLifecycleOwner.observe(viewModel.apiState, LoadingObserver(this))
        viewLifecycleOwner.observe(viewModel.profileResult, ProfileObserver(this))
        viewLifecycleOwner.observe(viewModel.logoutState, SignedOutObserver(this))
        // Account deletion reuses the sign-out observer, so a finished delete is handled in the
        // same way as a logout.
        viewLifecycleOwner.observe(viewModel.deleteAccountState, SignedOutObserver(this))

        // Fills the form only when a profile was passed; the spinner adapters are also set only
        // here.
        profile?.let { profileResponse ->
            val profileImageView: RoundedImageView = view.findViewById(R.id.profileImageView)
            glideRequests.loadImage(
                profileImageView,
                profileResponse.user.image,
                R.drawable.ic_avatar,
                8
            )

            val nameEditText: AppCompatEditText = view.findViewById(R.id.nameEditText)
            nameEditText.setText(profileResponse.user.name)

            val userNameEditText: AppCompatEditText = view.findViewById(R.id.userNameEditText)
            userNameEditText.setText(profileResponse.user.username)

            val emailEditText: AppCompatEditText = view.findViewById(R.id.emailEditText)
            emailEditText.setText(profileResponse.user.email)

            val ageEditView: MaterialTextView = view.findViewById(R.id.ageEditView)
            ageEditView.text = profileResponse.user.dob.orEmpty()

            val notificationSwitch: SwitchMaterial = view.findViewById(R.id.notificationSwitch)
            // The stored flag is an int, and only the value 1 turns the switch on.
            notificationSwitch.isChecked = profileResponse.user.isNotification == 1

            val genderSpinner: AppCompatSpinner = view.findViewById(R.id.genderSpinner)
            genderSpinner.adapter = ArrayAdapter(
                requireContext(), R.layout.simple_spinner_item,
                AppConstants.genders
            )
            // The selection is the position of the stored gender string within
            // AppConstants.genders.
            genderSpinner.setSelection(
                AppConstants.genders.indexOf(profileResponse.user.gender)
            )

            val positionSpinner: AppCompatSpinner = view.findViewById(R.id.positionSpinner)
            positionSpinner.adapter = ArrayAdapter(
                requireContext(), R.layout.simple_spinner_item,
                profileResponse.positions.map { it.name }
            )
            // Defaults to the first position, then moves to the stored one when the user has a
            // non-empty position name. For example, with positions [A, B, C] and position name
            // "B", the selection becomes index 1.
            positionSpinner.setSelection(ZERO_VALUE)
            profileResponse.user.positionName?.takeIf { it.isNotEmpty() }?.let {
                positionSpinner.setSelection(
                    profileResponse.positions.map { it.name }
                        .indexOf(profileResponse.user.positionName)
                )
            }

            // Jersey numbers are matched as strings, so a stored jerseyNumber of 7 selects the
            // entry "7" in AppConstants.numberStrings.
            val jerseySpinner: AppCompatSpinner = view.findViewById(R.id.jerseySpinner)
            jerseySpinner.adapter = ArrayAdapter(
                requireContext(), R.layout.simple_spinner_item,
                AppConstants.numberStrings
            )
            jerseySpinner.setSelection(ZERO_VALUE)
            profileResponse.user.jerseyNumber?.let {
                jerseySpinner.setSelection(
                    AppConstants.numberStrings.indexOf(it.toString())
                )
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Scopes the branches to the fragment's root view, so the bare findViewById calls below
        // search this layout.
        with(requireView()) {
            when (view?.id) {
                R.id.ageEditView -> {
                    val newCalendar = Calendar.getInstance()
                    // Opens at today's date. Setting maxDate to now stops the user from picking a
                    // future birth date.
                    DatePickerDialog(
                        requireContext(), DateSetListener(2, this@EditProfileFragment),
                        newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH)
                    ).also {
                        it.datePicker.maxDate = newCalendar.timeInMillis
                    }.show()
                }
                R.id.closeImageView -> requireActivity().onBackPressed()
                R.id.profileImageView -> {
                    val pickerDialog = ImagePickerDialog()
                    pickerDialog.sourceListener = permissionCallback
                    // The non-null assertion throws if the fragment is no longer attached to an
                    // activity.
                    pickerDialog.show(activity?.supportFragmentManager!!, "EditProfilePic")
                }
                R.id.saveButton -> {
                    // Each lazy delegate is read right after it is declared, so it acts as a
                    // direct lookup.
                    val nameEditText: AppCompatEditText by lazy { findViewById(R.id.nameEditText) }
                    val name = nameEditText.textValue()

                    val userNameEditText: AppCompatEditText by lazy { findViewById(R.id.userNameEditText) }
                    val userName = userNameEditText.textValue()

                    val ageEditView: MaterialTextView by lazy { findViewById(R.id.ageEditView) }
                    val dob = ageEditView.textValue()

                    val genderSpinner: AppCompatSpinner by lazy { findViewById(R.id.genderSpinner) }
                    val gender = genderSpinner.selectedItem.toString()

                    val emailEditText: AppCompatEditText by lazy { findViewById(R.id.emailEditText) }
                    val email = emailEditText.textValue()

                    val positionSpinner: AppCompatSpinner by lazy { findViewById(R.id.positionSpinner) }
                    // Spinner indices match profile.positions because the adapter was built from
                    // the same list in onViewCreated. With the selection at 1 and positions [A(id
                    // 4), B(id 9)], the value sent is "9".
                    val positionId = (profile?.positions?.get(positionSpinner.selectedItemPosition)?.id ?: -1).toString()

                    val jerseySpinner: AppCompatSpinner by lazy { findViewById(R.id.jerseySpinner) }
                    val jerseyNumber = jerseySpinner.selectedItem.toString()

                    val notificationSwitch: SwitchMaterial by lazy { findViewById(R.id.notificationSwitch) }
                    val isNotifyChecked = if (notificationSwitch.isChecked) 1 else 0

                    val file = selectedImageFile

                    // Checks run in order and stop at the first failure. Empty name with a bad
                    // email reports only the name error, and nothing is sent until every check
                    // passes.
                    when {
                        name.isEmpty() -> {
                            viewModel.errorMessage.value = R.string.error_msg_name
                        }
                        userName.isEmpty() -> {
                            viewModel.errorMessage.value = R.string.error_msg_username
                        }
                        dob.isEmpty() -> {
                            viewModel.errorMessage.value = R.string.error_msg_age
                        }
                        email.isEmpty() || !email.isValidEmail() -> {
                            viewModel.errorMessage.value = R.string.error_msg_email
                        }
                        else -> {
                            // Each value becomes a plain text multipart part keyed by the request
                            // field name. The switch is sent as "1" or "0".
                            val fields = hashMapOf<String, RequestBody>()
                            fields["type"] = "profile".toRequestBody()
                            // The user id comes from the session held by the view model, not from
                            // the passed profile.
                            fields["user_id"] = viewModel.userSession.getUserId().toString().toRequestBody()
                            fields["name"] = name.toRequestBody()
                            fields["username"] = userName.toRequestBody()
                            fields["dob"] = dob.toRequestBody()
                            fields["gender"] = gender.toRequestBody()
                            fields["email"] = email.toRequestBody()
                            fields["player_position_id"] = positionId.toRequestBody()
                            fields["jersey_number"] = jerseyNumber.toRequestBody()
                            fields["is_notification"] = isNotifyChecked.toString().toRequestBody()

                            // Optional image part, handed over to the upload coroutine
                            val imagePart = AtomicReference<MultipartBody.Part?>()
                            file?.let {
                                val fileRequest = it.asRequestBody()
                                imagePart.set(
                                    MultipartBody.Part.createFormData(
                                        "image", file.name, fileRequest
                                    )
                                )
                            }

                            // Marks the request as loading before launching, so LoadingObserver
                            // sees the state before any result arrives.
                            viewModel.apiState.value = ApiResult.Loading()
                            // Launched in viewModelScope, so the request is tied to the view
                            // model's lifetime rather than the fragment's view.
                            viewModel.viewModelScope.launch(
                                block = EditProfileCoroutine(viewModel, imagePart, fields)
                            )
                        }
                    }
                }
                R.id.deleteAccountButton -> {
                    with(requireContext()) {
                        // Deletion always goes through a confirmation dialog first. Yes hands off
                        // to DialogClickListener with this fragment, and No only closes the
                        // dialog.
                        AlertDialog.Builder(this).also { builder ->
                            builder.setTitle(R.string.app_name)
                            builder.setMessage(R.string.msg_confirm_delete_account)
                            builder.setPositiveButton(R.string.button_yes,
                                DialogClickListener(
                                    this@EditProfileFragment,
                                    1
                                )
                            )
                            builder.setNegativeButton(R.string.button_no, DismissClickListener())
                        }.create().show()
                    }
                }
                R.id.faqViewButton -> {
                    // Opens the agreement screen with the slug "faq" in the navigation arguments.
                    navigate(R.id.action_editProfileFragment_to_agreementFragment2) {
                        putString("INTENT_EXTRA_SLUG", "faq")
                    }
                }
                R.id.editButton -> {
                    navigate(R.id.action_editProfileFragment_to_changePasswordFragment)
                }
                // Only starts the logout; the result comes back through logoutState to
                // SignedOutObserver.
                R.id.logoutButton -> viewModel.logout()
                R.id.trainingCalButton -> navigate(R.id.action_editProfileFragment_to_trainingNotificationFragment)
                else -> {}
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards permission results so ImagePickerUtils can continue a camera or gallery pick
        // that asked for permissions.
        ImagePickerUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
