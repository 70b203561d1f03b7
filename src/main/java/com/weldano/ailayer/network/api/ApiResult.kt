package com.weldano.ailayer.network.api

internal typealias ApiResult = ALApiResult
