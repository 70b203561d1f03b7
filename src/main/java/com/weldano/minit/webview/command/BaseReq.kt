/*
 * Open, empty base class that the request payload types extend.
 */
package com.weldano.minit.webview.command

open class BaseReq
