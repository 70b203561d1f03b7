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

abstract class CommonViewModel(
    val viewModelScope: CoroutineScope
) : ViewEventSource {
    private val _replayState = MutableSharedFlow<String?>(replay = 1)
    val replayStateFlow: SharedFlow<String?> = _replayState.asSharedFlow()

    val latestValue = MutableSharedFlow<Any>(replay = 1)
    val latestValueFlow: SharedFlow<Any> = latestValue.asSharedFlow()

    val _pendingResult = MutableSharedFlow<OpenBottomSheetParam>(replay = 1)
    val pendingResultFlow: SharedFlow<OpenBottomSheetParam> = _pendingResult.asSharedFlow()

    private val _bufferedState = MutableSharedFlow<Unit>(replay = 1)
    val bufferedStateFlow: SharedFlow<Unit> = _bufferedState.asSharedFlow()

    val loadState = MutableSharedFlow<Unit>(replay = 1)
    val loadStateFlow: SharedFlow<Unit> = loadState.asSharedFlow()

    val clickEvents = MutableSharedFlow<CallbackWrapper>()
    val clickEventsFlow: SharedFlow<CallbackWrapper> = clickEvents.asSharedFlow()

    val navigationEvents = MutableSharedFlow<String>()
    val navigationEventsFlow: SharedFlow<String> = navigationEvents.asSharedFlow()

    val messageEvents = MutableSharedFlow<String>()
    val messageEventsFlow: SharedFlow<String> = messageEvents.asSharedFlow()

    val jsCallEvents = MutableSharedFlow<String>()
    val jsCallEventsFlow: SharedFlow<String> = jsCallEvents.asSharedFlow()

    private val _locationEvents = MutableSharedFlow<Any>()
    val locationEventsFlow: SharedFlow<Any> = _locationEvents.asSharedFlow()

    private val _latestEvents = MutableSharedFlow<String?>()
    val latestFlow: SharedFlow<String?> = _latestEvents.asSharedFlow()

    val callbackEvents = MutableSharedFlow<Any>()
    val callbackEventsFlow: SharedFlow<Any> = callbackEvents.asSharedFlow()

    val externalLinkEvents = MutableSharedFlow<CallbackWrapper>()
    val externalLinkEventsFlow: SharedFlow<CallbackWrapper> = externalLinkEvents.asSharedFlow()

    val toastEvents = MutableSharedFlow<Unit>()
    val toastEventsFlow: SharedFlow<Unit> = toastEvents.asSharedFlow()

    val dialogEvents = MutableSharedFlow<Unit>()
    val dialogEventsFlow: SharedFlow<Unit> = dialogEvents.asSharedFlow()

    val permissionEvents = MutableSharedFlow<CallbackWrapper>()
    val permissionEventsFlow: SharedFlow<CallbackWrapper> = permissionEvents.asSharedFlow()

    val finishEvents = MutableSharedFlow<CallbackWrapper>()
    val finishEventsFlow: SharedFlow<CallbackWrapper> = finishEvents.asSharedFlow()

    val refreshEvents = MutableSharedFlow<CallbackWrapper>()
    val refreshEventsFlow: SharedFlow<CallbackWrapper> = refreshEvents.asSharedFlow()

    val currentLocationEventFlow = MutableSharedFlow<CallbackWrapper>()

    val booleanEventFlow = MutableSharedFlow<CallbackWrapper>()

    open fun onContentsVisible() {}

    open fun onNothing() {}

    // ── Bridge commands: each hands its request to the screen's handler through a flow ──

    override fun goBack() {
        viewModelScope.launch { _bufferedState.emit(Unit) }
    }

    fun emitBooleanResult(isNeedPermissionResultAlert: Boolean, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitBooleanResult(this@CommonViewModel, isNeedPermissionResultAlert, callback) }
    }

    fun sharedFlowEmitter(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { SharedFlowEmitter(this@CommonViewModel, callback).emit() }
    }

    fun emitStringCoroutine(action: String?) {
        viewModelScope.launch { _replayState.emit(action) }
    }

    fun emitUnitCoroutine() {
        viewModelScope.launch { UnitFlowEmitter(this@CommonViewModel).emit() }
    }

    fun jsEventEmitter(param: CurrentLocationParams, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { JsEventEmitter(this@CommonViewModel, param, callback).emitEvent() }
    }

    fun callbackEventEmitter(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { CallbackEventEmitter(this@CommonViewModel, callback).emit() }
    }

    fun callbackActionEmitter(key: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitCallbackAction(this@CommonViewModel, key, callback).run() }
    }

    fun textAndReplyEmitter(phoneNumber: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitTextAndReply(this@CommonViewModel, phoneNumber, callback).run() }
    }

    fun responseEmitter(url: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitResponseCoroutine(this@CommonViewModel, url, callback)() }
    }

    fun emitUnitResponseCoroutine(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { EmitUnitResponseCoroutine(this@CommonViewModel, callback)() }
    }

    fun emitAndRespond(callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitAndRespond(this@CommonViewModel, callback) }
    }

    fun stateAndRespondOpen(param: OpenBottomSheetParam, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitStateAndRespond(this@CommonViewModel, param, callback) }
    }

    fun flowEmitter(param: OpenExternalParam, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { FlowEmitter(this@CommonViewModel, param, callback).emit() }
    }

    fun apiRequestCoroutine(callback: (JsonElement) -> Unit, params: RequestApiParams) {
        viewModelScope.launch { sendApiRequestCoroutine(params, callback) }
    }

    fun namedPairCoroutine(key: String, value: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { emitNamedPairCoroutine(key, value, callback) }
    }

    fun booleanEventEmitter(isMax: Boolean, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { BooleanEventEmitter(this@CommonViewModel, isMax, callback).emitEnabled() }
    }

    fun pageMessageEmitter(content: String, callback: (JsonElement) -> Unit) {
        viewModelScope.launch { PageMessageEmitter(this@CommonViewModel, content, callback).emit() }
    }
}
