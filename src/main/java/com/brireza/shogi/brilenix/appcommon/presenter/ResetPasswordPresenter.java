/*
 * Holds the reset-password view and API client that ResetPasswordCallback reaches through. The
 * public constructor uses the shared ApiClient instance, and a null view or client throws
 * IllegalArgumentException.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.ResetPasswordView;

public final class ResetPasswordPresenter extends BasePresenter {

	public ResetPasswordView view;

	public ApiClient client;

	public ResetPasswordPresenter(ResetPasswordView view) {
		this(view, ApiClient.getInstance());
	}

	private ResetPasswordPresenter(ResetPasswordView view, ApiClient client) {
		if (view == null || client == null) {
			throw new IllegalArgumentException("view and client cannot be " +
				"null");
		}
		this.view = view;
		this.client = client;
	}

}
