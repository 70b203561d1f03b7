/*
 * Sends a notification click record to the log endpoint as soon as a SendLog is constructed, and
 * only logs the result.
 */
package com.weldano.minit.model.network

import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.scene.vo.FCMResponseDto
import com.weldano.minit.utils.DebugLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FCM {


    class SendLog(fcmData: FCMResponseDto, mdn : String, token : String) : Callback<BaseDto> {

        /**
         * This is a getter, so each access asks FCMManager for a newly built service.
         */
        private val service: FCMAPI get() {
            return FCMManager.serviceProvider
        }

        init {
            // Enqueuing from init means that construction alone starts the request. The instance
            // is its own callback, so no result ever reaches the caller.
            service.sendLog(FCMLogParams(fcmData, mdn, token)).enqueue(this)
        }



        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.instance.logErrorWithPrefix("[[Xtractor Log]]", "Error >> Throwable : ${t.message} ${t.cause}")
        }

        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.instance.logDebugWithPrefix("[[Xtractor Log]]", "response Code : ${response.code()} / Body : ${response.body()}")
        }

    }
}
