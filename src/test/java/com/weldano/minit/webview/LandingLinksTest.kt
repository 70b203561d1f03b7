package com.weldano.minit.webview

import android.content.Intent
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.freesms.FreeSMSActivity
import com.weldano.minit.scene.widget.WidgetSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** Landing links: each mtworldapp2 link handed to the main screen reaches its MainActivity member. */
@RunWith(RobolectricTestRunner::class)
class LandingLinksTest {
    private lateinit var screen: MainScreen

    @Before
    fun start() {
        screen = MainScreen()
    }

    @After
    fun stop() = screen.close()

    private fun nextStarted(): Intent? = shadowOf(screen.activity).nextStartedActivity

    @Test
    fun eachLandingLinkReachesItsMember() {
        val server = host.SERVER_URL
        screen.land("mtworldapp2://view/loadUrl?url=" + URLEncoder.encode("$server/v6/bill", "utf-8"))
        assertEquals("$server/v6/bill", screen.lastUrl())
        screen.land("mtworldapp2://view/loadWebPage?url=%2Fv6%2Fmy")
        assertEquals("$server/v6/my", screen.lastUrl())
        screen.land("mtworldapp2://view/appUrlLanding?url=B001")
        assertEquals("$server?app_url=B001", screen.lastUrl())
        screen.land("mtworldapp2://tworld")
        assertEquals("$server/common/share/landing?url=mtworldapp2://tworld", screen.lastUrl())
        screen.land("mtworldapp2://view/oldLanding?url=" + URLEncoder.encode("/old/page", "utf-8"))
        assertEquals("$server/common/share/old-landing?url=%2Fold%2Fpage", screen.lastUrl())
        screen.land("mtworldapp2://view/pushLanding?type=1&url=%2Fv6%2Fevent&pushOpType=P&svcMgmtNum=1&tcldrCtgId=2")
        assertEquals("$server/v6/event", screen.lastUrl())

        screen.land("mtworldapp2://view/pushLanding?type=2&url=https%3A%2F%2Fapp.carrier.example%2Fe&pushOpType=P&svcMgmtNum=1&tcldrCtgId=2")
        assertEquals("https://app.carrier.example/e", nextStarted()!!.dataString)
        screen.land("mtworldapp2://view/externalOpenUrl?type=4&url=" + URLEncoder.encode("https://app.carrier.example/x", "utf-8"))
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
        screen.land("mtworldapp2://view/widgetSetting")
        assertEquals(WidgetSettingActivity::class.java.name, nextStarted()!!.component!!.className)
        screen.land("mtworldapp2://view/freeSms")
        assertEquals(FreeSMSActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun loadUrlOfAnotherHostAndReleaseDebugLinksLoadNothing() {
        val before = screen.lastUrl()
        screen.land("mtworldapp2://view/loadUrl?url=" + URLEncoder.encode("https://evil.example/v6/bill", "utf-8"))
        screen.land("mtworldapp2://debug/widget?type=1")
        assertEquals(before, screen.lastUrl())
        assertNull(nextStarted())
    }
}
