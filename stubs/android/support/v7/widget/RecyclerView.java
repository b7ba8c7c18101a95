package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView, which no registry here serves. On a ScrollView,
 * it lists every row of its adapter in a vertical LinearLayout, and lists them anew each time the
 * adapter tells of a change.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private cf adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(cf adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        showRows();
    }

    void showRows() {
        rows.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            dc holder = adapter.a(rows, 0);
            adapter.a(holder, i);
            rows.addView(holder.itemView);
        }
    }

    /** Rows are not recycled here, so the size hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Rows are listed anew without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    /** Rows are always listed vertically, the one orientation that the app asks for. */
    public void setLayoutManager(LinearLayoutManager layout) {
    }
}
