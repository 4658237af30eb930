/*
 * Base for RecyclerView adapters whose subclasses are refilled through a typed setData list.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AbsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract void setData(List<T> data);
}
