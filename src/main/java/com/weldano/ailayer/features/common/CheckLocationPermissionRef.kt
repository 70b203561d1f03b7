/*
 * Answers a location-permission check for JavaScript callers: the event carries a Boolean saying
 * whether prompts may be shown, plus the callback that receives the JSON result. GPS state is
 * checked first, then permission. When prompts are allowed, a disabled GPS or a missing permission
 * opens the matching prompt and the answer is sent from that prompt's callback; otherwise an error
 * code is returned at once.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.Coordinates
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.PermissionUtils
import com.weldano.ailayer.utils.LocationUtils.hasLocationPermission
import com.weldano.ailayer.utils.LocationUtils.isGpsEnabled
import com.weldano.ailayer.utils.toJsonElement

internal class CheckLocationPermissionRef(val receiver: CommonActionHandler) {
    suspend operator fun invoke(event: CallbackWrapper) {
        // The cast throws if the event value is not a Boolean.
        val withAlert = event.value as Boolean
        val cb = event.callback

        val activity = receiver.activity
        if (isGpsEnabled(activity)) {
            if (hasLocationPermission(activity)) {
                // A permission that is already held, or one granted through the prompt, is
                // answered as code 0 with coordinates 0.0, 0.0.
                cb(JsResult(
                    0,
                    Coordinates(0.0, 0.0)
                ).toJsonElement())
            } else {
                if (withAlert) {
                    PermissionUtils.getLocationPermission(activity) { isGranted ->
                        if (!isGranted) {
                            cb(JsResult<Nothing>(
                                ErrorCode.ACCESS_LOCATION_DENIED
                            ).toJsonElement())
                        } else {
                            cb(JsResult(0, Coordinates(0.0, 0.0)).toJsonElement())
                        }
                    }
                } else {
                    cb(JsResult.withRetCode(ErrorCode.ACCESS_LOCATION_DENIED).toJsonElement())
                }

            }
        } else {
            if (withAlert) {
                PermissionUtils.getGpsEnable(activity) {
                    // When the GPS dialog closes, JsonEncodeAction answers 400 (GPS was off).
                    JsonEncodeAction(event).invoke()
                }
            } else {
                cb(JsResult.withRetCode(400).toJsonElement())
            }
        }
    }
}
