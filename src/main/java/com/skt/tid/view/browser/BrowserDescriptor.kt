/*
 * Describes an installed browser by package, version string and signature flag. equals and
 * hashCode both use all three fields, so equal descriptors hash alike.
 */
package com.skt.tid.view.browser

class BrowserDescriptor(val packageName: String, val version: String, val signed: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is BrowserDescriptor) return false
        return packageName == other.packageName && version == other.version && signed == other.signed
    }

    override fun hashCode(): Int {
        return (92821 * packageName.hashCode() + version.hashCode()) * 92821 + if (signed) 1 else 0

    }

}
