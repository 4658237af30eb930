package com.torbedor.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the reading app's base fragment. The app's state view (loading, error, content)
 * is not here: the fragment's content always shows, so showing the content and the retry hook do
 * nothing of their own.
 */
public class FragmentBase extends Fragment {

    private Handler mHandler;

    public FragmentBase() {
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void showStateViewContent() {
    }

    public void stateViewOnRetryClick() {
    }

    /**
     * Asked by the app on a back press; true when the fragment handled it.
     */
    public boolean onBackPress() {
        return false;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Intent intent) {
    }
}
