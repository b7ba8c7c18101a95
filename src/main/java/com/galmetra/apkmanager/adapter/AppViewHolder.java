/*
 * Holds the views of one installed-app row, looked up once from layout_app_item so bindApp can
 * fill them directly.
 */
package com.galmetra.apkmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView version;
    public Button openButton;
    public ImageButton uninstallButton;

    public AppViewHolder(View v) {
        super(v);

        icon = (ImageView) v.findViewById(R.id.appIcon);
        name = (TextView) v.findViewById(R.id.appName);
        version = (TextView) v.findViewById(R.id.appVersion);
        // Open is a text button and uninstall an image button. The casts must match the layout's
        // view types, or construction throws ClassCastException.
        openButton = (Button) v.findViewById(R.id.openIt);
        uninstallButton = (ImageButton) v.findViewById(R.id.uninstallIt);
    }
}
