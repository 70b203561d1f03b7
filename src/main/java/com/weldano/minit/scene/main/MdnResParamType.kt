/*
 * Gson type token for Param<MdnResParams>, so the nested generic type survives erasure when Gson
 * parses it.
 */
package com.weldano.minit.scene.main

import com.google.gson.reflect.TypeToken
import com.weldano.minit.webview.command.MdnResParams
import com.weldano.minit.webview.command.Param

class MdnResParamType internal constructor() : TypeToken<Param<MdnResParams>>()
