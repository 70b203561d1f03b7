/*
 * Wraps one mutable integer permission value as a BaseRes; data-class equality compares only that
 * value.
 */
package com.weldano.minit.webview.command

data class PermissionParams(
    var permission: Int
) : BaseRes()
