/*
 * Callable that sends the getContact event to the help web view; invoke passes its flag through to
 * requestContact.
 */
package com.weldano.minit.scene.main

internal class ContactPermissionDeniedAction(private val activity: MainActivity) : (Boolean) -> Unit {
    fun requestContact(immediatelyFinish: Boolean) {
        activity.binding.helpWebView.sendEvent("getContact")
    }

    override fun invoke(immediatelyFinish: Boolean) {
        requestContact(immediatelyFinish)
    }
}
