/*
 * Shows one piece of content in a WebView under a title. The caller passes both as resource ids
 * through start. The content type decides how the string resource is used: types 1 and 2 load it
 * as a URL, type 1 only when a network is available, and type 3 renders it as inline HTML.
 * showLoading swaps a spinning progress image for the WebView. InfoWebViewClient receives this
 * activity, and the retry button on the no-connection view is wired to InfoOpenClickListener.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.NetworkChecker;
import ru.belritor.visamegafon.view.ActionBar;

/**
 * Activity to show information
 */
public class InfoActivity extends AnalyticsActivity {
  
  private static final String TAG = InfoActivity.class.getSimpleName();


  private ActionBar actionBar;
  private ImageView progressView;
  private WebView webView;
  private RelativeLayout notConnectionView;
  private Button retryButton;


  int titleRes;
  int contentRes;
  private int contentType;
  
  /**
   * onCreate reads these same three keys, each defaulting to 0. The title is resolved with
   * getString, which throws for an id that is not a string resource, so callers must pass real
   * resource ids.
   */
  public static void start(Context context, int titleRes, int contentRes, int contentType) {
    Intent intent = new Intent(context, InfoActivity.class);
    
    intent.putExtra("EXTRA_TITLE", titleRes);
    intent.putExtra("EXTRA_CONTENT", contentRes);
    intent.putExtra("EXTRA_TYPE", contentType);
    
    context.startActivity(intent);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    setContentView(R.layout.activity_info);
    
    Intent intent = getIntent();
    
    this.titleRes = intent.getIntExtra("EXTRA_TITLE", 0);
    this.contentRes = intent.getIntExtra("EXTRA_CONTENT", 0);
    this.contentType = intent.getIntExtra("EXTRA_TYPE", 0);    
    
    actionBar = (ActionBar) findViewById(R.id.info_actionbar);
    actionBar.setInfButtonVisibility(false);
    actionBar.setSettingsButtonVisibility(false);
    actionBar.setHistoryButtonVisibility(false);
    actionBar.setShareButtonVisibility(false);
    actionBar.setBackButtonVisibility(true);
    actionBar.setOnBackButtonClick(new InfoCloseClickListener(this));
    actionBar.setTitleText(getResources().getString(titleRes));
    
    progressView = (ImageView) findViewById(R.id.info_progress);
    notConnectionView = (RelativeLayout) findViewById(R.id.info_not_connection_view);
    retryButton = (Button) findViewById(R.id.info_not_connection_button);
    retryButton.setTypeface(FontCache.getFont(this, "Roboto-Light"));
    ((TextView)findViewById(R.id.info_not_connection_text)).setTypeface(FontCache.getFont(this, "Roboto-Light"));
    retryButton.setOnClickListener(new InfoOpenClickListener(this));
    
    webView = (WebView) findViewById(R.id.info_body_text);
    webView.setWebViewClient(new InfoWebViewClient(this));
    // JavaScript is enabled for both loaded URLs and inline HTML.
    webView.getSettings().setJavaScriptEnabled(true);

    // A type other than 1, 2 or 3 loads nothing and calls neither showLoading branch.
    switch (contentType) {
      case 1: {
        // load the url only when a network is available
        if(NetworkChecker.isNetworkAvailable(this)) {
          webView.loadUrl(getResources().getString(contentRes));
          notConnectionView.setVisibility(View.GONE);
          showLoading(true);
        } else {
          notConnectionView.setVisibility(View.VISIBLE);
          showLoading(false);
        }
        break;
      }
      // Type 2 loads without a network check, so the no-connection view stays hidden even when
      // offline.
      case 2: {
        webView.loadUrl(getResources().getString(contentRes));
        notConnectionView.setVisibility(View.GONE);
        showLoading(true);
        break;
      }
      case 3: {
        // show text
        webView.loadData(getString(contentRes), "text/html; charset=UTF-8", null);
        notConnectionView.setVisibility(View.GONE);
        showLoading(true);
        break;
      }
    }
  }


  /**
   * true animates the progress image endlessly and hides the WebView; false stops and hides the
   * progress image and reveals the WebView.
   */
  final void showLoading(boolean show) {
    if (show) {
      Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
      rotation.setRepeatCount(Animation.INFINITE);
      progressView.startAnimation(rotation);
      webView.setVisibility(View.GONE);
    } else {
      progressView.clearAnimation();
      progressView.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
    }
  }

}
