package com.weldano.minit.webview.command

/**
 * Generic wrapper for a command's params together with its random code, error message and result code
 */

class Param<T>(val params: T, val randomCode: String = "", val errorMessage: String = "", val resultCode: Int = 0)
