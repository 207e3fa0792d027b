package signup

import app.authentication.signup.SignUpViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/** Once the device token is known, sends the completed profile (date of birth, gender, position, optional photo). */
class ProfileSubmitListener(
    private val viewModel: SignUpViewModel,
    private val dob: String,
    private val gender: String,
    private val positionId: String,
    private val file: File?
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        val text = "text/plain".toMediaTypeOrNull()
        val photo = kotlin.jvm.internal.Ref.ObjectRef<MultipartBody.Part?>()
        photo.element = file?.let { MultipartBody.Part.createFormData("image", it.name, it.asRequestBody("image/*".toMediaTypeOrNull())) }
        val fields = hashMapOf<String, RequestBody?>(
            "dob" to dob.toRequestBody(text),
            "gender" to gender.toRequestBody(text),
            "player_position_id" to positionId.toRequestBody(text),
            "device_token" to (if (task.isSuccessful) task.result else null)?.toRequestBody(text),
            "device_id" to "android".toRequestBody(text)
        )
        viewModel.completeProfile(photo, fields)
    }
}
