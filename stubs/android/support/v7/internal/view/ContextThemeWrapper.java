package android.support.v7.internal.view;

import android.content.Context;

/**
 * Stand-in for appcompat's ContextThemeWrapper, which no registry here serves: the framework's.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
