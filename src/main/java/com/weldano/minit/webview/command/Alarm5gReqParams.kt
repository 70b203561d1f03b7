/*
 * Request payload with enable flag and start timestamp, both as strings.
 */
package com.weldano.minit.webview.command

import java.io.Serializable

data class Alarm5gReqParams(val isEnabled: String, val startTimeStamp: String) :
    BaseReq(), Serializable {
}
