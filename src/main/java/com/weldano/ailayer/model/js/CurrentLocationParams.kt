package com.weldano.ailayer.model.js

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * currentLocation 요청 파라미터: {withAlert, timeout}. timeout 은 밀리초입니다.
 */
@Serializable
data class CurrentLocationParams(
    @SerialName("withAlert") val enabled: Boolean? = false,
    val timeout: Long = 4000,
)
