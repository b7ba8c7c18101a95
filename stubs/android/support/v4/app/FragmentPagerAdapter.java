package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter, which no registry here serves:
 * getItem(int) gives a page's fragment, getCount() the count of pages.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * Adds the page's fragment into the container, which must have an id.
     */
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Commits at once, unlike the library, which commits in finishUpdate.
        fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commit();
        return fragment;
    }
}
