/*
 * Serializable service-check response: an optional data payload holding funnel fields and an
 * optional block with its messages and URL.
 */
package com.weldano.ailayer.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ALServiceCheckDto(
    val data: Data? = null
) : ALBaseDto() {

    @Serializable
    data class Data(
        val funnelUseYn: String? = null,
        val funnelTargetUrl: String? = null,
        val block: Block? = null
    ) {

        @Serializable
        data class Block(
            val fromDtm: String? = null,
            val toDtm: String? = null,
            val url: String? = null,
            val mainMsg: String? = null,
            val subMsg: String? = null,
        )
    }
}
