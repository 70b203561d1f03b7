package com.weldano.minit.webview.command

import java.io.Serializable

//캘린더
data class SendCalendarReqParams(
        val title: String,
        val startTimeStamp: String,
        val endTimeStamp: String,
) : BaseReq(), Serializable
