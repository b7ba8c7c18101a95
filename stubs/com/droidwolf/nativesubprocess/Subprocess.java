package com.droidwolf.nativesubprocess;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the native-subprocess library, which starts a native helper process beside
 * the app and is not served here: it logs the call and starts nothing.
 */
public class Subprocess {
    public static void init(Context context) {
        Log.d("Subprocess", "init " + context.getPackageName());
    }
}
