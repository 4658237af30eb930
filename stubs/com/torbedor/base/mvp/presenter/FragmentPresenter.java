package com.torbedor.base.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.base.FragmentBase;

/**
 * Stand-in for the reading app's fragment presenter: it holds its view (the fragment) and gets
 * the fragment's lifecycle calls, which do nothing here unless a subclass overrides them.
 */
public class FragmentPresenter<V extends FragmentBase> {

    private final V mView;

    public FragmentPresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null && mView.isAdded();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
