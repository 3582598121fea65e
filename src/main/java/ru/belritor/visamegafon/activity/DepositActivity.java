/*
 * Hosts the deposit pages in a ViewPager fed by DepositPagerAdapter, under an action bar whose
 * back button uses DepositCloseClickListener and whose info button is handled by this activity.
 * The tab indicator and its shadow are hidden, but the indicator is still bound to the pager.
 */
package ru.belritor.visamegafon.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.viewpagerindicator.TabPageIndicator;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.view.ActionBar;

public class DepositActivity extends AnalyticsFragment {
  
  private ActionBar actionBar;
  private RelativeLayout tabShadow;
  private ViewPager viewPager;
  private DepositPagerAdapter pagerAdapter;
  private TabPageIndicator tabIndicator;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Requests a 32-bit RGBA window surface with dithering, the same settings the history, info
    // and intro screens use.
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    
    setContentView(R.layout.activity_deposit);
    
    actionBar = (ActionBar) findViewById(R.id.deposit_actionbar);
    tabShadow = (RelativeLayout) findViewById(R.id.tab_shadow1);

    actionBar.setBackButtonVisibility(true);
    actionBar.setHistoryButtonVisibility(false);
    actionBar.setSettingsButtonVisibility(false);
    actionBar.setShareButtonVisibility(false);
    actionBar.setInfButtonVisibility(true);
    actionBar.setOnInfoButtonClick(this);
    actionBar.setOnBackButtonClick(new DepositCloseClickListener(this));
    actionBar.setTitleText(R.string.activity_deposits_title);
    
    viewPager = (ViewPager) findViewById(R.id.tabs_pager);
    pagerAdapter = new DepositPagerAdapter(this, getSupportFragmentManager(), getApplicationContext());
    viewPager.setAdapter(pagerAdapter);
    tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
    // Hiding the indicator does not detach it: setViewPager below still binds it, so only its
    // visibility decides whether tabs appear.
    tabIndicator.setVisibility(View.GONE);
    tabShadow.setVisibility(View.GONE);
    tabIndicator.setViewPager(viewPager);
  }



}
