package com.torbedor.iReader.bookstoreCartoon.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;

import java.util.List;

/**
 * The binding adapters of the short-story list's rows, and the jump from a compilation row.
 */
public class BookViewUtils {
    private static final String COMPILATION_DETAIL_URL = "plugin://pluginwebdiff_bookdetail_shortstory/CompilationDetailFragment?id=";

    /** The cover at url; the placeholder shows while it loads, and for no url. */
    public static void bookCover(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.shortstory_cover_bg).into(view);
    }

    /** The first tag; the view is hidden when there is none. */
    public static void bindTagOne(TextView view, List<String> tags) {
        bindTag(view, tags, 0);
    }

    /** The second tag; the view is hidden when there is none. */
    public static void bindTagTow(TextView view, List<String> tags) {
        bindTag(view, tags, 1);
    }

    private static void bindTag(TextView view, List<String> tags, int index) {
        String tag = tags != null && tags.size() > index ? tags.get(index) : null;
        view.setText(tag);
        view.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    /** The shelf button: added, or still to add. */
    public static void addOnBookShelf(ImageView view, boolean onBookShelf) {
        view.setImageResource(onBookShelf ? R.mipmap.alerdy_add_to_bookshelf : R.mipmap.add_to_bookshelf);
    }

    /**
     * Widens the view's touch area by width pixels to the left and right and height pixels up and
     * down, through a TouchDelegate on its parent once the parent is laid out.
     */
    public static void expand(final View view, final int width, final int height) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.set(area.left - width, area.top - height, area.right + width, area.bottom + height);
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /** Asks the app to open the compilation's page. */
    public static void jumpToBookDetail(int compilationId) {
        PluginRely.startActivityOrFragment(APP.getCurrActivity(), COMPILATION_DETAIL_URL + compilationId, null);
    }
}
