package com.weldano.mwwebview.data;

/**
 * Wallet page to open; rawValue is the last segment of the wallet URL path.
 */
public enum MwUrlType {
    regist("regist"),
    service("service"),
    setting("setting");

    public final String rawValue;

    MwUrlType(String rawValue) {
        this.rawValue = rawValue;
    }
}
