/*
 * Routes clicks from a row's install and delete buttons to the adapter. The view id tells the two
 * apart, and the position is the one captured when the row was bound.
 */
package com.galmetra.apkmanager.adapter;

import android.util.Log;
import android.view.View;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

/**
 * 完成Button的点击事件
 */
class ApkClickListener implements View.OnClickListener {
    // 位置
    public int position;
    final ApkAdapter adapter;

    ApkClickListener(ApkAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        Log.d("apk", "on click and position = " + position);
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.installBt:
                //点击install
                adapter.installApk(position);
                break;
            case R.id.delBt:
                // 点击删除
                adapter.deleteItem(position);
                break;
        }
    }
}
