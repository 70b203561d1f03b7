package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

/** checkNotificationPermission 응답 파라미터 */
@Serializable(with = CheckNotificationPermissionParamSerializer::class)
data class CheckNotificationPermissionParam(val isGranted: Boolean)
