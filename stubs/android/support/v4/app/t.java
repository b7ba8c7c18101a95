package android.support.v4.app;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager (letter name t), which no registry here
 * serves: it hands on the framework's.
 */
public class t {
    final FragmentManager manager;

    public t(FragmentManager manager) {
        this.manager = manager;
    }
}
