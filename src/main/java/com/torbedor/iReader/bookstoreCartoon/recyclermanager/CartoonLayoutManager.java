package com.torbedor.iReader.bookstoreCartoon.recyclermanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The category list's layout manager: a vertical LinearLayoutManager.
 */
public class CartoonLayoutManager extends LinearLayoutManager {

    public CartoonLayoutManager(Context context) {
        super(context);
    }
}
