/*
 * Binder that holds a WidgetUpdateService only weakly. service yields null until setService is
 * called, or once the service has been garbage-collected.
 */
package com.weldano.minit.scene.widget

import android.os.Binder
import com.weldano.minit.scene.widget.service.WidgetUpdateService
import java.lang.ref.WeakReference

class WidgetBinder : Binder() {
    private var serviceRef: WeakReference<WidgetUpdateService>? = null

    val service: WidgetUpdateService? get() = serviceRef?.get()

    fun setService(service: WidgetUpdateService) {
        this.serviceRef = WeakReference(service)
    }
}
