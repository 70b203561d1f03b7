/*
 * Request with event type and Event list; no-argument form gives empty values.
 */
package com.weldano.minit.webview.command

data class AppsFlyerEventReqParams(var eventType: String, var eventValue: List<Event> ) : BaseReq(){
    constructor() : this("", ArrayList())
}
