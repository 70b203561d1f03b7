package com.weldano.ailayer.features.common

/** The screens' bridges extend the common action handler under this name. */
typealias BaseJsBridge = CommonActionHandler
