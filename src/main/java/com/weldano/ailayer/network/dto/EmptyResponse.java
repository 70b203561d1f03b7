/*
 * Declares a final class with no members, so instances carry no data.
 */
package com.weldano.ailayer.network.dto;

public final class EmptyResponse {
}
