package com.weldano.minit.scene.freesms

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.weldano.minit.R
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import com.weldano.minit.scene.vo.AddressInfoVo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.LoopbackRoutes
import standin.MprGateway
import standin.TestTls
import java.io.File
import java.io.FileOutputStream

/**
 * The current app's free SMS screen against the gateway stand-in: numbers typed or picked in ContractActivity,
 * SMS or MMS by the GSM/UCS2 length and the attached images, the free counts the gateway tells.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeSmsActivityTest {
    private lateinit var gateway: MprGateway
    private lateinit var backend: TWorldBackend
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        backend = TWorldBackend(0).start()
        System.setProperty("minit.backend.url", backend.url())
        gateway = MprGateway(TestTls.forHosts("mpr.example", "203.0.113.197").server)
        LoopbackRoutes.install().route("mpr.example", 8443, gateway.port())
        gateway.registerAppKey("MINITWORLD")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("01012345678")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    @After
    fun tearDown() {
        // the dialogs still open leave the app's dialog manager with this test's screens
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        gateway.stop()
        LoopbackRoutes.uninstall()
        System.clearProperty("minit.backend.url")
        backend.stop()
    }

    @Test
    fun sendsSmsToSeveralNumbersAndShowsTheFreeCountLeft() {
        val sms = open()
        assertEquals("010-1234-5678", text(sms, R.id.senderNumber))
        typeNumbers(sms, "01011112222", "01033334444")
        sms.findViewById<EditText>(R.id.messageInput)!!.setText("안녕하세요")
        assertEquals("5 / 70 자 (SMS)", text(sms, R.id.textCount))
        assertTrue(sms.findViewById<View>(R.id.sendButton)!!.isEnabled)
        sms.findViewById<View>(R.id.sendButton)!!.performClick()

        awaitUntil("the result dialog") { dialogTexts().any { it.startsWith("총 2건의 메시지 중 2건이 전송되었습니다.") } }
        val sent = gateway.sent().single()
        assertEquals("SEND_SMS", sent["OC"])
        assertEquals("01011112222;01033334444;", sent["RECV_MDN_LIST"])
        assertEquals("안녕하세요", sent["MESSAGE"])
        assertEquals(listOf("남은 무료문자", "48건"), texts(sms.findViewById(R.id.freeCountContainer)!!))
    }

    @Test
    fun sendsMmsWithAnAttachedImage() {
        val sms = open()
        typeNumbers(sms, "01011112222")
        attach(sms)
        awaitUntil("the attached image") { sms.findViewById<ViewGroup>(R.id.imageContainer)!!.childCount == 1 }
        // the label turns to MMS as soon as the image is in, before any text is typed
        assertEquals("0 / 1000 자 (MMS)", text(sms, R.id.textCount))
        sms.findViewById<EditText>(R.id.messageInput)!!.setText("사진")
        assertEquals("2 / 1000 자 (MMS)", text(sms, R.id.textCount))
        sms.findViewById<View>(R.id.sendButton)!!.performClick()

        awaitUntil("the send") { gateway.sent().isNotEmpty() }
        assertEquals("SEND_MMS", gateway.sent()[0]["OC"])
        assertEquals("1", gateway.sent()[0]["FILES"])
    }

    @Test
    fun atMostThreeImagesAreAttached() {
        val sms = open()
        repeat(3) { attach(sms) }
        awaitUntil("three images") { sms.findViewById<ViewGroup>(R.id.imageContainer)!!.childCount == 3 }
        sms.findViewById<View>(R.id.attachImageButton)!!.performClick()
        assertEquals(null, shadowOf(sms).nextStartedActivityForResult)
        awaitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "이미지는 3개까지만 첨부할 수 있습니다." }
    }

    @Test
    fun pickedContactsFillAtMostTwentyRows() {
        val sms = open()
        val contacts = ArrayList((1..25).map { AddressInfoVo(false, "사람$it", "010-0000-%04d".format(it), "사", true, false, "") })
        sms.findViewById<View>(R.id.addContactButton)!!.performClick()
        val started = shadowOf(sms).nextStartedActivityForResult
        shadowOf(sms).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("KEY_INTENT_SELECT_CONTRACT", contacts))
        val numbers = numberTexts(sms)
        assertEquals(20, numbers.size)
        assertEquals("01000000001", numbers[0])
        assertEquals("01000000020", numbers[19])
    }

    @Test
    fun gsmDoubleCharactersMakeALongTextAnMms() {
        val sms = open()
        typeNumbers(sms, "01011112222")
        // 81 characters, each sent as two in GSM: 162 > 160
        sms.findViewById<EditText>(R.id.messageInput)!!.setText("[".repeat(81))
        sms.findViewById<View>(R.id.sendButton)!!.performClick()
        awaitUntil("the send") { gateway.sent().isNotEmpty() }
        assertEquals("SEND_MMS", gateway.sent()[0]["OC"])
        assertEquals("0", gateway.sent()[0]["FILES"])
    }

    @Test
    fun landLineNumberIsRefusedBeforeSending() {
        val sms = open()
        typeNumbers(sms, "01011112222", "0212345678")
        sms.findViewById<EditText>(R.id.messageInput)!!.setText("hi")
        sms.findViewById<View>(R.id.sendButton)!!.performClick()
        assertTrue(dialogTexts().contains("0212345678 는 서비스 대상번호가 아닙니다."))
        Thread.sleep(300)
        assertTrue(gateway.sent().isEmpty())
    }

    @Test
    fun webMessageProductsOfTheLineAreListed() {
        gateway.setFlat("lite|30|premium|5")
        val sms = open()
        assertEquals(listOf("남은 무료문자", "50건", "남은 웹문자 라이트", "30건", "남은 웹문자 프리미엄", "5건"),
                texts(sms.findViewById(R.id.freeCountContainer)!!))
    }

    @Test
    fun gatewayRefusalShowsItsMessage() {
        gateway.setFreeCountPerLine(1)
        val sms = open()
        typeNumbers(sms, "01011112222", "01033334444")
        sms.findViewById<EditText>(R.id.messageInput)!!.setText("hi")
        sms.findViewById<View>(R.id.sendButton)!!.performClick()
        awaitUntil("the refusal") { dialogTexts().contains("무료 발송 건수를 초과하였습니다") }
        assertTrue(gateway.sent().isEmpty())
    }

    @Test
    fun contractActivityPicksContactsIntoTheNumberRows() {
        val sms = open()
        sms.findViewById<View>(R.id.addContactButton)!!.performClick()
        val started = shadowOf(sms).nextStartedActivityForResult
        assertEquals(20, started.intent.getIntExtra("KEY_MAX_SELECT_COUNT", 0))
        val contract = Robolectric.buildActivity(ContractActivity::class.java, started.intent).setup().get()
        val list = contract.findViewById<ListView>(R.id.contactList)!!
        awaitUntil("the contacts") { list.adapter.count == 3 }
        // favourites are not sorted first until a search is reset; the provider's order stays
        row(list, 0).performClick()
        row(list, 2).performClick()
        assertEquals("선택완료(2)", text(contract, R.id.done))
        contract.findViewById<View>(R.id.done)!!.performClick()

        assertTrue(contract.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val picked = shadowOf(contract).resultIntent.getSerializableExtra("KEY_INTENT_SELECT_CONTRACT") as ArrayList<AddressInfoVo>
        assertEquals(listOf("강감찬", "홍길동"), picked.map { it.name })
        shadowOf(sms).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(contract).resultIntent)
        assertEquals(listOf("01011112222", "01055556666", ""), numberTexts(sms))
    }

    @Test
    fun contractActivityRefusesMoreThanItsMaximumAndSearchesByName() {
        val intent = Intent(app, ContractActivity::class.java).putExtra("KEY_MAX_SELECT_COUNT", 1)
        val contract = Robolectric.buildActivity(ContractActivity::class.java, intent).setup().get()
        val list = contract.findViewById<ListView>(R.id.contactList)!!
        awaitUntil("the contacts") { list.adapter.count == 3 }
        row(list, 0).performClick()
        row(list, 1).performClick()
        assertTrue(dialogTexts().contains("20회선까지 선택 가능합니다."))
        assertEquals("선택완료(1)", text(contract, R.id.done))

        contract.findViewById<EditText>(R.id.inputSearchKeyword)!!.setText("길동")
        contract.findViewById<View>(R.id.search)!!.performClick()
        assertEquals(1, list.adapter.count)
        assertEquals("홍길동", (list.adapter.getItem(0) as AddressInfoVo).name)
    }

    private fun open(): FreeSMSActivity {
        val sms = Robolectric.buildActivity(FreeSMSActivity::class.java).setup().get()
        awaitUntil("the free counts") { sms.findViewById<ViewGroup>(R.id.freeCountContainer)!!.childCount > 0 }
        return sms
    }

    /** Types each number into the empty row at the end, as a user fills the rows one after another. */
    private fun typeNumbers(sms: FreeSMSActivity, vararg numbers: String) {
        val rows = sms.findViewById<ViewGroup>(R.id.numberContainer)!!
        for (number in numbers) {
            rows.getChildAt(rows.childCount - 1).findViewById<EditText>(R.id.number)!!.setText(number)
        }
    }

    /** Attaches a photo through the picker, which answers a file (the screen takes those when they are JPG). */
    private fun attach(sms: FreeSMSActivity) {
        sms.findViewById<View>(R.id.attachImageButton)!!.performClick()
        val picker = shadowOf(sms).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // a new file each time: a picture still loading is not rewritten under the loader
        val photo = File.createTempFile("photo", ".jpg", app.cacheDir)
        FileOutputStream(photo).use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(sms).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    private fun numberTexts(sms: FreeSMSActivity): List<String> {
        val rows = sms.findViewById<ViewGroup>(R.id.numberContainer)!!
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<EditText>(R.id.number)!!.text.toString() }
    }

    private fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what; dialogs: ${dialogTexts()}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device's contacts: three phone numbers, the last one a favourite. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val rows = mapOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME to listOf("강감찬", "이순신", "홍길동"),
                ContactsContract.CommonDataKinds.Phone.NUMBER to listOf("010-1111-2222", "010-3333-4444", "010-5555-6666"),
                ContactsContract.CommonDataKinds.Phone.STARRED to listOf("0", "0", "1"))
            val columns = projection ?: rows.keys.toTypedArray()
            return MatrixCursor(columns).apply {
                for (i in 0 until 3) addRow(columns.map { rows[it]?.get(i) })
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
