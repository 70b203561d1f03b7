/*
 * Holds the shared constant ZERO, whose literal 0_0 is an octal zero.
 */
package com.skt.tid;

public final class CommonConstants {

    public static final int ZERO = 0_0;
}
