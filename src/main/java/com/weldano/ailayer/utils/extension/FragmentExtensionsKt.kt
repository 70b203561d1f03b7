package com.weldano.ailayer.utils.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * supportFragmentManager 중 마지막 visible fragment return
 */
fun FragmentManager.findLastVisibleFragment(): Fragment? {
    // Scans from the end of the list; returns null when no fragment is visible.
    return fragments.lastOrNull { it.isVisible }
}
