package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the TalkingData analytics SDK, an analytics service that is not rebuilt here:
 * it logs each event that the app reports and sends nothing.
 */
public class TCAgent {
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("TCAgent", "event " + eventId + " " + label);
    }
}
