/*
 * Shows installed apps as RecyclerView rows with open and uninstall buttons. Each row is bound
 * from an InstalledAppInfo. An AppClickListener reads its row's package name from the list and
 * calls openApp or uninstallApp, which start system activities and report a TCAgent event.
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

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.InstalledAppInfo;
import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter {

    // 需要显示的数据
    List apps;

    private Context context;

    public AppAdapter(List data, Context c) {
        this.apps = data;
        context = c;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAppHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindApp((AppViewHolder) viewHolder, i);
    }

    public void bindApp(AppViewHolder holder, int position) {
        InstalledAppInfo info = (InstalledAppInfo) apps.get(position);

        holder.icon.setImageDrawable(info.icon);

        holder.name.setText(info.label);
        holder.version.setText(info.versionName);

        // launcherLabel must not be null. When it is empty, the open button is disabled and dimmed
        // to 75 of 255.
        if (info.launcherLabel.equals("")) {
            holder.openButton.setEnabled(false);
            holder.openButton.getBackground().setAlpha(75);
        } else {
            // Enabled state and full opacity are set again because a recycled holder may carry the
            // dimmed state of another app.
            holder.openButton.setEnabled(true);
            holder.openButton.getBackground().setAlpha(255);
        }
        // The listener is attached even when the button is disabled; a disabled button delivers no
        // clicks.
        holder.openButton.setOnClickListener(new AppClickListener(this, position));

        holder.uninstallButton.setOnClickListener(new AppClickListener(this, position));
    }

    public void uninstallApp(String packageName) {
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // The package: URI names the app for the system uninstall screen, and the new-task
            // flag lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            TCAgent.onEvent(context, String.valueOf(1008), packageName);
        } catch (Exception e) {
            Logger.logError("error uninstall app", e);
            // The event is reported whether or not the uninstall screen could be started.
            TCAgent.onEvent(context, String.valueOf(1008), packageName);
        }

    }

    public void openApp(String packageName) {

        try {
            Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launchable activity yields null, so nothing starts, though the
            // event is still reported.
            if (localIntent != null) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(localIntent);
            }

            TCAgent.onEvent(context, String.valueOf(1007), packageName);
        } catch (Exception e) {
            TCAgent.onEvent(context, String.valueOf(1007), packageName);

            Log.d("apk", "open app error + " + e);
        }
    }

    public AppViewHolder createAppHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_app_item, parent, false);
        return new AppViewHolder(v);
    }
}
