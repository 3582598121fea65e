/*
 * Shows the offer document for the current SIM's carrier in a WebView, under an action bar with
 * back and info buttons. The SIM operator code is compared with three operator codes stored as
 * string resources, and each match loads its own fixed address. The first two go through an online
 * document viewer and the third is an HTML page. If the SIM is not ready or the code matches none
 * of the three, nothing is loaded and the WebView stays blank.
 */
package ru.belritor.visamegafon.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.TelephonyHelper;
import ru.belritor.visamegafon.view.ActionBar;

public class OfferActivity extends AnalyticsActivity {
  
  private static final String TAG = OfferActivity.class.getSimpleName();
  
  ActionBar actionBar;
  
  /**
   * Stays empty unless a ready SIM supplies a code.
   */
  private String operatorCode = "";
  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    setContentView(R.layout.activity_offert);
    
    actionBar = (ActionBar) findViewById(R.id.offert_actionbar);
    actionBar.setTitleText(R.string.offer_activity_title);
    actionBar.setBackButtonVisibility(true);
    actionBar.setOnBackButtonClick(new OfferCloseClickListener(this));
    actionBar.setLogoVisibility(true);
    actionBar.setHistoryButtonVisibility(false);
    actionBar.setSettingsButtonVisibility(false);
    actionBar.setShareButtonVisibility(false);
    actionBar.setInfButtonVisibility(true);
    actionBar.setOnInfoButtonClick(this);
    
    WebView wv = (WebView) findViewById(R.id.offert_web_view);
    // JavaScript and plugins are enabled for whichever document page is loaded.
    wv.getSettings().setJavaScriptEnabled(true);
    wv.getSettings().setPluginsEnabled(true);

    // Logged before the readiness check, so the operator is read even when the SIM is not ready.
    Logger.debug(TAG, TelephonyHelper.getSimOperator(this));
    
    if (TelephonyHelper.isSimReady(this)) {
      operatorCode = TelephonyHelper.getSimOperator(this);

      if (operatorCode.equals(getString(R.string.beeline_sim_operator_code))) {
        wv.loadUrl("https://docs.google.com/viewer?url=https%3A%2F%2Foperator-one.example%2Fdoc%2FOfferVK.pdf");
      } else if (operatorCode.equals(getString(R.string.mts_sim_operator_code))) {
        wv.loadUrl("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fstatic.operator-two.example%2Fuploadmsk%2Fcontents%2F1682%2Fpay_18012012.pdf");
      } else if (operatorCode.equals(getString(R.string.megafon_sim_operator_code))) {
        wv.loadUrl("http://operator-three.example/popups/oferta_m_payment.html");
      }
    }
  }
}
