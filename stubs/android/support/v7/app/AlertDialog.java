package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for appcompat's AlertDialog, which no registry here serves: its Builder is the
 * framework's.
 */
public class AlertDialog {
    /**
     * create() gives the framework's dialog here, not appcompat's.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
