/*
 * Supplies BaseDtoSerializer.INSTANCE as the serializer for FlowControlResponse, whose Companion
 * field holds one instance.
 */
package com.weldano.ailayer.network.dto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ResponseDtoSerializers {

    @NotNull
    public final KSerializer<FlowControlResponse> serializer() {
        return BaseDtoSerializer.INSTANCE;
    }
}
