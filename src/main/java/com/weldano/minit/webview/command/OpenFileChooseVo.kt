/*
 * Holds a destination, accepted file extensions and a size limit as a BaseReq, defaulting to an
 * empty string, an empty list and zero.
 */
package com.weldano.minit.webview.command

import java.util.ArrayList

data class OpenFileChooseVo(
    val dest: String = "",
    val acceptExt:ArrayList<String> = arrayListOf(),
    val limitSize:Long = 0
) : BaseReq()
