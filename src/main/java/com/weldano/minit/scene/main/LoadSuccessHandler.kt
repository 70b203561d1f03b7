/*
 * On a successful load, clears the shared loading flag and moves on to the activity's first
 * request, without reading the result.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.model.dto.BaseV6Dto
import com.weldano.minit.utils.MenuUrls

internal class LoadSuccessHandler(private val activity: MainActivity) : (BaseV6Dto) -> Unit {
    override fun invoke(result: BaseV6Dto) = handleSuccess(result)

    private fun handleSuccess(result: BaseV6Dto) {
        MenuUrls.instance.loadingState.value = false
        activity.sendFirstRequest()
    }
}
