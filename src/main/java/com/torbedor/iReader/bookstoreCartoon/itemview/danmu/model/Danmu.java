/*
 * Adds display data built from the parsed fields. getBackground lazily creates a rounded
 * background for author, official and own entries, and returns null for others. getContent wraps
 * content in a SpannableStringBuilder; for author and official entries it also prefixes a space
 * that carries a round avatar image span. Both results are cached on the object, and DanmuStuff
 * calls them each time it measures and draws.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.danmu.model;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.itemview.danmu.util.DanmuImageSpan;
import com.torbedor.iReader.bookstoreCartoon.itemview.danmu.util.DanmuUtils;
import com.torbedor.iReader.bookstoreCartoon.ui.drawable.CircleAdapterDrawable;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.Util;
import com.torbedor.utils.cache.VolleyLoader;

public class Danmu extends BaseDanmu {
	public Drawable background;
	private SpannableStringBuilder formatContnt;
	private SpannableStringBuilder finalText;
	private CircleAdapterDrawable userDrawable;
	private int mBackgroundColor = APP.getAppContext().getResources().getColor(R.color.danmu_bg_color);
	private int mAuthorColor = APP.getAppContext().getResources().getColor(R.color.danmu_author_color);

	private static final int sRadius = Util.dipToPixel(APP.getAppContext(), 33.3f);
	private static final int sPhotoMarginRight = Util.dipToPixel(APP.getAppContext(), (int) 5);
	//表情弹幕大小
	private static final int DANMU_MAX_SIZE_EMOT = Util.dipToPixel2(APP.getAppContext(), 30);

	public Drawable getBackground() {
		if (type == TYPE_AUTHOR || type == TYPE_OFFICAL || type == TYPE_MINE) {
			if (background == null) {
				// Official entries get their own color at 0.75 alpha; author and own entries share
				// mBackgroundColor.
				int color = (type == TYPE_OFFICAL) ? Util.getAlphaColor(((float) 0.75), APP.getAppContext().getResources().getColor(R.color.danmu_offical_bg_color)) : mBackgroundColor;
				background = Util.getShapeRoundBg(0, 0, sRadius, color);
			}
		} else {
			// Cleared on every call, so a normal entry never keeps an earlier background.
			background = null;
		}
		return background;
	}

	public void formatContent() {
		formatContnt = new SpannableStringBuilder(content);
	}

	public CharSequence getContent() {
		// Empty content drops both caches, so a new builder is made below.
		if (TextUtils.isEmpty(content)) {
			finalText = null;
			formatContnt = null;
		}
		if (formatContnt == null) {
			formatContent();
		}
		if (type == TYPE_AUTHOR || type == TYPE_OFFICAL) {
			// finalText is the same builder as formatContnt and gets mutated below, so this guard
			// keeps the space and spans from being added again on later calls.
			if (TextUtils.isEmpty(finalText)) {
				userDrawable = new CircleAdapterDrawable();
				userDrawable.setBgBitmap(VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.icon_user_photo));
				if (type == TYPE_OFFICAL) {
					userDrawable.setImageBitmap(VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.icon_rank));
				} else {
					DanmuUtils.setCover(userDrawable, avatar);
				}

				finalText = formatContnt;
				// The inserted space at index 0 is the slot that the image span draws over. For
				// example, "hi" becomes " hi" with the avatar covering the first character.
				finalText.insert(0, " ");
				ForegroundColorSpan nicknameSpan = new ForegroundColorSpan(mAuthorColor);
				finalText.setSpan(nicknameSpan, 0, 1, 0x22);
				DanmuImageSpan span = new DanmuImageSpan(userDrawable, 0);
				span.setMargin(0, sPhotoMarginRight);
				// The image span also covers only index 0, and setMargin adds room to its right
				// before the text.
				finalText.setSpan(span, 0, 1, 0x21);
			}

		} else {
			if (finalText == null) {
				finalText = new SpannableStringBuilder();
			}
			// Other types show the plain content builder with no avatar.
			finalText = formatContnt;
		}
		return finalText;
	}

	public int getType() {
		return type;
	}

	boolean isShowUserPhoto() {
		// This must agree with the avatar branch in getContent; DanmuStuff uses it to choose
		// padding.
		return type == TYPE_AUTHOR || type == TYPE_OFFICAL;
	}
}
