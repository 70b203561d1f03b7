/*
 * Body of the click-record upload: the campaign number comes from the push data, the uuid from
 * preferences, and os is fixed.
 */
package com.weldano.minit.model.network

import com.weldano.minit.scene.vo.FCMResponseDto
import com.weldano.minit.utils.PreferenceHelper

class FCMLogParams(fcmData: FCMResponseDto, mdn: String, token: String) {
    val campNo = fcmData.campNo
    val deviceToken = token
    val uuid = PreferenceHelper.deviceUuid
    val os = "android"
    val mdn = mdn
}
