package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

/** 위치 응답 파라미터 */
@Serializable
data class Coordinates(val latitude: Double, val longitude: Double)
