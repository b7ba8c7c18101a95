/*
 * Runs 1.5 seconds after a scan finishes, posted by showScanFinished. With no APKs found, it
 * switches the robot head to the empty image and hint text. Otherwise, it swaps the scan layout
 * for the list and redraws the adapter.
 */
package com.galmetra.apkmanager;

import android.view.View;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

class EmptyStateRunnable implements Runnable {
    final ApkFragment fragment;

    EmptyStateRunnable(ApkFragment apkFragment) {
        this.fragment = apkFragment;
    }

    @Override
    public void run() {
        if (fragment.apkList.size() == 0) {
            fragment.robotHead.setImageResource(R.drawable.pic_bag_empty);
            fragment.scanHintText.setText("安装包都飞走咯~");
        } else {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.scanLayout.setVisibility(View.GONE);
            fragment.apkAdapter.notifyDataSetChanged();
        }
        // Runs in both branches, so a rescan started by a swipe always has its spinner stopped.
        fragment.refreshLayout.setRefreshing(false);
    }
}
