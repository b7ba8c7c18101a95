/*
 * Orders ApkInfo entries by their int status, ascending; two entries with equal status compare as
 * 0.
 */
package com.galmetra.apkmanager.service;

import com.galmetra.apkmanager.info.ApkInfo;

import java.util.Comparator;

public class ApkSizeComparator implements Comparator<ApkInfo> {

    /**
     * Uses explicit comparisons rather than subtraction, so extreme values cannot overflow; for
     * example, status 1 against 3 gives -1.
     */
    public int compareByOrder(ApkInfo apkInfo1, ApkInfo apkInfo2) {
        return apkInfo1.status < apkInfo2.status ? -1 : apkInfo1.status > apkInfo2.status ? 1 : 0;
    }

    @Override
    public int compare(ApkInfo apkInfo1, ApkInfo apkInfo2) {
        return compareByOrder(apkInfo1, apkInfo2);
    }
}
