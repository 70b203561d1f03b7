/*
 * Request extending BaseReq whose nullable flag lets a caller leave exceptAuthInfo unset.
 */
package com.weldano.minit.webview.command

data class InitInitialSdkVo(val exceptAuthInfo: Boolean?): BaseReq()
