package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView.Adapter (letter name cf), which no registry here
 * serves: a(ViewGroup, int) creates a row holder, a() counts the rows, a(dc, int) binds one, and
 * c() / c(int) tell the list that everything or one row changed.
 */
public abstract class cf {
    RecyclerView recyclerView;

    public abstract dc a(ViewGroup parent, int viewType);

    public abstract int a();

    public abstract void a(dc holder, int position);

    /** The data changed (notifyDataSetChanged). */
    public final void c() {
        if (recyclerView != null) {
            recyclerView.showRows();
        }
    }

    /** The row at this position was removed (notifyItemRemoved): the rows are listed anew. */
    public final void c(int position) {
        c();
    }
}
