/*
 * Shows a web login page in a WebView, loaded from the "url" intent extra. It watches each page
 * start for the callback host "zeJournalNews" (case-insensitive). When that host is reached
 * without a "denied" parameter, the activity returns oauth_token and oauth_verifier with
 * RESULT_OK. Otherwise it finishes with the default result, RESULT_CANCELED. A progress dialog
 * covers every other page load, and cancelling the dialog stops the load.
 */
package waki.mobi.ze.journal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import waki.mobi.ze.journal.utils.Language;

public class TwitterLoginActivity extends Activity {

	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		pd = new ProgressDialog(this);
		pd.setMessage(Language.getString(this, Language.PLEASE_WAIT));
		
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		WebView mWebView = findViewById(R.id.webView1);
		WebViewClient mWebViewClient = new WebViewClient() {

			@Override
			public void onPageStarted(final WebView view, String url,
					Bitmap favicon) {
				Uri uri = Uri.parse(url);
				// The login callback redirects to this host; return the OAuth result
				if ("zeJournalNews".equalsIgnoreCase(uri.getHost())) {
					// A denial still dismisses and finishes, but setResult is never called, so the
					// caller sees a cancel.
					if (uri.getQueryParameter("denied") == null) {
						Intent intent = new Intent();
						intent.putExtra("oauth_token",
								uri.getQueryParameter("oauth_token"));
						intent.putExtra("oauth_verifier",
								uri.getQueryParameter("oauth_verifier"));
						setResult(RESULT_OK, intent);
					}
					pd.dismiss();
					finish();
				} else {
					// Registered again on every page start so that cancelling stops the WebView of
					// the current load.
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							view.stopLoading();
						}
					});
					
					pd.show();
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.i("url webview", "robin url = " + url);
				super.onLoadResource(view, url);
			}

		};
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(mWebViewClient);

		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
