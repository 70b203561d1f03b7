/*
 * Declares an empty final class with no members.
 */
package com.weldano.ailayer.utils.extension;

public final class ExtensionHelpers {
}
