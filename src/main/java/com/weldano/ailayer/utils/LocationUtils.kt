/*
 * Finds the device's coordinates and reports them to a callback as (found, latitude, longitude).
 * The fused provider is asked for a fresh high-accuracy fix only when three things hold: a
 * location permission is granted, a network or GPS provider is on, and Google Play services is
 * available. Otherwise the code falls back to the platform's last known location. Every outcome
 * other than a found location reports (false, null, null). Found coordinates are stored in the
 * object's latitude and longitude fields, which notifyLocationFound then reads, so the fields must
 * be written first.
 */
package com.weldano.ailayer.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices

object LocationUtils {

    /**
     * These are shared across calls and overwritten only when a location is found, so they keep
     * values from earlier successful lookups.
     */
    var latitude: Double? = null
    var longitude: Double? = null

    /**
     * Either coarse or fine permission alone is enough to return true.
     */
    fun hasLocationPermission(context: AppCompatActivity): Boolean {
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns false when the LocationManager service cannot be obtained; only the GPS provider is
     * checked, not the network one.
     */
    fun isGpsEnabled(context: AppCompatActivity): Boolean {
        val service = context.getSystemService(LocationManager::class.java)
        return service?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }


    /**
     * Fallback outcomes are posted to the main looper instead of being called directly, so on
     * those paths onResult runs after checkLocation returns.
     */
    fun checkLocation(
        context: AppCompatActivity,
        onResult: (Boolean, Double?, Double?) -> Unit
    ) {

        try {

            // Permission check
            if (
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                ||
                context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

                // Any one enabled provider qualifies. If none is on or the manager is null,
                // control falls through to the last-known-location fallback below.
                if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(
                        LocationManager.GPS_PROVIDER
                    ))
                ) {

                    // Google Play Services check
                    val gmsAvailable =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                    // Without Play services the fused request is skipped and the fallback below
                    // runs instead.
                    if (gmsAvailable) {

                        try {
                            // Request location using Fused Location Provider
                            LocationServices.getFusedLocationProviderClient(context)
                                .getCurrentLocation(
                                    com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY,
                                    null
                                )
                                .addOnSuccessListener { location ->
                                    if (location != null) {
                                        // Coordinates are stored before notifying because
                                        // notifyLocationFound reads these fields, not the location
                                        // object.
                                        latitude = location.latitude
                                        longitude = location.longitude
                                        notifyLocationFound(onResult)
                                    } else {
                                        // A successful task can still hold a null location; that
                                        // is reported as not found rather than falling back.
                                        notifyLocationNotAvailable(onResult)
                                    }
                                }.addOnFailureListener { _ ->

                                    Handler(Looper.getMainLooper()).post {
                                        notifyLocationError(onResult)
                                    }
                                }
                        } catch (ex: Exception) {
                            // Exceptions thrown while creating or issuing the request are reported
                            // as a failure on the main looper.
                            Handler(Looper.getMainLooper()).post {
                                notifyLocationRequestFailed(onResult)
                            }
                        }
                        // Returning here means a fused request that later fails or yields nothing
                        // never reaches the last-known-location fallback.
                        return
                    }
                }
            }

            // Fall back to the last known location of the platform providers
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (locationManager != null) {
                val hasCoarse = context.checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

                var location: Location? = null

                // Network is tried first and only with coarse permission. GPS is tried only if
                // that gave nothing and fine permission is granted. For example, with only fine
                // permission the network lookup is skipped and GPS is queried directly.
                if (hasCoarse) {
                    location =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
                if (location == null && context.checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    location = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER
                    )
                }

                // A last known location may be old, yet it is reported as found exactly like a
                // fresh fix.
                if (location != null) {
                    latitude = location.latitude
                    longitude = location.longitude

                    Handler(Looper.getMainLooper()).post {
                        notifyLocationFound(onResult)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        notifyNoLocation(onResult)
                    }
                }
            } else {
                // A missing LocationManager gets its own helper but reports the same (false, null,
                // null) as every other failure.
                Handler(Looper.getMainLooper()).post {
                    notifyProviderUnavailable(onResult)
                }
            }
        } catch (ex: NullPointerException) {
            // Only NullPointerException is caught; any other exception from the permission or
            // provider calls outside the inner try reaches the caller.
            Handler(Looper.getMainLooper()).post {
                notifyLocationFailed(onResult)
            }
        }

    }

    /**
     * The notify helpers differ only by name; all of them except notifyLocationFound report
     * (false, null, null).
     */
    private fun notifyLocationFailed(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

    /**
     * The reported values are whatever the most recent successful lookup wrote into the shared
     * fields.
     */
    private fun notifyLocationFound(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(true, latitude, longitude)
    }

    private fun notifyLocationNotAvailable(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

    private fun notifyLocationError(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

    private fun notifyLocationRequestFailed(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

    private fun notifyProviderUnavailable(onResult: (isFound : Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

    private fun notifyNoLocation(onResult: (isFound: Boolean, latitude: Double?, longitude: Double?) -> Unit) {
        onResult(false, null, null)
    }

}
