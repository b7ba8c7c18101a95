/*
 * Supplies the two pages of a fragment pager: the apk list at position 0 and the installed-app
 * list at position 1.
 */
package com.galmetra.apkmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.apkmanager.ApkFragment;
import com.galmetra.apkmanager.AppFragment;
import com.galmetra.apkmanager.Logger;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * call builds a fresh instance. Any position outside 0 and 1 falls back to the apk list.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        Logger.log("get item " + position);
        switch (position) {
            case 0:
                fragment = ApkFragment.newInstance();
                break;
            case 1:
                fragment = AppFragment.newInstance();
                break;

            default:
                fragment = ApkFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
