/*
 * Declares Retrofit GET endpoints under one shared log path, and every endpoint sends a
 * caller-built string map as URL query parameters and expects a BaseDto reply. XtractorManager
 * builds the implementation, and callers must enqueue or execute the returned Call themselves.
 */
package com.weldano.minit.model.network

import com.weldano.minit.model.dto.BaseDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface XtractorAPI {

    @GET("/xtractor/userScript/AppLogRequest")
    fun sendLog(@QueryMap xtractorLog: HashMap<String, String>): Call<BaseDto>

    @GET("/xtractor/userScript/LoginRequest")
    fun sendLoginLog(@QueryMap xtractorLog: HashMap<String, String>): Call<BaseDto>

    @GET("/xtractor/userScript/TOSCampaignRequest")
    fun sendTOSClickLog(@QueryMap xtractorLog: HashMap<String, String>): Call<BaseDto>

    @GET("/xtractor/userScript/PushRequest")
    fun sendPushLog(@QueryMap xtractorLog: HashMap<String, String>): Call<BaseDto>

    @GET("/xtractor/userScript/EventRequest")
    fun sendEventRequest(@QueryMap xtractorLog: HashMap<String, String>): Call<BaseDto>

}
