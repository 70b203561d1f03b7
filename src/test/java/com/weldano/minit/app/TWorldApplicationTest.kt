package com.weldano.minit.app

import android.app.Activity
import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TWorldApplicationTest {

    @Test
    fun manifestApplicationHoldsContextAndChannels() {
        val app = RuntimeEnvironment.getApplication() as TWorldApplication
        assertSame(app, TWorldApplication.instance)
        assertEquals(app.filesDir.absolutePath, TWorldApplication.filesDirPath)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel(TWorldApplication.CHANNEL_WIDGET_UPDATE))
        assertNotNull(manager.getNotificationChannel(TWorldApplication.CHANNEL_PUSH))
    }

    @Test
    fun lifecycleStateFollowsActivities() {
        val app = TWorldApplication.instance
        assertEquals(Lifecycle.State.CREATED, app.getLifecycleState())
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(Lifecycle.State.RESUMED, app.getLifecycleState())
        controller.pause().stop()
        assertEquals(Lifecycle.State.CREATED, app.getLifecycleState())
    }
}
