/*
 * Collects the activity's distinct intro state with an IntroCompletionCollector; run suspends
 * until the flow completes or the coroutine is cancelled.
 */
package com.weldano.ailayer.features.main

internal class IntroFlowCollectionJob(
    private val activity: ALMainActivity
) {

    suspend fun run() {
        activity.distinctStateFlow.collect(
            IntroCompletionCollector(activity)
        )
    }
}
