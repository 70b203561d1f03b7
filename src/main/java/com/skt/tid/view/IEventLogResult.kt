package com.skt.tid.view

/** The app's listener for the SDK's event and error logs. */
interface IEventLogResult {
    fun onResponse(event: HashMap<String, Any>)
}
