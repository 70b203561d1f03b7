package ia

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.RequestBuilder
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.scene.vo.MPOMRResult
import com.weldano.mpomr.data.MPOMRData
import com.weldano.mpomr.service.MPOMRClient
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model of FreeSMSActivity: it talks to the free SMS/MMS gateway through the MPOMR client, off the main
 * thread, and hands each answer to the screen as an MPOMRResult (TYPE_INIT for the free counts asked on opening,
 * TYPE_SEND_FINISH for a send).
 */
class FreeSmsViewModel : SplashViewModel() {
    private val sendResult = MutableLiveData<MPOMRResult?>()
    private var client: MPOMRClient? = null
    private var requestBuilder: RequestBuilder<Bitmap>? = null

    fun getSendResult(): MutableLiveData<MPOMRResult?> = sendResult

    /** The image request the screen loads attachments with; kept for the images it hands to sendSms. */
    fun setRequestBuilder(builder: RequestBuilder<Bitmap>) {
        requestBuilder = builder
    }

    /** Sets up the gateway client and asks for the line's free and web message counts. */
    fun initialize(context: Context) {
        if (client == null) {
            client = MPOMRClient(APP_KEY, context)
        }
        call(MPOMRResult.TYPE_INIT, MPOMRData().apply { putString("OC", "INIT") })
    }

    /** "01012345678" as "010-1234-5678", "0212345678" as "02-1234-5678"; other numbers as they are. */
    fun formatPhoneNumber(number: String): String {
        val digits = number.replace("-", "").replace("+82", "0")
        return when {
            digits.length == 11 -> "${digits.substring(0, 3)}-${digits.substring(3, 7)}-${digits.substring(7)}"
            digits.length == 10 && digits.startsWith("02") ->
                "${digits.substring(0, 2)}-${digits.substring(2, 6)}-${digits.substring(6)}"
            digits.length == 10 -> "${digits.substring(0, 3)}-${digits.substring(3, 6)}-${digits.substring(6)}"
            else -> number
        }
    }

    /**
     * Sends text from myNumber to numbers: an SMS, or an MMS with the images (as JPEG) when the text is over the
     * SMS length or images are attached.
     */
    fun sendSms(myNumber: String, text: String, isOverLimit: Boolean, numbers: List<String>, images: List<Bitmap>) {
        val request = MPOMRData()
        request.putStringArrayList("RECV_MDN_LIST", ArrayList(numbers))
        request.putString("CALL_MDN", myNumber)
        request.putString("MESSAGE", text)
        if (isOverLimit || images.isNotEmpty()) {
            images.forEach { bitmap ->
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                request.putFileData("image/jpg", out.toByteArray())
            }
            request.putString("OC", "SEND_MMS")
        } else {
            request.putString("OC", "SEND_SMS")
        }
        call(MPOMRResult.TYPE_SEND_FINISH, request)
    }

    private fun call(type: Int, request: MPOMRData) {
        val client = client ?: return
        CoroutineScope(Dispatchers.IO).launch {
            sendResult.postValue(MPOMRResult(type, client.integrateCallAPI(request)))
        }
    }

    companion object {
        private const val APP_KEY = "MINITWORLD"
    }
}
