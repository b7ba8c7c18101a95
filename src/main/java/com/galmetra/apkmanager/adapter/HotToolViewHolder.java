/*
 * Holds the views of one tool row from layout_hot_item, looked up once so bindTool can fill the
 * icon, name, description and download button directly.
 */
package com.galmetra.apkmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

public class HotToolViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView description;
    public Button downloadButton;
    /**
     * The adapter that created this holder, passed in by createToolHolder.
     */
    final HotToolAdapter adapter;

    public HotToolViewHolder(HotToolAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        icon = (ImageView) v.findViewById(R.id.tool_image_iv);
        name = (TextView) v.findViewById(R.id.tool_name_tv);
        description = (TextView) v.findViewById(R.id.tool_des_tv);
        downloadButton = (Button) v.findViewById(R.id.downloadTool);
    }
}
