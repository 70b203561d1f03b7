/*
 * Declares the single POST call that uploads an FCMLogParams body and returns a BaseDto.
 */
package com.weldano.minit.model.network

import com.weldano.minit.model.dto.BaseDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FCMAPI {
    @POST("/mgw/requestRegistFcmClickInfo.do")
    fun sendLog(@Body params : FCMLogParams) : Call<BaseDto>
}
