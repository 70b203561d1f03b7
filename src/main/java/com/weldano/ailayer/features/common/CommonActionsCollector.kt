package com.weldano.ailayer.features.common

/** getContact 요청을 받아 연락처 선택을 시작합니다. */
internal class CommonActionsCollector(private val handler: CommonActionHandler) : suspend (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(event: Any) {
        handler.bindCallback(event as (Int, String?, String?) -> Unit)
    }
}
