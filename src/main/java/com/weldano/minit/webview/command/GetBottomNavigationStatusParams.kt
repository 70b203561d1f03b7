/*
 * Response payload extending BaseRes that reports a single integer status.
 */
package com.weldano.minit.webview.command

data class GetBottomNavigationStatusParams(val status: Int) : BaseRes()
