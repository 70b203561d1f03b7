/*
 * Reacts to a contact permission result. When it is granted, the handler stores the callback on
 * the activity and launches a phone-contact picker. When it is denied, the handler shows a dialog
 * whose dismissal answers the callback with code 401.
 */
package com.weldano.ailayer.features.common

import android.content.Intent
import android.provider.ContactsContract
import com.weldano.ailayer.utils.LocationPermissionDialogCoroutine

class ContactPickHandler(
    private val appCompatActivity: BaseContactActivity,
    private val callback: (code: Int, name: String?, number: String?) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // This is stored before the launch so that the activity's picker result can reach this
            // callback.
            appCompatActivity.contactPickerCallback = callback
            val pickContactIntent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            appCompatActivity.contactPickerLauncher.launch(pickContactIntent)
        } else {
            val response = DismissCallback(callback)
            LocationPermissionDialogCoroutine(appCompatActivity, response).show()
        }
    }
}
