/*
 * Opens Twitter's tweet page in an embedded WebView with JavaScript on, with the message
 * URL-encoded into its text parameter. The share_dialog layout must contain a WebView with the id
 * webview. Android dialogs are built on the UI thread, as MainMenuScene does.
 */
package com.lorrolix.bunnyshooter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog whose WebView loads the tweet page for a message; the caller shows it. A load error
 * closes it.
 */
public class Twitter extends Dialog {

	public Twitter(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismiss();
			}
		});
		webview.loadUrl("https://twitter.com/intent/tweet?text=" + Uri.encode(message));
	}
}
