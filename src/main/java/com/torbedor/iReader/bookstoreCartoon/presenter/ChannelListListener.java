/*
 * Forwards the model's channel list to the presenter's view as tab data, or shows the error view
 * on failure.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.NetListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.SubChannel;

import java.util.ArrayList;

final class ChannelListListener implements NetListener<ArrayList<SubChannel>> {

	private BookLibraryPresenter presenter;

	ChannelListListener(BookLibraryPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSuccess(ArrayList<SubChannel> data) {
		// Checked at callback time, since the view may have gone by the time the result arrives.
		if (presenter.view != null) {
			presenter.view.onTabListResult(data);
		}
	}

	@Override
	public final void onFailed(int code, String msg) {
		// Code and message are unused, so every failure looks the same.
		if (presenter.view != null) {
			presenter.view.showErrorView();
		}
	}

}
