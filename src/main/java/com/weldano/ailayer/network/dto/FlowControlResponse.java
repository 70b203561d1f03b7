/*
 * Holds an optional code and message decoded with kotlinx.serialization; Companion supplies the
 * serializer.
 */
package com.weldano.ailayer.network.dto;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public class FlowControlResponse {
    @NotNull
    public static final ResponseDtoSerializers Companion = new ResponseDtoSerializers();
    public final Integer code;
    public final String message;

    public FlowControlResponse(int seen0, Integer code, String message) {
        // Bit 0 of seen0 keeps code and bit 1 keeps message, so seen0 = 2 leaves code null.
        if ((seen0 & 1) == 0) {
            this.code = null;
        } else {
            this.code = code;
        }

        if ((seen0 & 2) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
    }
}
