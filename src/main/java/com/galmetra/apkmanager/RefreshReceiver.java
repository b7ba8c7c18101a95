/*
 * Broadcast receiver that, on any broadcast, initializes the native subprocess library at most
 * once per process and then calls AppUtils.refreshAll. The "com.galmetra.apkmanager.refresh"
 * action additionally starts PService first. Exceptions raised in onReceive are caught and logged.
 */
package com.galmetra.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.droidwolf.nativesubprocess.Subprocess;
import com.galmetra.apkmanager.service.AppUtils;

public class RefreshReceiver extends BroadcastReceiver {
    /**
     * Set before Subprocess.init runs, so later broadcasts in the same process skip the init.
     */
    public static boolean subprocessInitialized = false;

    public static void initSubprocess(Context context) {
        if (!subprocessInitialized) {
            subprocessInitialized = true;
            Subprocess.init(context.getApplicationContext());
        }
    }

    public static void startPService(Context context) {
        try {
            Logger.log("start pService");
            Intent phuntService = new Intent(context, PService.class);
            // Any exception from startService is swallowed without a log, so onReceive still goes
            // on to the init and refresh steps.
            context.startService(phuntService);
        } catch (Exception e) {
            // Log nothing.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Logger.log("onReceive action = " + intent.getAction());
            // Only this action starts the service; every received action still reaches the two
            // calls below.
            if ("com.galmetra.apkmanager.refresh".equals(action)) {
                startPService(context);
            }
            initSubprocess(context);
            AppUtils.refreshAll(context);
        } catch (Exception e) {
            Logger.logError("onReceive error = ", e);
        }
    }
}
