/*
 * Turns bridge commands into events on shared flows that screen-side collectors act on. Each
 * command method launches a coroutine in viewModelScope and returns at once, handing the command's
 * arguments and JS callback to a helper. Flows created with replay = 1 hand their last event to
 * any collector that subscribes later. The rest keep nothing, so an event emitted while nobody
 * collects is lost, and emit waits until every current collector has taken it.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.features.view.ViewEventSource
import com.weldano.ailayer.model.js.CurrentLocationParams
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.model.js.OpenExternalParam
import com.weldano.ailayer.model.js.RequestApiParams
import kotlinx.serialization.json.JsonElement
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Subclasses supply the scope; cancelling it cancels emissions still pending from the command
 * methods.
 */
abstract class CommonViewModel(
    val viewModelScope: CoroutineScope
) : ViewEventSource {
    /**
     * Holds the closeAILayer action, which may be null; with replay = 1 a collector that
     * subscribes after the close still receives it.
     */
    private val _closeSdkEvents = MutableSharedFlow<String?>(replay = 1)
    val closeSdkEventsFlow: SharedFlow<String?> = _closeSdkEvents.asSharedFlow()

    /**
     * Typed Any and public mutable, so any holder can emit any value; the latest one is replayed
     * to new collectors.
     */
    val contentsVisibleEvents = MutableSharedFlow<Any>(replay = 1)
    val contentsVisibleEventsFlow: SharedFlow<Any> = contentsVisibleEvents.asSharedFlow()

    /**
     * Public and mutable; replay = 1 re-delivers the last bottom-sheet request to each new
     * collector.
     */
    val _openBottomSheetEvents = MutableSharedFlow<OpenBottomSheetParam>(replay = 1)
    val openBottomSheetEventsFlow: SharedFlow<OpenBottomSheetParam> = _openBottomSheetEvents.asSharedFlow()

    /**
     * goBack emits here; a new collector receives the most recent go-back signal on subscribing,
     * not only later ones.
     */
    private val _goBackEvents = MutableSharedFlow<Unit>(replay = 1)
    val goBackEventsFlow: SharedFlow<Unit> = _goBackEvents.asSharedFlow()

    /**
     * Read by CloseBottomSheetCollector; a collector started after a close still runs its handler
     * once for that replayed close.
     */
    val closeBottomSheetEvents = MutableSharedFlow<Unit>(replay = 1)
    val closeBottomSheetEventsFlow: SharedFlow<Unit> = closeBottomSheetEvents.asSharedFlow()

    val openExternalEvents = MutableSharedFlow<CallbackWrapper>()
    val openExternalEventsFlow: SharedFlow<CallbackWrapper> = openExternalEvents.asSharedFlow()

    val phoneCallEvents = MutableSharedFlow<String>()
    val phoneCallEventsFlow: SharedFlow<String> = phoneCallEvents.asSharedFlow()

    val messageEvents = MutableSharedFlow<String>()
    val messageEventsFlow: SharedFlow<String> = messageEvents.asSharedFlow()

    val navigateToPageEvents = MutableSharedFlow<String>()
    val navigateToPageEventsFlow: SharedFlow<String> = navigateToPageEvents.asSharedFlow()

    private val _locationEvents = MutableSharedFlow<Any>()
    val locationEventsFlow: SharedFlow<Any> = _locationEvents.asSharedFlow()

    private val _loadUrlEvents = MutableSharedFlow<String?>()
    val loadUrlEventsFlow: SharedFlow<String?> = _loadUrlEvents.asSharedFlow()

    /**
     * Typed Any; CallbackEventEmitter puts a ContactInfoCallback here, so collectors must cast to
     * reach the callback.
     */
    val contactPickEvents = MutableSharedFlow<Any>()
    val contactPickEventsFlow: SharedFlow<Any> = contactPickEvents.asSharedFlow()

    /**
     * Collected by LatestFlowCollector, which hands each wrapper to CheckLocationPermissionRef.
     */
    val locationPermissionEvents = MutableSharedFlow<CallbackWrapper>()
    val locationPermissionEventsFlow: SharedFlow<CallbackWrapper> = locationPermissionEvents.asSharedFlow()

    val appSettingsEvents = MutableSharedFlow<Unit>()
    val appSettingsEventsFlow: SharedFlow<Unit> = appSettingsEvents.asSharedFlow()

    val notificationSettingsEvents = MutableSharedFlow<Unit>()
    val notificationSettingsEventsFlow: SharedFlow<Unit> = notificationSettingsEvents.asSharedFlow()

    val savePreferenceEvents = MutableSharedFlow<CallbackWrapper>()
    val savePreferenceEventsFlow: SharedFlow<CallbackWrapper> = savePreferenceEvents.asSharedFlow()

    val loadPreferenceEvents = MutableSharedFlow<CallbackWrapper>()
    val loadPreferenceEventsFlow: SharedFlow<CallbackWrapper> = loadPreferenceEvents.asSharedFlow()

    val notificationPermissionEvents = MutableSharedFlow<CallbackWrapper>()
    val notificationPermissionEventsFlow: SharedFlow<CallbackWrapper> = notificationPermissionEvents.asSharedFlow()

    /**
     * These two flows have no read-only view; callers emit and collect on the mutable flow
     * directly.
     */
    val currentLocationEventFlow = MutableSharedFlow<CallbackWrapper>()

    val brightnessEventFlow = MutableSharedFlow<CallbackWrapper>()

    /**
     * Hooks with empty defaults; subclasses override only what they need.
     */
    open fun onContentsVisible() {}

    open fun onNothing() {}

    // ── Bridge commands: each hands its request to the screen's handler through a flow ──

    override fun goBack() {
        // Returns before Unit is emitted; like the commands below, the work runs in a launched
        // coroutine.
        viewModelScope.launch { _goBackEvents.emit(Unit) }
    }

    fun checkLocationPermission(isNeedPermissionResultAlert: Boolean, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitBooleanResult(this@CommonViewModel, isNeedPermissionResultAlert, callback) }
    }

    fun checkNotificationPermission(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { SharedFlowEmitter(this@CommonViewModel, callback).emit() }
    }

    fun closeAILayer(action: String?) {
        // A null action is emitted as is, so collectors receive null rather than no event.
        viewModelScope.launch { _closeSdkEvents.emit(action) }
    }

    fun closeBottomSheet() {
        viewModelScope.launch { UnitFlowEmitter(this@CommonViewModel).emit() }
    }

    fun currentLocation(param: CurrentLocationParams, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { JsEventEmitter(this@CommonViewModel, param, callback).emitEvent() }
    }

    fun getContact(callback: (JsonElement) -> Unit) {
        // CallbackEventEmitter never calls callback itself; it travels inside the emitted
        // ContactInfoCallback.
        viewModelScope.launch { CallbackEventEmitter(this@CommonViewModel, callback).emit() }
    }

    fun loadPreference(key: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitCallbackAction(this@CommonViewModel, key, callback).run() }
    }

    fun makePhoneCall(phoneNumber: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitTextAndReply(this@CommonViewModel, phoneNumber, callback).run() }
    }

    fun navigateToPage(url: String, callback: (JsonElement) -> Unit) {
        // The trailing () invokes the EmitResponseCoroutine instance as a function.
        viewModelScope.launch { EmitResponseCoroutine(this@CommonViewModel, url, callback)() }
    }

    fun openAppSettings(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitUnitResponseCoroutine(this@CommonViewModel, callback)() }
    }

    fun openNotificationSettings(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitAndRespond(this@CommonViewModel, callback) }
    }

    fun openBottomSheet(param: OpenBottomSheetParam, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitStateAndRespond(this@CommonViewModel, param, callback) }
    }

    fun openExternal(param: OpenExternalParam, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { FlowEmitter(this@CommonViewModel, param, callback).emit() }
    }

    /**
     * Takes callback before params, the reverse of the other commands.
     */
    fun requestApi(callback: (JsonElement) -> Unit, params: RequestApiParams) {
        viewModelScope.launch { sendApiRequestCoroutine(params, callback) }
    }

    fun savePreference(key: String, value: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitNamedPairCoroutine(key, value, callback) }
    }

    fun setBrightnessMode(isMax: Boolean, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { BooleanEventEmitter(this@CommonViewModel, isMax, callback).emitEnabled() }
    }

    fun shareContent(content: String, callback: (JsonElement) -> Unit) {
        // PageMessageEmitter emits content and only then replies, so the reply waits until current
        // collectors have taken the message.
        viewModelScope.launch { PageMessageEmitter(this@CommonViewModel, content, callback).emit() }
    }
}
