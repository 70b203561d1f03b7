package com.weldano.minit.webview;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for the push service (Firebase Cloud Messaging) under the tests, a plain stand-in: there is no Firebase
 * app on this machine, so FirebaseMessaging hands out one fixed registration token.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    public static final String TOKEN = "push-token-1";

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
