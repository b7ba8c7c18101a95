/*
 * Refreshes the owner's list, stores it, then logs the size of AppListView.apkList, in that order,
 * on whichever thread runs it.
 */
package com.galmetra.apkmanager.service;

import com.galmetra.apkmanager.Logger;

class RefreshAndLogTask implements Runnable {
    final AppListView owner;

    RefreshAndLogTask(AppListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshList(owner.context);
        owner.storeList();
        Logger.log("after refresh apk list size = " + AppListView.apkList.size());
    }
}
