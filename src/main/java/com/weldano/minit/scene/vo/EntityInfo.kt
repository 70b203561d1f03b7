/*
 * Mutable holder for one usage entity. Amounts such as total and remained are kept as text, every
 * string defaults to empty, and every flag defaults to false.
 */
package com.weldano.minit.scene.vo

class EntityInfo {
    var displayName: String = ""

    var total: String = ""

    var remained: String = ""

    var unit: String = ""

    var isSelected: Boolean = false

    var isSpecial: Boolean = false

    var skipId: String = ""

    var duplicateCount: Int = 0

    var isBasic: Boolean = false

    var unlimit: String = ""

    var subText: String = ""
}
