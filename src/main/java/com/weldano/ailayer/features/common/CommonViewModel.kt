package com.weldano.ailayer.features.common

import com.weldano.ailayer.features.view.ViewEventSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class CommonViewModel(
    val viewModelScope: CoroutineScope
) : ViewEventSource {
    private val _replayState = MutableSharedFlow<Any>(replay = 1)
    val replayStateFlow: SharedFlow<Any> = _replayState.asSharedFlow()

    private val _latestValue = MutableSharedFlow<Any>(replay = 1)
    val latestValueFlow: SharedFlow<Any> = _latestValue.asSharedFlow()

    val pendingResultFlow: SharedFlow<Any> = MutableSharedFlow<Any>(replay = 1).asSharedFlow()

    private val _bufferedState = MutableSharedFlow<Any>(replay = 1)
    val bufferedStateFlow: SharedFlow<Any> = _bufferedState.asSharedFlow()

    private val _loadState = MutableSharedFlow<Unit>(replay = 1)
    val loadStateFlow: SharedFlow<Unit> = _loadState.asSharedFlow()

    private val _clickEvents = MutableSharedFlow<Any>()
    val clickEventsFlow: SharedFlow<Any> = _clickEvents.asSharedFlow()

    private val _navigationEvents = MutableSharedFlow<Any>()
    val navigationEventsFlow: SharedFlow<Any> = _navigationEvents.asSharedFlow()

    val messageEvents = MutableSharedFlow<Any>()
    val messageEventsFlow: SharedFlow<Any> = messageEvents.asSharedFlow()

    private val _jsCallEvents = MutableSharedFlow<Any>()
    val jsCallEventsFlow: SharedFlow<Any> = _jsCallEvents.asSharedFlow()

    private val _locationEvents = MutableSharedFlow<Any>()
    val locationEventsFlow: SharedFlow<Any> = _locationEvents.asSharedFlow()

    private val _latestEvents = MutableSharedFlow<Any>()
    val latestFlow: SharedFlow<Any> = _latestEvents.asSharedFlow()

    val callbackEvents = MutableSharedFlow<Any>()
    val callbackEventsFlow: SharedFlow<Any> = callbackEvents.asSharedFlow()

    private val _externalLinkEvents = MutableSharedFlow<Any>()
    val externalLinkEventsFlow: SharedFlow<Any> = _externalLinkEvents.asSharedFlow()

    private val _toastEvents = MutableSharedFlow<Any>()
    val toastEventsFlow: SharedFlow<Any> = _toastEvents.asSharedFlow()

    private val _dialogEvents = MutableSharedFlow<Any>()
    val dialogEventsFlow: SharedFlow<Any> = _dialogEvents.asSharedFlow()

    private val _permissionEvents = MutableSharedFlow<Any>()
    val permissionEventsFlow: SharedFlow<Any> = _permissionEvents.asSharedFlow()

    private val _finishEvents = MutableSharedFlow<Any>()
    val finishEventsFlow: SharedFlow<Any> = _finishEvents.asSharedFlow()

    private val _refreshEvents = MutableSharedFlow<Any>()
    val refreshEventsFlow: SharedFlow<Any> = _refreshEvents.asSharedFlow()
}
