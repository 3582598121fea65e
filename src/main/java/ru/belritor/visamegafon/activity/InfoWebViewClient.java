/*
 * Routes links in the info WebView. A URL equal to the activity's content resource string loads
 * inside the view, and any other URL goes to the system as an ACTION_VIEW intent. Returning true
 * marks every URL as handled here. When a page finishes loading, the loading indicator is hidden.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoWebViewClient extends WebViewClient {
	final InfoActivity infoActivity;

	InfoWebViewClient(InfoActivity infoActivity) {
		super();
		this.infoActivity = infoActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals(infoActivity.getResources().getString(infoActivity.contentRes))) {
			view.loadUrl(url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			infoActivity.startActivity(intent);
		}

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		infoActivity.showLoading(false);
	}
}
