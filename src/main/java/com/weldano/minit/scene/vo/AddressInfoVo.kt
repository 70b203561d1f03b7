/*
 * Address-book entry whose equality and hash use only name and phoneNumber. Entries that differ
 * only in flags, title or searchKeyword therefore compare equal and collapse into one in
 * hash-based collections.
 */
package com.weldano.minit.scene.vo

import android.text.TextUtils
import java.io.Serializable

data class AddressInfoVo(
    val isFavirites: Boolean,
    val name: String,
    val phoneNumber: String,
    val titleName: String,
    var isPhoneNumber: Boolean,
    var isSeparator: Boolean,
    var searchKeyword: String,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return (other is AddressInfoVo) && TextUtils.equals(name, other.name) && TextUtils.equals(phoneNumber, other.phoneNumber)
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + phoneNumber.hashCode()
    }
}
