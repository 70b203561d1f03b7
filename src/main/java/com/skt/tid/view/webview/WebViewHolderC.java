/*
 * Declares an empty final class with no fields or methods.
 */
package com.skt.tid.view.webview;

public final class WebViewHolderC {
}
