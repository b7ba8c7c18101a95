package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which no registry here serves: the framework's
 * Fragment, whose visibility hint only records what the pager sets.
 */
public class Fragment extends android.app.Fragment {
    private boolean userVisibleHint;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    @Override
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }
}
