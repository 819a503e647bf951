package com.lorrolix.bunnyshooter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.ads.R;

/**
 * Dialog whose WebView loads a share page. It only appears after the first page finishes loading.
 */
public class Facebook extends Dialog {
	WebView webview;
	ImageView loading;
	boolean showing = false; // Attempt to avoid calling show()
								// more than once

	public Facebook(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);

		webview = (WebView) findViewById(com.openfeint.api.R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);

		String app_id_j = "YOUR_FACEBOOK_APP_ID";
		String link = "http://link.example/game"; // Link to content
													// associated with this
													// dialog
		String desc = "This game is SO ADDICTING! And it's FREE!!!";
		// Only title and description are escaped. appId, link and the image URL are added as
		// given, so they must already be URL-safe.
		String url = fbString(app_id_j, link, title, desc,
				"https://images.example/game/Icon.png");

		Log.i("", url);

		webview.setWebViewClient(new CustomWebViewClient());
		webview.loadUrl(url);
	}

	String fbString(String appId, String link, String title, String desc,
			String imgUrl) {
		return "http://www.games.example/api/fb/facebook.php?a="
				+ appId + "&l=" + link + "&t=" + Uri.encode(title) + "&m="
				+ Uri.encode(desc) + "&i=" + imgUrl;
	}

	// Need to override shouldOverrideUrlLoading to prevent
	// opening of external browser. onPageFinished will call
	// show().
	private class CustomWebViewClient extends WebViewClient {
		/**
		 * Keeps every navigation inside this WebView instead of handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true; // Yes, we did override this
		}

		/**
		 * Any load error closes the dialog, even before it has been shown.
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dismiss();
		}

		public void onPageFinished(WebView view, String url) {
			// onPageFinished fires for every page loaded, redirects included, so the flag limits
			// show() to one call.
			if (!showing) {
				showing = true; // Prevents being called more than once
				show();
			}
			// Reaching the callback page with a post_id ends the flow and closes the dialog.
			if (url.contains("http://games.example/api/fb/callback.php?post_id")) {
				Facebook.this.dismiss();
			}
		}
	}
}
