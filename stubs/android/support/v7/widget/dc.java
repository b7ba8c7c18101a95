package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support library's RecyclerView.ViewHolder (letter name dc), which no registry
 * here serves: it holds a row's view.
 */
public abstract class dc {
    public final View itemView;

    public dc(View itemView) {
        this.itemView = itemView;
    }
}
