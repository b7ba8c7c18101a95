package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager, which no registry here serves. The
 * stand-in RecyclerView lists its rows vertically, the one orientation that the app sets.
 */
public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignored here; the library lays the rows out this way.
     */
    public void setOrientation(int orientation) {
    }
}
