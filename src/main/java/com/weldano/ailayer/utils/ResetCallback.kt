package com.weldano.ailayer.utils

// Reset callback - no operation performed
val ResetCallback: () -> Unit = {
    // No operation
}
