package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.Coordinates
import com.weldano.ailayer.model.js.JsResult2
import com.weldano.ailayer.utils.PermissionUtils
import com.weldano.ailayer.utils.hasLocationPermission
import com.weldano.ailayer.utils.isGpsEnabled

/**
 * When the event value is false the user is never prompted: GPS off reports 400, and GPS on
 * without permission reports 401.
 */
internal class CheckLocationPermissionRef(val receiver: CommonActionHandler) {
    suspend operator fun invoke(event: CallbackWrapper<Boolean>) {
        val is2 = event.value
        val cb = event.callback

        val activity = receiver.activity
        if (activity.isGpsEnabled()) {
            if (hasLocationPermission(activity)) {
                // The coordinates are zeros and only signal success; they are not a position.
                cb(JsResult2(
                    errCode = 0,
                    result = Coordinates(0.0, 0.0)
                ).encodeToJsonElement())
            } else {
                if (is2) {
                    PermissionUtils.getLocationPermission(activity) { isGranted ->
                        if (isGranted) {
                            cb(JsResult2<Nothing>(
                                errCode = ErrorCode.ACCESS_LOCATION_DENIED
                            ).encodeToJsonElement())
                        } else {
                            cb(ResponseFactory.create<Nothing>(ErrorCode.PERMISSION_ERROR).encodeToJsonElement())
                        }
                    }
                } else {
                    cb(ResponseFactory.create<Nothing>(401).encodeToJsonElement())
                }

            }
        } else {
            if (is2) {
                PermissionUtils.getGpsEnable(activity) {
                    // The GPS-enable result is encoded by JsonEncodeAction instead of
                    // ResponseFactory.
                    cb(JsonEncodeAction(it).invoke())
                }
            } else {
                cb(ResponseFactory.create<Nothing>(400).encodeToJsonElement())
            }
        }
    }
}
