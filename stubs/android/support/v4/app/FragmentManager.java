package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager, which no registry here serves: it hands on
 * the framework's.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
