/*
 * Refreshes the owner's list, notifies the callback, and only then calls storeList, so the
 * callback runs before the list is stored.
 */
package com.galmetra.apkmanager.service;

class RefreshTask implements Runnable {
    final AppListView owner;
    final Callback callback;

    RefreshTask(AppListView owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.refreshList(owner.context);
        callback.onDone();
        owner.storeList();
    }
}
