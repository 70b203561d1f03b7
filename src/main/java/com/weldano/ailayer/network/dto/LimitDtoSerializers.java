/*
 * Returns the shared ServiceCheckDtoSerializer singleton as the kotlinx serializer for LimitDto.
 */
package com.weldano.ailayer.network.dto;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class LimitDtoSerializers {

    @NotNull
    public final KSerializer<LimitDto> serializer() {
        return ServiceCheckDtoSerializer.INSTANCE;
    }
}
