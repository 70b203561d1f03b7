/*
 * Runs the activity's service check as a suspendable startup step.
 */
package com.weldano.ailayer.features.main

internal class ActivityStartupJob(
    private val activity: ALMainActivity
) {

    suspend fun run() {
        activity.checkService()
    }
}
