package com.weldano.minit.webview

import com.appsflyer.AppsFlyerLib
import com.weldano.minit.utils.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The page's storage and logging commands: save/load, setXtvId, log, toast, sendAppsFlyerEvent. */
@RunWith(RobolectricTestRunner::class)
class WebCommandsStorageTest {
    private lateinit var page: MainScreen

    @Before
    fun setUp() {
        page = MainScreen()
    }

    @After
    fun tearDown() = page.close()

    @Test
    fun savedValueIsLoadedBackAndUnknownKeysLoadEmpty() {
        assertEquals(0, page.call("save", """{"key":"tab","value":"benefit"}""")["resultCode"].asInt)
        assertEquals("benefit", page.call("load", """{"key":"tab"}""")["params"].asJsonObject["value"].asString)
        assertEquals("", page.call("load", """{"key":"other"}""")["params"].asJsonObject["value"].asString)
    }

    @Test
    fun xtvIdIsKeptOnlyWhileNoneIsStored() {
        page.post("setXtvId", """{"xtvId":"xtv-1"}""")
        page.post("setXtvId", """{"xtvId":"xtv-2"}""")
        assertEquals("xtv-1", PreferenceHelper.xtvid)
    }

    @Test
    fun errorLogBecomesAnAnalyticsEventAndToastIsShown() {
        page.post("log", """{"type":1,"message":"page failed"}""")
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.contains("Web_Log") && it.msg.contains("page failed") })

        page.post("toast", """{"message":"Saved"}""")
        page.idle()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appsFlyerEventGoesToTheAnalyticsWithItsValues() {
        val answer = page.call("sendAppsFlyerEvent",
            """{"eventType":"af_purchase","eventValue":[{"key":"af_content_id","value":"plan-5g"}]}""")
        assertEquals(0, answer["resultCode"].asInt)
        val event = AppsFlyerLib.getInstance().events().last()
        assertEquals("af_purchase", event.name)
        assertEquals("plan-5g", event.values["af_content_id"])
    }
}
