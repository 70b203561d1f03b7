package com.weldano.mwwebview.plugin.common;

/**
 * 플러그인 Common 클래스.
 */
public final class PlugInCommon {
}
