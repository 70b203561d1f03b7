// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here): writes the log lines
// and recorded exceptions to the Android log instead of sending them to a crash service.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        Log.i("Crashlytics", message);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }


}
