/*
 * Gson type token for Param<BaseRes>, keeping the nested generic type available at runtime for
 * parsing.
 */
package com.weldano.minit.scene.main

import com.google.gson.reflect.TypeToken
import com.weldano.minit.webview.command.BaseRes
import com.weldano.minit.webview.command.Param

class BaseResParamType internal constructor() : TypeToken<Param<BaseRes>>()
