/*
 * Binds one browser's Custom Tabs service per connection and passes the outcome to other code
 * through clientRef and a one-shot latch. The connection callbacks in bind store or clear the
 * client and count down connectedLatch. A failed bind counts it down at once, so waiters do not
 * block. unbind releases the connection and clears the field, so bind can run again, but the latch
 * stays open after its first countdown.
 */
package com.skt.tid.view.customtab

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.skt.tid.utils.Debug
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class CustomTabsServiceBinder(context: Context) {
    internal var serviceConnection: CustomTabsServiceConnection? = null

    /**
     * If the context has been collected, bind returns false and unbind skips unbinding.
     */
    private val contextRef = WeakReference(context)
    internal val clientRef = AtomicReference<CustomTabsClient?>()
    /**
     * The count is one, so the first connect, disconnect or bind failure releases it. Later
     * countdowns change nothing.
     */
    internal val connectedLatch = CountDownLatch(1)

    @Synchronized
    fun bind(browserPackage: String): Boolean {
        // The field is set before binding is tried and is cleared only by unbind. So after a
        // failed bind, later calls also return false until unbind runs.
        if (serviceConnection != null) {
            return false
        }

        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {                        Debug.d("CustomTabsService is connected")
                // Warms up the browser with flags 0 before publishing the client, so readers see a
                // client that is already warming up.
                customTabsClient.warmup(0)
                clientRef.set(customTabsClient)
                connectedLatch.countDown()
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                Debug.d("CustomTabsService is disconnected")
                clientRef.set(null)
                connectedLatch.countDown()
            }
        }

        this.serviceConnection = serviceConnection

        if (contextRef.get()?.let { context ->
                CustomTabsClient.bindCustomTabsService(
                    context,
                    browserPackage,
                    serviceConnection
                )
            } == true) {
            return true
        }

        Debug.d("Unable to bind custom tabs service")
        connectedLatch.countDown()
        return false
    }

    /**
     * Releases the browser service bound by [bind].
     */
    @Synchronized
    fun unbind() {
        val connection = serviceConnection ?: return
        try {
            contextRef.get()?.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered. The exception is logged, and the fields are still cleared below.
            Debug.d("CustomTabsService was not bound")
        }
        clientRef.set(null)
        serviceConnection = null
    }


}
