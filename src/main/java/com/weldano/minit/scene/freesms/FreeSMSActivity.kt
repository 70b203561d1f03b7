/*
 * Lets the user write a text message, attach up to three images, enter or pick recipient numbers
 * and send it all through FreeSmsViewModel, while showing the remaining free and paid message
 * quotas. Recipients live in SmsNumberRow views added to numberContainer at run time, and
 * findReusableRow prunes empty rows so there is room for the next entry. Every text edit runs
 * updateCountLabel, which chooses a 160- or 70-character SMS limit from the characters typed and
 * shows MMS once the limit is passed or an image is attached. Sending checks each number, may warn
 * that the quota is used up, and then hands text, numbers and bitmaps to the view model. The view
 * model's result LiveData, observed in createViewModel, redraws the quotas and shows a success or
 * error dialog.
 */
package com.weldano.minit.scene.freesms

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import ca.FreeSmsBinding
import com.weldano.minit.R
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.vo.AddressInfoVo
import com.weldano.minit.scene.vo.MPOMRResult
import com.weldano.minit.scene.common.dialog.CommonDialogs
import com.weldano.minit.scene.common.dialog.SimpleDialog
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PermissionGroups
import com.weldano.minit.utils.ResourceHelper
import com.weldano.minit.utils.ToastHelper
import ga.DialogLogger
import ia.FreeSmsViewModel
import ia.MessageLengthFilter
import ka.SmsInitResultDialog
import la.SmsNumberRow
import ta.SmsUtil

import java.util.Locale

class FreeSMSActivity : BaseActivity<FreeSmsViewModel>() {
    /**
     * Latest successful result from the view model. It stays null until the first success, and
     * while it is null validateAndSend skips the quota warning.
     */
    private var mprResult: MPOMRResult? = null

    private lateinit var binding: FreeSmsBinding

    /**
     * Glide bitmap builder with full disk caching and a 1024 size override. The view model gets it
     * through setRequestBuilder and the image picker result reuses it. It is lazy, so
     * Glide.with(this) runs on first use and not while fields are being built.
     */
    private val bitmapRequest by lazy {
        Glide.with(this)
            .apply { applyDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(1024)) }
            .asBitmap()
    }

    /**
     * Encoding mode that updateCountLabel replaces on every edit. isOverLimit reads it and the
     * input filter is told about it. maxSmsLength tracks it as 160 or 70.
     */
    private var charsetMode = "GSM"
    private var maxSmsLength = 160

    /**
     * Built lazily because a SimpleDialog needs the activity. inputFilter below is created during
     * construction and only reaches this dialog when its limit callback fires.
     */
    private val maxLengthDialog by lazy {
        SimpleDialog(this).apply {
            setMessage("전송 가능한 최대 글자수가 입력되었습니다.")
            setPositiveButton { dismiss() }
        }
    }

    /**
     * Attached to messageInput in init, and its charset is updated from updateCountLabel. The
     * isShowing check stops repeated over-limit keystrokes from stacking copies of the same
     * dialog.
     */
    private val inputFilter = MessageLengthFilter().apply {
        setOnLimitExceeded {
            if (!maxLengthDialog.isShowing) {
                maxLengthDialog.show()
            }
        }
    }

    /**
     * Reused buffer filled by collectNumbers. That method returns this same list, so any list it
     * returned earlier changes on the next call.
     */
    private val numbers = mutableListOf<String>()
    /**
     * Bitmaps of attached images, kept in step with the children of imageContainer. A bitmap is
     * added when its Glide load finishes and removed when its image view is tapped.
     */
    private val images = mutableListOf<Bitmap>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before init, because every listener and helper reaches the
        // views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_sms)
        Xtractor.SendLog("M000085", "PV")
        init()
        // Sets the first enabled state after init has created the first number row and filled in
        // the sender number.
        updateSendButton()
    }

    /**
     * Builds the view model and observes its send result. Code RESULT_CODE_0 stores the result and
     * redraws the quota rows, and a TYPE_SEND_FINISH result also opens a summary dialog. Any other
     * code ends in an error dialog.
     */
    override fun createViewModel(): FreeSmsViewModel {
        val viewModel = ViewModelProviders.of(this).get(FreeSmsViewModel::class.java)
        viewModel.setRequestBuilder(bitmapRequest)
        viewModel.getSendResult().observe(
            this
        ) { smsInitResult ->
            dismissLoadingProgress()
            // The spinner is dismissed before this null check, so even a null emission ends the
            // loading state.
            if (smsInitResult != null) {
                DebugLog.logDebug("sms Init : $smsInitResult")
                if (TextUtils.equals(smsInitResult.code, MPOMRResult.RESULT_CODE_0)) {
                    mprResult = smsInitResult
                    showFreeCount(smsInitResult)

                    if (smsInitResult.type == MPOMRResult.TYPE_SEND_FINISH) {
                        Xtractor.SendLog("M000089", "PV")
                        val dialog = SmsInitResultDialog(this)
                        // The count is read from the number rows as they are now.
                        // refreshSenderNumber clears only the message and images, so the rows
                        // still hold the numbers that were just sent.
                        dialog.setData(collectNumbers().size, getPayTypes(smsInitResult), smsInitResult)
                        dialog.setConfirmButton {
                            dialog.dismiss()
                            refreshSenderNumber()
                        }
                        dialog.show()
                    }
                } else {
                    // Known failure codes map to fixed messages. Any other code shows the server's
                    // own message, or a generic failure text when that message is empty.
                    val msg = when (smsInitResult.code) {
                        "2101" -> "전송할 수 없는 컨텐츠입니다."
                        "1401" -> "전송 가능한 최대 글자수를 입력하셨습니다."
                        "5001" -> "하루에 보내실 수 있는 무료문자를 모두 이용하셨습니다."
                        "5002" -> "무료문자를 보내실 수 없습니다.\n고객센터로 연락해주세요."
                        "2103" -> "무료문자를 동시에 보낼 수 있는 제한 건수를 초과하였습니다."
                        else -> {
                            if (smsInitResult.message.isNotEmpty())
                                smsInitResult.message
                            else
                                "메시지 전송에 실패하였습니다."
                        }
                    }
                    DebugLog.logError("Sms init Result code ${smsInitResult.code} is no init")
                    DialogLogger.clear()
                    val dialog = SimpleDialog(this)
                    dialog.setMessage(msg)
                    dialog.setPositiveButton { it.dismiss() }
                    dialog.show()
                }
            }
        }
        return viewModel
    }

    /**
     * Reads each row's R.id.number field and returns the non-empty texts in row order. The loop
     * runs to rowCount inclusive. getChildAt returns null past the last child, and the null check
     * absorbs that.
     */
    private fun collectNumbers(): List<String> {
        numbers.clear()
        for (i in 0..rowCount) {
            val row = binding.numberContainer.getChildAt(i)
            if (row != null) {
                val edit = row.findViewById<EditText>(R.id.number)
                if (edit != null) {
                    if (!TextUtils.isEmpty(edit.text.toString())) {
                        numbers.add(edit.text.toString())
                    }
                }
            }
        }
        return numbers
    }

    private val rowCount: Int
        get() = binding.numberContainer.childCount

    /**
     * Resets the message text, attached images and counter label. Number rows and the sender
     * number are left as they are.
     */
    private fun clearInputs() {
        binding.messageInput.setText("")
        binding.imageContainer.removeAllViews()
        images.clear()
        binding.textCount.setText(String.format(getString(R.string.sms_buffer), 0))
        images.clear()
    }

    /**
     * Leaves exactly one blank row, which the startup path in init relies on.
     */
    private fun resetRows() {
        binding.numberContainer.removeAllViews()
        addNumberRow("")
    }

    /**
     * Length measure sent with the request. In UCS2 mode it is the plain character count;
     * otherwise SmsUtil.getExtraLength of the text is added. Any attached image makes the result
     * true whatever the length. In GSM mode the label in updateCountLabel shows only the plain
     * length, so the label and this flag can disagree.
     */
    private val isOverLimit: Boolean
        get() {
            val length = if (TextUtils.equals(charsetMode, "UCS2"))
                binding.messageInput.text.length
            else
                binding.messageInput.text.length + SmsUtil.getExtraLength(binding.messageInput.text.toString())

            return length > maxSmsLength || binding.imageContainer.childCount > 0
        }

    /**
     * The picker may return at most 20 minus the numbers already entered; for example, 5 filled
     * rows allow 15. Request code 1 is handled in onActivityResult.
     */
    private fun openContractPicker() {
        val intent = Intent(this, ContractActivity::class.java)
        intent.putExtra("KEY_MAX_SELECT_COUNT", 20 - collectNumbers().size)
        startActivityForResult(intent, 1)
    }

    /**
     * Caps attachments at three by counting imageContainer children. The document picker is tried
     * first. If no activity handles it, the plain content picker is used, and any other exception
     * leaves the screen unchanged. The result comes back under 1011.
     */
    private fun openImagePicker() {
        if (binding.imageContainer.childCount >= 3) {
            ToastHelper.showToast("이미지는 3개까지만 첨부할 수 있습니다.")
        } else {
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.type = "image/*"
            val openDocumentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            openDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE)
            openDocumentIntent.type = "image/*"
            try {
                try {
                    startActivityForResult(openDocumentIntent, 1011)
                } catch (e: ActivityNotFoundException) {
                    startActivityForResult(getContentIntent, 1011)
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Fills the sender field with the device's own number, formatted by the view model, then
     * clears the message and images. It runs at startup and after a finished send.
     */
    private fun refreshSenderNumber() {
        binding.senderNumber.setText(viewModel.formatPhoneNumber(SmsUtil.getMyPhoneNumber(this)))
        clearInputs()
    }

    /**
     * Stops the whole send at the first bad number. Checks run in this order: shorter than 8, a
     * 070 prefix, then 0 followed by 2 to 6. The length check comes first, so index 1 always
     * exists for the third rule. For example, "0312345678" fails the third rule and "01012345678"
     * passes all three.
     */
    private fun validateAndSend() {
        val selectedNumbers = collectNumbers()
        for (number in selectedNumbers) {
            val msg = when {
                number.length < 8 -> "$number 는 유효한 전화번호가 아닙니다."
                number.startsWith("070") -> "$number 는 서비스 대상번호가 아닙니다."
                number.toCharArray()[0] == '0' && number.toCharArray()[1] in '2'..'6' ->
                    "$number 는 서비스 대상번호가 아닙니다."
                else -> ""
            }
            if (!TextUtils.isEmpty(msg)) {
                val dialog = SimpleDialog(this)
                dialog.setMessage(msg)
                dialog.setPositiveButton { it.dismiss() }
                dialog.show()
                return
            }
        }

        // A freeCount that parses to -1 counts as 0, and paid counts are summed from flatData. The
        // warning appears only when that total is 0 and at least one number is collected.
        // Confirming the warning still sends; with no warning the send goes ahead directly.
        if (mprResult != null) {
            val limit = if (SmsUtil.parseInt(mprResult!!.freeCount) == -1) {
                0
            } else SmsUtil.parseInt(mprResult!!.freeCount)

            val limitPayCount = getPayTypes(mprResult!!).sumOf { pair -> pair.second }
            if (limit + limitPayCount == 0 && limit + limitPayCount < collectNumbers().size) {
                val dialog = SimpleDialog(this)
                dialog.setMessage("이번 달에 제공되는 무료문자를 모두 사용하셔서 유료문자로 전환됩니다.\n\n무료문자가 부족하신 경우,\n온라인T월드(www.tworl.co.kr) ‘문자 보내기’에서 웹문자 상품에 가입하시면 더 많은 문자를 사용하실 수 있습니다.")
                dialog.setPositiveButton {
                    it.dismiss()
                    sendMessage(this@FreeSMSActivity)
                }
                dialog.show()
                return
            }
        }
        sendMessage(this)
    }

    /**
     * Rebuilds the quota rows: the free count first, then one row per recognised pay type. For
     * example, flatData "lite|3" adds a 라이트 row showing 3.
     */
    private fun showFreeCount(mprResult: MPOMRResult) {
        binding.freeCountContainer.removeAllViews()

        DebugLog.logDebug("setFreeSmsCount : $mprResult")
        val limitFree = if (SmsUtil.parseInt(mprResult.freeCount) == -1) 0 else SmsUtil.parseInt(mprResult.freeCount)

        binding.freeCountContainer.addView(createLimitRow("남은 무료문자", limitFree.toString()))

        getPayTypes(mprResult)
            .forEach { pair ->
                binding.freeCountContainer.addView(createLimitRow("남은 웹문자 ${pair.first}", "${pair.second}"))
            }
    }

    /**
     * Enabled only when there is more than one number row, the sender number is non-empty and the
     * message is non-empty. It is rerun after text edits, row additions and row pruning.
     */
    private fun updateSendButton() {
        binding.sendButton.setEnabled((rowCount > 1)
                && !TextUtils.isEmpty(binding.senderNumber.text)
                && !TextUtils.isEmpty(binding.messageInput.text))
    }

    /**
     * Wires every control. It ends with resetRows and then refreshSenderNumber, so the screen
     * starts with one empty row and an empty message.
     */
    private fun init() {
        binding.titleBar.closeClickListener = {
            finish()
        }

        viewModel.initialize(baseContext)
        // Replaces any filters set in the layout with the length filter alone.
        binding.messageInput.filters = arrayOf<InputFilter>(inputFilter)
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                DebugLog.logDebug("Text Size : " + (editable?.length ?: 0))
                updateSendButton()
                // Recomputes the mode on every edit, so typing a single character outside the
                // allowed set drops the limit to 70.
                updateCountLabel(editable.toString())
            }
        })
        binding.messageInput.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // Keep the outer scroll view from stealing touches while the message field is pressed
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> binding.scrollView.scrollable = false
                    MotionEvent.ACTION_UP -> binding.scrollView.scrollable = true
                }

                // Returning false lets the field still handle the touch itself, for focus and
                // cursor placement.
                return false
            }
        })
        binding.clearButton.setOnClickListener {
            clearInputs()
        }
        // The contacts picker opens at once if permission is held. Otherwise an explanation dialog
        // comes first, and declining there or denying the system request both end in a guide
        // dialog.
        binding.addContactButton.setOnClickListener {
            if (PermissionGroups.hasPermissions(this, PermissionGroups.getContactsPermissions())) {
                openContractPicker()
            } else {
                CommonDialogs.createPermissionSelectDialog(
                    this,
                    ResourceHelper.getString(R.string.permission_request_guide_address),
                    {
                        permissionResultHelper.requestPermissions(
                            991, PermissionGroups.getContactsPermissions(),
                        ) { success, _, _ ->
                            if (success) {
                                openContractPicker()
                            } else {
                                CommonDialogs.createPermissionGuideDialog(
                                    this,
                                    ResourceHelper.getString(R.string.permission_allow_message_address)
                                ).show()
                            }
                        }
                    },
                    {
                        CommonDialogs.createPermissionGuideDialog(
                            this,
                            ResourceHelper.getString(R.string.permission_allow_message_address)
                        ).show()
                    },
                ).show()
            }
        }
        // Same permission flow as contacts, with storage permissions gating the image picker.
        binding.attachImageButton.setOnClickListener {
            if (PermissionGroups.hasPermissions(this, PermissionGroups.getStoragePermissions())) {
                openImagePicker()
            } else {
                CommonDialogs.createPermissionSelectDialog(
                    this,
                    ResourceHelper.getString(R.string.permission_request_guide_file),
                    {
                        permissionResultHelper.requestPermissions(
                            990, PermissionGroups.getStoragePermissions(),
                        ) { success, _, _ ->
                            if (success) {
                                DebugLog.logInfo("onPermissionGranted : REQUEST_CODE_WRITE_STORAGE or REQUEST_CODE_READ_IMAGE")
                                openImagePicker()
                            } else {
                                CommonDialogs.createPermissionGuideDialog(
                                    this,
                                    ResourceHelper.getString(R.string.permission_allow_message_file)
                                ).show()
                            }
                        }
                    },
                    {
                        CommonDialogs.createPermissionGuideDialog(
                            this,
                            ResourceHelper.getString(R.string.permission_allow_message_file)
                        ).show()
                    },
                ).show()
            }
        }
        binding.sendButton.setOnClickListener {
            validateAndSend()
        }
        resetRows()
        refreshSenderNumber()
    }

    /**
     * hasNonGsmChar picks the mode: one such character gives 70 and UCS2, otherwise 160. The label
     * shows SMS with that limit while the length is within it and no image is attached, else MMS
     * with 1000. For example, 75 characters including Korean give limit 70 and the label "75 /
     * 1000 자 (MMS)". The phone vibrates for 200 ms when SMS text reaches exactly the limit.
     */
    private fun updateCountLabel(text: String) {
        val len: Int
        if (hasNonGsmChar(text)) {
            maxSmsLength = 70
            charsetMode = "UCS2"
            len = text.length
        } else {
            maxSmsLength = 160
            charsetMode = "GSm"
            len = text.length
        }

        inputFilter.setCharset(charsetMode)
        val result =
            if (len < maxSmsLength + 1 && binding.imageContainer.childCount == 0) Pair("SMS", maxSmsLength) else Pair(
                "MMS",
                1000
            )
        binding.textCount.text = "$len / ${result.second} 자 (${result.first})"

        if (TextUtils.equals(result.first, "SMS") && len == maxSmsLength) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect needs API 26, so older devices use the plain duration overload.
            if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(
                VibrationEffect.createOneShot(
                    200,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            ) else vibrator.vibrate(200)
        }
    }

    /**
     * Appends a row, pre-filled when text is given. When the row reports it became empty or was
     * deleted, findReusableRow prunes the extra empty rows. This method has no 20-row cap; its
     * callers check that.
     */
    private fun addNumberRow(text: String): SmsNumberRow {
        val smsNumberRow = SmsNumberRow(this)
        if (!TextUtils.isEmpty(text)) {
            smsNumberRow.setNumber(text)
        }
        smsNumberRow.setListener {
            when (it) {
                SmsNumberRow.TYPE_EMPTY_INPUT,
                SmsNumberRow.TYPE_DELETE_INPUT_VIEW -> {
                    findReusableRow(smsNumberRow)
                }
                else -> {
                    DebugLog.logError("no init Type")
                }
            }
        }
        binding.numberContainer.addView(smsNumberRow)
        updateSendButton()
        return smsNumberRow
    }

    /**
     * Takes the activity explicitly so the dialog callback in validateAndSend can pass
     * this@FreeSMSActivity. The spinner shown here is dismissed by the observer in
     * createViewModel. The length flag, numbers and images are all read at send time.
     */
    private fun sendMessage(activity: FreeSMSActivity) {
        activity.showLoadingProgress()
        val text = activity.binding.messageInput.text.toString()
        activity.viewModel.sendSms(
            SmsUtil.getMyPhoneNumber(activity),
            text,
            activity.isOverLimit,
            activity.collectNumbers(),
            activity.images
        )
    }

    // Anything outside printable ASCII (except '`' and DEL) or newline needs UCS2 encoding
    private fun hasNonGsmChar(charSequence: CharSequence): Boolean {
        // Scans from the end and returns at the first disallowed character. For example, "Hi!"
        // gives false and "안녕" gives true.
        for (index in charSequence.indices.reversed()) {
            val c = charSequence[index]
            if ((c !in ' '..'_') && (c !in 'a'..'~') && c != '\n') {
                return true
            }
        }
        return false
    }

    /**
     * Inflated with no parent, which the annotation silences; the caller adds the view to
     * freeCountContainer. The count is shown with a "건" suffix.
     */
    @SuppressLint("InflateParams")
    private fun createLimitRow(label: String, num: String): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_limit_sms_count, null).apply {
            findViewById<TextView>(R.id.limitSmsName)!!.text = label
            findViewById<TextView>(R.id.limitCount)!!.text = "${num}건"
        }
    }

    // Keeps a single empty number row, removing the other empty ones
    private fun findReusableRow(reusableRow: SmsNumberRow?): SmsNumberRow? {
        // With null, as from the contact import, the first empty row found is adopted. With a row,
        // that row is kept and every other empty row is removed. If the kept row is missing or not
        // empty, a new row is appended while there are fewer than 20 rows; otherwise null is
        // returned, and callers using ?. skip the number. For example, rows [A, "", ""] with null
        // keep the second row, remove the third and return the second focused.
        var row = reusableRow
        for (index in 0..rowCount) {
            val nextRow = binding.numberContainer.getChildAt(index)
            if (nextRow != null && nextRow is SmsNumberRow) {
                if (nextRow.isEmptyInput()) {
                    if (row == null) {
                        row = nextRow
                    } else if (nextRow != row) {
                        binding.numberContainer.removeView(nextRow)
                    }
                }
            }
        }
        updateSendButton()
        if (row == null || !row.isEmptyInput()) {
            return if (rowCount < 20) addNumberRow("") else null
        }
        row.focusInput()
        return row
    }

    override fun deviceBackPressed() {
        // Back press reports RESULT_OK with no data Intent.
        setResult(RESULT_OK, null)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results with no data Intent are ignored entirely, in both branches.
        if (intent != null) {
            when (requestCode) {
                // Each picked contact's number is stripped of spaces and dashes and written into a
                // reusable row; for example, "010-1234 5678" becomes "01012345678". Afterwards a
                // blank row is appended while there are fewer than 20, so one is free for typing.
                1 -> {
                    val addresses =
                        intent.getSerializableExtra("KEY_INTENT_SELECT_CONTRACT") as? ArrayList<AddressInfoVo>
                    addresses?.forEach {
                        val number = it.phoneNumber.replace(" ", "").replace("-", "").trim()
                        findReusableRow(null)?.setNumber(number)
                    }
                    if (rowCount < 20) {
                        addNumberRow("")
                    }
                }
                1011 -> {
                    if (resultCode == RESULT_OK) {
                        val data = intent.data
                        if (data == null) {
                            val dialog = SimpleDialog(this)
                            dialog.setMessage("선택한 이미지를 첨부할 수 없습니다.")
                            dialog.setPositiveButton { it.dismiss() }
                            dialog.show()
                        } else {
                            // Keeps only the two lowest flag bits of the returned intent and
                            // passes them as mode flags for the persistable grant.
                            val flags = intent.flags and 3
                            contentResolver.takePersistableUriPermission(data, flags)

                            val path = data.toString().lowercase(Locale.getDefault())
                            if (!TextUtils.isEmpty(path)) {
                                if (path.startsWith("file:///") && !path.endsWith(".jpg")) {
                                    val dialog = SimpleDialog(this)
                                    dialog.setMessage("JPG형식의 이미지 파일만 첨부하실 수 있습니다.")
                                    dialog.setPositiveButton { it.dismiss() }
                                    dialog.show()
                                } else {
                                    // The item view joins the container only once its bitmap has
                                    // loaded. A failed load adds neither a view nor a bitmap.
                                    val imageItemView =
                                        LayoutInflater.from(baseContext).inflate(
                                            R.layout.layout_sms_image,
                                            null,
                                        )
                                    val imageRequest = bitmapRequest.load(data)
                                    val target = imageItemView.findViewById<ImageView>(R.id.image)!!
                                    imageRequest.into(object : CustomViewTarget<ImageView, Bitmap>(target) {
                                        override fun onResourceCleared(drawable: Drawable?) {}
                                        override fun onLoadFailed(drawable: Drawable?) {}
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            binding.imageContainer.addView(imageItemView)
                                            images.add(resource)
                                            imageItemView.findViewById<ImageView>(R.id.image)!!.setImageBitmap(resource)
                                            updateCountLabel(binding.messageInput.text.toString())
                                            // Tapping removes both the view and its bitmap,
                                            // keeping images in step with imageContainer. The
                                            // label returns to SMS when the last image is gone and
                                            // the text fits.
                                            imageItemView.setOnClickListener {
                                                binding.imageContainer.removeView(imageItemView)
                                                images.remove(resource)
                                                updateCountLabel(binding.messageInput.text.toString())
                                            }
                                        }
                                    })
                                }
                            }
                            // Runs at once, before Glide finishes, so the label change that
                            // depends on the image comes from onResourceReady.
                            updateCountLabel(binding.messageInput.text.toString())
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Maps server keys found in flatData to display labels. Keys missing from this table
         * produce no quota row.
         */
        private val payTypes =
            arrayOf(Pair("premium", "프리미엄"),
                Pair("lite", "라이트"),
                Pair("megacombo", "메가 콤보"),
                Pair("minicombo", "미니 콤보"))

        /**
         * Reads flatData as alternating key|count; for example, "premium|5|lite|3" gives [(프리미엄,
         * 5), (라이트, 3)]. The result is empty unless a '|' appears after the first character.
         * Output order follows flatData, not this table.
         */
        private fun getPayTypes(mprResult: MPOMRResult): List<Pair<String?, Int>> {
            val list = mutableListOf<Pair<String?, Int>>()

            val flat = if (TextUtils.isEmpty(mprResult.flatData)) "" else mprResult.flatData
            if (flat.indexOf("|") > 0) {
                val pays = flat.split("|")
                for (index in pays.indices step 2) {
                    for (pair in payTypes) {
                        if (TextUtils.equals(pair.first, pays[index])) {
                            DebugLog.logDebug("PayType : ${pair.first} ${pair.second}, ${pays[index + 1]}")
                            list.add(Pair(pair.second, SmsUtil.parseInt(pays[index + 1])))
                        }
                    }
                }
            }

            return list
        }
    }
}
