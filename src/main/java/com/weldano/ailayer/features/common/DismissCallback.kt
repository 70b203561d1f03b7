/*
 * No-argument action that answers a contact callback with code 401 and a null name and number.
 */
package com.weldano.ailayer.features.common

class DismissCallback(
    private val callback: (code: Int, name: String?, number: String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(401, null, null)
    }
}
