/*
 * Handles a permission request result as a three-argument callable. Invoke passes all arguments to
 * onPermissionResult, where only the granted flag picks the branch. Granted opens the contacts
 * picker. Denied shows a guide dialog with a message from a string resource.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.scene.common.dialog.CommonDialogs

internal class PermissionResultHandler(
    private val activity: MainActivity
) : (Boolean, Array<String>, IntArray) -> Unit {

    fun onPermissionResult(granted: Boolean, permissions: Array<String>, grantResults: IntArray) {
        //부여시
        if(granted)
            activity.launchContractsPiker()
        else {
            CommonDialogs.createPermissionGuideDialog(
                activity = activity,
                msg = StringResourceIds.permission_allow_message_address.resIdToString()
            ) {
                // This lambda is handed to the dialog and sends getContact to the help web view.
                activity.binding.helpWebView.sendEvent("getContact")
            }.show()
        }
    }

    override fun invoke(granted: Boolean, permissions: Array<String>, grantResults: IntArray) {
        onPermissionResult(granted, permissions, grantResults)
    }
}
