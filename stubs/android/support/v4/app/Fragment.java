package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, which no registry here serves. The app was built
 * against a copy whose members carry letter names; this one runs on the framework's Fragment and
 * calls, at each lifecycle step, the letter method that the app overrides.
 */
public class Fragment extends android.app.Fragment {
    private boolean userVisibleHint;

    /** Creates the view (onCreateView). */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The activity (getActivity). */
    public final Activity b() {
        return getActivity();
    }

    /** Creation (onCreate). */
    public void c(Bundle savedInstanceState) {
    }

    /** The visibility hint, set by the pager (setUserVisibleHint). */
    public void c(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    /** The activity was created (onActivityCreated). */
    public void d(Bundle savedInstanceState) {
    }

    /** The visibility hint last set (getUserVisibleHint). */
    public final boolean h() {
        return userVisibleHint;
    }

    /** onStart. */
    public void j() {
    }

    /** onResume. */
    public void k() {
    }

    /** onPause. */
    public void l() {
    }

    /** onStop. */
    public void m() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        j();
    }

    @Override
    public final void onResume() {
        super.onResume();
        k();
    }

    @Override
    public final void onPause() {
        super.onPause();
        l();
    }

    @Override
    public final void onStop() {
        super.onStop();
        m();
    }
}
