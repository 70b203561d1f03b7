/*
 * Declares an empty final class with no fields or methods.
 */
package com.skt.tid.view.customtab;

public final class CustomTabHolderE {
}
