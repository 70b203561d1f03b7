package com.weldano.minit.webview

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.InterlinkActivity
import com.weldano.minit.scene.intro.IntroActivity
import com.weldano.minit.service.FCMService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push, widget and deep-link intents become landing links through InterlinkActivity and the intro. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseMessaging::class], instrumentedPackages = ["com.google.firebase.messaging"])
class InterlinkPushTest {

    /** Runs InterlinkActivity on [intent]; returns the restart of the intro it asks for. */
    private fun interlink(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(InterlinkActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, restart.component!!.className)
        assertEquals("ACTION_GOTO", restart.action)
        return restart
    }

    @Test
    fun tappedPushOpensItsPageThroughTheIntro() {
        val service = Robolectric.setupService(FCMService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("title" to "Bill", "body" to "Your bill",
            "url" to "/v6/bill", "imgLinkUseCl" to "1", "pushOpType" to "B", "svcMgmtNum" to "77", "tcldrCtgId" to "c")).build())
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("TWORLD.CHANNEL.PUSH_NEW", notification.channelId)
        assertEquals("Bill", shadowOf(notification).contentTitle)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("ACTION_PUSH", tap.action)

        // Opening the push sends its read log, with the push service's token, to the push log collector.
        val backend = TWorldBackend(0).start()
        System.setProperty("minit.backend.url", backend.url())
        val landing = try {
            interlink(tap).getStringExtra("LANDING_SCHEME")!!.also {
                val end = System.currentTimeMillis() + 10_000
                while (backend.requests().none { it.endsWith("/mgw/requestRegistFcmClickInfo.do") }) {
                    assertTrue("no push read log: ${backend.requests()}", System.currentTimeMillis() < end)
                    Thread.sleep(50)
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                }
            }
        } finally {
            backend.stop()
        }
        MainScreen(landing).use { screen ->
            screen.awaitUntil("the pushed page") { screen.lastUrl() == host.SERVER_URL + "/v6/bill" }
        }
    }

    @Test
    fun widgetAndDeepLinkIntentsBecomeLandingLinks() {
        val page = interlink(Intent(RuntimeEnvironment.getApplication(), InterlinkActivity::class.java)
            .setAction("ACTION_LOAD_PAGE").putExtra("KEY_LOAD_WEB_URL", "/v6/data"))
        assertEquals("mtworldapp2://view/loadWebPage?url=/v6/data", page.getStringExtra("LANDING_SCHEME"))

        val banner = interlink(Intent("ACTION_WIDGET_BANNER").putExtra("KEY_LINK_CI_CD", "3")
            .putExtra("KEY_LOAD_WEB_URL", "https://app.carrier.example/b"))
        val scheme = Uri.parse(banner.getStringExtra("LANDING_SCHEME"))
        assertEquals("/externalOpenUrl", scheme.path)
        assertEquals("https://app.carrier.example/b", scheme.getQueryParameter("url"))
        // a form-encoded banner link whose page name has a percent sign
        val sale = interlink(Intent("ACTION_WIDGET_BANNER").putExtra("KEY_LINK_CI_CD", "3")
            .putExtra("KEY_LOAD_WEB_URL", "https%3A%2F%2Fapp.carrier.example%2Fsale%2F50%25"))
        assertEquals("https://app.carrier.example/sale/50%", Uri.parse(sale.getStringExtra("LANDING_SCHEME")).getQueryParameter("url"))

        val old = interlink(Intent(Intent.ACTION_VIEW, Uri.parse("mtworldapp2://?app_url=A004&oldversion=1")))
        assertEquals("mtworldapp2://view/appUrlLanding?url=A004", old.getStringExtra("LANDING_SCHEME"))
        val link = interlink(Intent(Intent.ACTION_VIEW, Uri.parse("mtworldapp2://view/widgetSetting")))
        assertEquals("mtworldapp2://view/widgetSetting", link.getStringExtra("LANDING_SCHEME"))
    }
}
