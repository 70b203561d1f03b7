/*
 * Copies known keys from a string map into read-only fields, using an empty string for any missing
 * key. pushBody and pushTitle come from the keys "body" and "title". The class is Serializable, so
 * the whole object can travel as one value.
 */
package com.weldano.minit.scene.vo

import java.io.Serializable

class FCMResponseDto(data: Map<String, String>) : Serializable {

    val bannerUrl: String = data["bannerUrl"] ?: ""

    val campNo: String = data["campNo"] ?: ""

    val pushBody: String = data["body"] ?: ""

    val pushTitle: String = data["title"] ?: ""

    val url: String = data["url"] ?: ""

    val imgLinkUseCl: String = data["imgLinkUseCl"] ?: ""

    val tosMsgSerNum: String = data["tosMsgSerNum"] ?: ""

    val tosCellNum: String = data["tosCellNum"] ?: ""

    val tosExecSchdNum: String = data["tosExecSchdNum"] ?: ""

    val tosCmpgnNum: String = data["tosCmpgnNum"] ?: ""

    val pushOpType: String = data["pushOpType"] ?: ""

    val svcMgmtNum: String = data["svcMgmtNum"] ?: ""

    val tcldrCtgId: String = data["tcldrCtgId"] ?: ""
}
