/*
 * Pairs a Tid string with its line info, which is null until assigned.
 */
package com.weldano.minit.scene.vo

import com.weldano.minit.model.dto.LineInfoResult

class IdsBelongingLine {
    var Tid: String = ""

    var lineInfo: LineInfoResult? = null
}
