/*
 * Shows apk files as RecyclerView rows and acts on their install and delete buttons. Each row is
 * bound from an ApkInfo in the list, and an ApkClickListener holding the row's position calls back
 * into installApk or deleteItem. Deleting removes the file and the entry, and tells the owning
 * ApkFragment once the list is empty. Installing hands the file to the system installer.
 */
package com.galmetra.apkmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.apkmanager.ApkFragment;
import com.galmetra.apkmanager.info.ApkInfo;
import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class ApkAdapter extends RecyclerView.Adapter {

    // 需要显示的数据
    private List apks;

    private ApkFragment fragment;

    private Context context;

    /**
     * The fragment must already be attached to an activity. That activity's application context is
     * kept for starting activities and reporting events.
     */
    public ApkAdapter(List data, ApkFragment fragment) {
        this.apks = data;
        this.fragment = fragment;
        context = this.fragment.getActivity().getApplicationContext();
    }

    @Override
    public ApkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createApkHolder(viewGroup, i);
    }

    void deleteItem(int position) {
        ApkInfo info = (ApkInfo) apks.get(position);
        File df = new File(info.path);
        if (df.exists()) {
            df.delete();
        }
        // The entry leaves the list even if the file was already missing from disk.
        apks.remove(position);
        if (apks.size() == 0) {
            notifyDataSetChanged();
            fragment.onApkListEmpty();
        } else {
            notifyItemRemoved(position);
            // The full refresh rebinds every row, so each listener's stored position matches the
            // shorter list: removing row 1 of 3 makes the old row 2 rebind as row 1.
            notifyDataSetChanged();
        }
        TCAgent.onEvent(context, String.valueOf(1006), info.label);
    }

    final void installApk(int position) {

        try {
            ApkInfo info = (ApkInfo) apks.get(position);
            File apkFile = new File(info.path);
            // The installer reads the file from another process through a file URI, so the file is
            // made readable to everyone.
            apkFile.setReadable(true, false);
            // 需要打开APK文件，执行安装操作
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This flag is needed because the context is an application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);

            TCAgent.onEvent(context, String.valueOf(1003), info.label);
        } catch (Exception e) {
            Log.d("apk", "startToInstall fail exception = " + e);
        }
    }

    @Override
    public int getItemCount() {
        return apks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindApk((ApkViewHolder) viewHolder, i);
    }

    public void bindApk(ApkViewHolder holder, int position) {
        ApkInfo info = (ApkInfo) apks.get(position);

        // 两种不同的icon
        if (info.icon == null) {
            holder.icon.setImageResource(R.drawable.ic_launcher);
        } else {
            holder.icon.setImageDrawable(info.icon);
        }

        holder.name.setText(info.label);
        holder.version.setText(info.versionName);

        // 204 of 255 is about 80% opacity.
        holder.deleteButton.getBackground().setAlpha(204);
        holder.deleteButton.setOnClickListener(new ApkClickListener(this, position));

        // Status 0 waits to install and 2 has an update; both are enabled and routed to
        // installApk. Status 1 is installed and gets a disabled button with no listener. Any other
        // value leaves the button as it was last bound.
        if (info.status == 0) {
            // 第一类，待安装
            holder.installButton.setText("待安装");
            holder.installButton.setEnabled(true);
            holder.installButton.setBackgroundResource(R.drawable.install_open_bt_selector);
            holder.installButton.setOnClickListener(new ApkClickListener(this, position));
        } else if (info.status == 1) {
            // 第二类，已经安装过了
            holder.installButton.setText("已安装");
            holder.installButton.setEnabled(false);
            holder.installButton.setBackgroundResource(R.drawable.disable_bt_selector);
        } else if (info.status == 2) {
            // 第三类，可更新
            holder.installButton.setText("可更新");
            holder.installButton.setEnabled(true);
            holder.installButton.setBackgroundResource(R.drawable.install_open_bt_selector);
            holder.installButton.setOnClickListener(new ApkClickListener(this, position));
        }
    }

    public ApkViewHolder createApkHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_apk_item, parent, false);
        return new ApkViewHolder(v);
    }
}
