/*
 * Declares an empty final class with no fields or methods.
 */
package com.skt.tid.utils;

public final class UtilsHolderF {
}
