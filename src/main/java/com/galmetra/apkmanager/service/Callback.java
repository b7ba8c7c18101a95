/*
 * Single-method hook that RefreshTask calls once refreshList returns, before the list is stored.
 */
package com.galmetra.apkmanager.service;

public interface Callback {
    void onDone();
}
