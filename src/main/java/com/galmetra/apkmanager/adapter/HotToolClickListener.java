/*
 * Forwards a click on a tool row's download button to the adapter, with the position captured when
 * the row was bound. Clicks from other view ids are ignored.
 */
package com.galmetra.apkmanager.adapter;

import android.util.Log;
import android.view.View;

import com.galmetra.apkmanager.info.AppDetails;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

/**
 * 完成Button的点击事件
 */
class HotToolClickListener implements View.OnClickListener {
    // 位置
    public int position;
    public AppDetails tool;
    final HotToolAdapter adapter;

    HotToolClickListener(HotToolAdapter adapter, int pos, AppDetails tool) {
        this.adapter = adapter;
        this.position = pos;
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        Log.d("apk", "on click and position = " + position);
        switch (view.getId()) {
            // The adapter looks the tool up again by this position.
            case R.id.downloadTool:
                //点击下载
                adapter.startDownloadIfPermitted(position);
                break;
        }
    }
}
