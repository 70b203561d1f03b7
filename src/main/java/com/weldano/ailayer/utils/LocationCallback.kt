/*
 * Receives a possibly null Location, stores its coordinates in LocationUtils, and reports success
 * or failure to onResult by posting to the main thread through a Handler.
 */
package com.weldano.ailayer.utils

import android.location.Location
import android.os.Handler
import android.os.Looper

/**
 * 위치 수집 결과 처리를 위한 콜백 객체
 *
 * @param onResult 위치정보 수집 완료 시 호출될 콜백함수
 */
class LocationCallback(
    private val onResult: (isSuccess: Boolean, lat: Double?, lon: Double?) -> Unit
) : (Location?) -> Unit {

    override fun invoke(location: Location?) {
        if (location != null) {
            LocationUtils.latitude = location.latitude
            LocationUtils.longitude = location.longitude
            // The posted success step reads the coordinates back from LocationUtils when it runs,
            // so a write between the post and the run changes the reported values.
            Handler(Looper.getMainLooper()).post { notifySuccess(onResult) }
        } else {
            // A null location reports false with null coordinates and leaves the stored
            // LocationUtils values untouched.
            Handler(Looper.getMainLooper()).post{ notifyFailure(onResult) }
        }
    }

    companion object {

        private fun notifySuccess(
            onResult: (isSuccess: Boolean, lat: Double?, lon: Double?) -> Unit,
        ) {
            val latitude = LocationUtils.latitude
            val longitude = LocationUtils.longitude
            onResult(true, latitude, longitude)
        }

        private fun notifyFailure(
            onResult: (isSuccess: Boolean, lat: Double?, lon: Double?) -> Unit
        ) {
            onResult(false, null, null)
        }
    }
}
