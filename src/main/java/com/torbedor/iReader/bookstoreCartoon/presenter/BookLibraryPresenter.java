/*
 * Checks network availability and then asks the model for the channel list, and separately asks it
 * for a local book. Each request gets its own listener, which reads this presenter's view to
 * deliver the result.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookLibraryFragment;
import com.torbedor.iReader.bookstoreCartoon.model.BookLibraryModel;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.network.NetWorkUtil;
import com.torbedor.utils.ToastUtil;

public final class BookLibraryPresenter extends BaseViewPresenter<BookLibraryFragment>{

	private BookLibraryModel model;

	public BookLibraryPresenter(BookLibraryFragment view) {
		super(view);
		model = new BookLibraryModel();
	}

	public final void getFinalData() {
		// Without a network the model is never called. The toast and error view appear only while
		// a view is attached.
		if (!NetWorkUtil.isNetworkAvailable(APP.getAppContext())) {
			if (view != null) {
				ToastUtil.showShort(APP.getString(R.string.network_error));
				view.showErrorView();
			}
			return;
		}
		model.getChannelList(new ChannelListListener(this));
	}

	public final void getLocalBook() {
		model.getLocalBook(new LocalBookListener(this));
	}
}
