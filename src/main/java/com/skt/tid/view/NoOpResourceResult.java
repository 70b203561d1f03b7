/*
 * Resource result handler whose onResponse ignores every result and error, while failures go to
 * the interface's default onFailure.
 */
package com.skt.tid.view;

import com.skt.tid.network.response.ErrorResponse;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpResourceResult implements ResourceResult {

    @Override
    public void onResponse(@Nullable Map<String, ? extends Object> result, @Nullable ErrorResponse error) {
    }

    @Override
    public void onFailure(@NotNull ErrorResponse response) {
        // Delegates to the default body declared by ResourceResult, which Java reaches through
        // DefaultImpls.
        ResourceResult.DefaultImpls.onFailure(this, response);
    }

}
