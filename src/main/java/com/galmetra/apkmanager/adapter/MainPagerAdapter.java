package com.galmetra.apkmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.support.v4.app.t;

import com.galmetra.apkmanager.ApkFragment;
import com.galmetra.apkmanager.AppFragment;
import com.galmetra.apkmanager.Logger;

public class MainPagerAdapter extends aa {

    public MainPagerAdapter(t fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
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
    public int b() {
        return 2;
    }
}
