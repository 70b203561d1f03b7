package com.weldano.ailayer.utils

// Default empty callback - no operation performed
val EmptyCallback: () -> Unit = {
    // No operation
}
