/*
 * Lists downloadable tools as RecyclerView rows whose download button starts a system
 * DownloadManager job. A click goes through HotToolClickListener to startDownloadIfPermitted,
 * which enqueues the apk and registers a DownloadCompleteReceiver for that download id. When the
 * matching completion broadcast arrives, the receiver checks the file's md5, installs it or
 * downloads again, and unregisters itself.
 */
package com.galmetra.apkmanager.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.AppDetails;
import com.galmetra.apkmanager.service.AppUtils;
import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class HotToolAdapter extends RecyclerView.Adapter {

    // 需要显示的数据
    List tools;
    Context context;

    public HotToolAdapter(Context context, List data) {
        this.context = context;
        this.tools = data;
    }

    @Override
    public HotToolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createToolHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder toolViewHolder, int i) {
        bindTool((HotToolViewHolder) toolViewHolder, i);
    }


    public void bindTool(HotToolViewHolder holder, int position) {
        AppDetails info = (AppDetails) tools.get(position);

        // 两种不同的icon
        if (info.icon == null) {
            holder.icon.setImageResource(R.drawable.ic_launcher);
        } else {
            // Downloaded bitmaps are stretched to fill the icon view. The fallback resource keeps
            // whatever scale type the view already has.
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.icon.setImageBitmap(info.icon);
        }

        holder.name.setText(info.label);
        holder.description.setText(info.detail);
        holder.downloadButton.setOnClickListener(new HotToolClickListener(this, position, info));
    }

    void startDownloadIfPermitted(int position) {
        // Without a mounted SD card, the click does nothing and shows no message.
        if (AppUtils.isSdCardMounted()) {
            downloadApk(position);
            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enqueues the apk download and registers a receiver that installs it once done.
     */
    final void downloadApk(int position) {
        AppDetails info = (AppDetails) tools.get(position);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(info.apkUrl);
        Logger.log("uri = " + downloadUri);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // The file name is the URL's last path segment: a URL ending in /files/tool.apk saves as
        // tool.apk, and one without any slash is used whole.
        String fileName = info.apkUrl.substring(info.apkUrl.lastIndexOf("/") + 1);

        File downloadDir = AppUtils.getDownloadDir(context);
        File file = new File(downloadDir.getAbsolutePath() + "/" + fileName);
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        // when call this method, then this file can be visible to system (after scan)
        request.allowScanningByMediaScanner();
        request.setTitle(info.label);
        // The receiver compares this id against each completion broadcast, since that broadcast
        // fires for every finished download.
        long downloadId = dm.enqueue(request);

        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, downloadId, position, file);
        // One receiver is registered per download, on this adapter's context.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TCAgent.onEvent(context, String.valueOf(1004), info.label);
    }

    public HotToolViewHolder createToolHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.layout_hot_item, parent, false);
        return new HotToolViewHolder(this, v);
    }
}
