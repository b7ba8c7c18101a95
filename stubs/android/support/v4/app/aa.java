package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter (letter name aa), which no registry here
 * serves: a(int) gives a page's fragment, b() the count of pages.
 */
public abstract class aa {
    private final t fragmentManager;

    public aa(t fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    /**
     * Adds the page's fragment into the container, which must have an id.
     */
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commit();
        return fragment;
    }
}
