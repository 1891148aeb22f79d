/*
 * Passes the outcome of a password reset request to the presenter's view: success shows that the
 * reset mail was sent, and an error shows its code.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class ResetPasswordCallback
	implements ApiClient.VoidCallback {

	final ResetPasswordPresenter presenter;

	public ResetPasswordCallback(ResetPasswordPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSuccess() {
		presenter.view.showResetMailSent();
	}

	@Override
	public final void onError(int error) {
		presenter.view.showResetError(error);
	}
}
