package com.torbedor.ui.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torbedor.base.APP;

/**
 * Stand-in for the reading app's list scroll listener: pauses image loading (Glide) while the
 * list is dragged or flings, as asked, resumes it when the list settles, and passes every scroll
 * event on to the given listener.
 */
public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;
    private final RecyclerView.OnScrollListener mExternalListener;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener listener) {
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
        mExternalListener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        boolean pause = (newState == RecyclerView.SCROLL_STATE_DRAGGING && mPauseOnScroll)
                || (newState == RecyclerView.SCROLL_STATE_SETTLING && mPauseOnFling);
        if (pause) {
            Glide.with(APP.getAppContext()).pauseRequests();
        } else {
            Glide.with(APP.getAppContext()).resumeRequests();
        }
        if (mExternalListener != null) {
            mExternalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (mExternalListener != null) {
            mExternalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
