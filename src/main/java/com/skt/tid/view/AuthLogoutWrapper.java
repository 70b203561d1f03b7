/*
 * Runs a logout result coroutine on a chosen dispatcher and fills in default arguments selected by
 * a bitmask. The defaults mask decides whether the passed failResponse and dispatcher are replaced
 * before withContext starts LogoutResponseCoroutine with onResult and failResponse.
 */
package com.skt.tid.view;

import com.skt.tid.network.response.ErrorResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthLogoutWrapper {

    @Nullable
    public static Object logout(
            @NotNull AuthLogoutResult onResult,
            @Nullable ErrorResponse failResponse,
            @Nullable CoroutineContext dispatcher,
            @Nullable Continuation completion,
            int defaults
    ) {
        // Bit 1 drops the passed failResponse, so the coroutine receives null; for example,
        // defaults 3 clears it and also switches to Main.
        if ((defaults & 1) != 0) {
            failResponse = null;
        }

        // Bit 2 replaces the passed dispatcher with the default Main dispatcher.
        if ((defaults & 2) != 0) {
            dispatcher = Dispatchers.getMain();
        }

        Object outcome = BuildersKt.withContext(
                dispatcher,
                new LogoutResponseCoroutine(onResult, failResponse, null),
                completion
        );
        // If withContext suspended, the suspension marker is passed up so the caller suspends too;
        // otherwise the call has finished and Unit is returned in place of its value.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : Unit.INSTANCE;
    }
}
