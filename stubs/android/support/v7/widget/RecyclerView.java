package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView, which no registry here serves. On a ScrollView,
 * it lists every row of its adapter in a vertical LinearLayout, and lists them anew each time the
 * adapter tells of a change.
 */
public class RecyclerView extends ScrollView {

    /**
     * Creates a row holder, counts the rows and binds one; tells the list that everything or one
     * row changed.
     */
    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract int getItemCount();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showRows();
            }
        }

        /** The rows are listed anew. */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /** Holds a row's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final LinearLayout rows;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        showRows();
    }

    void showRows() {
        rows.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row gets view type 0 and a new holder; the library asks getItemViewType and
            // reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, i);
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
