/*
 * Keeps MainActivity's two-tab header in step with its ViewPager. Selecting a page recolors the
 * two tab titles and records selectedTab. Scrolling slides the indicator line by rewriting its
 * left margin. The scroll math depends on selectedTab, so onPageSelected must keep it current.
 */
package com.galmetra.apkmanager;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    TabPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // The selected title is set to shamrock and the other to dove_gray; positions other than 0
        // and 1 change no colors but are still stored.
        switch (position) {
            case 0:
                Logger.log("onPageSelected 0");
                activity.apkTitle.setTextColor(activity.getResources().getColor(R.color.shamrock));
                activity.appTitle.setTextColor(activity.getResources().getColor(R.color.dove_gray));
                break;
            case 1:
                Logger.log("onPageSelected 1");
                activity.apkTitle.setTextColor(activity.getResources().getColor(R.color.dove_gray));
                activity.appTitle.setTextColor(activity.getResources().getColor(R.color.shamrock));
                break;
        }
        activity.selectedTab = position;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

        // Moves the tab indicator along with the page scroll.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) activity.tabLineImage.getLayoutParams();

        // Only position 0 moves the line, which covers the swipe between the two tabs. From tab 0,
        // the margin is offset × tabWidth + indicatorStart; with tabWidth 200, indicatorStart 20
        // and offset 0.5, that gives 120.
        if (activity.selectedTab == 0 && position == 0) {
            layoutParams.leftMargin = (int) (activity.selectedTab * MainActivity.tabWidth
                    + positionOffset * (MainActivity.tabWidth * 1.0) + MainActivity.indicatorStart);
        } else if (activity.selectedTab == 1 && position == 0) {
            layoutParams.leftMargin = (int) (activity.selectedTab * MainActivity.tabWidth
                    - (1.0f - positionOffset) * (MainActivity.tabWidth * 1.0) + MainActivity.indicatorStart);
        }
        // The params object is edited in place, and setting it back is what makes the new margin
        // take effect.
        activity.tabLineImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
