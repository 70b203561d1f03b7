package com.weldano.ailayer.features.common

class DismissCallback(
    private val callback: (statusCode: Int, body: String?, t: Throwable?) -> Unit
) : () -> Unit {
    /**
     * Reports status 401 with no body and no error.
     */
    override fun invoke() {
        callback(401, null, null)
    }
}
