/*
 * Holds the views of one apk row, looked up once when the holder is created so binding can set
 * them directly.
 */
package com.galmetra.apkmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

public class ApkViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView version;
    public ImageButton deleteButton;
    public Button installButton;

    public ApkViewHolder(View v) {
        super(v);

        // Each id must exist in layout_apk_item; a missing id leaves its field null.
        icon = (ImageView) v.findViewById(R.id.apkIcon);
        name = (TextView) v.findViewById(R.id.apkName);
        // bindApk writes the version name into this view, whose id is apkSize.
        version = (TextView) v.findViewById(R.id.apkSize);
        deleteButton = (ImageButton) v.findViewById(R.id.delBt);
        installButton = (Button) v.findViewById(R.id.installBt);
    }
}
