package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator, which no registry here serves: the
 * stand-in RecyclerView does not animate.
 */
public class DefaultItemAnimator {
}
