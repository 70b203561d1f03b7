/*
 * Adds nothing to SplashViewModel; SimpleAuthActivity obtains it through ViewModelProvider.
 */
package com.weldano.minit.scene.initial

import com.weldano.minit.scene.SplashViewModel

class SimpleAuthViewModel() : SplashViewModel()
