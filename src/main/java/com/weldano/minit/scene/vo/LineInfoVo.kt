/*
 * Mutable holder for one line's identifiers and its voice, data and SMS entity lists, each of
 * which is null until assigned.
 */
package com.weldano.minit.scene.vo

import java.util.ArrayList

class LineInfoVo {
    var svcMgmtNum: String = "" // 서비스 관리 번호

    var svcNum: String = "" // 서비스 번호

    var svcattrcd: String = ""

    var voiceEntity: ArrayList<EntityInfo>? = null

    var dataEntity: ArrayList<EntityInfo>? = null

    var smsEntity: ArrayList<EntityInfo>? = null

}
