package com.weldano.ailayer.features.view.bottomsheet

import com.weldano.ailayer.features.view.L

internal fun log(message: String) = L.d { message }
