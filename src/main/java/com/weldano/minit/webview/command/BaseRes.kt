/*
 * Open, empty base class that the response payload types extend.
 */
package com.weldano.minit.webview.command

open class BaseRes
