/*
 * Shows the intro slides in a ViewPager, with a circle page indicator and a close button wired to
 * IntroCloseClickListener. The firstLaunch flag passes from start through the intent extra into
 * IntroPagerAdapter, and defaults to false when the extra is missing. onCreate reads the extra
 * before calling setupViews because the adapter is built there.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.viewpagerindicator.CirclePageIndicator;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.adapter.IntroPagerAdapter;

public class IntroActivity extends AnalyticsActivity {
  
  private ImageButton closeButton;
  private boolean firstLaunch;
  private ViewPager pager;
  private CirclePageIndicator indicator;
  private IntroPagerAdapter adapter;


  public static void start(Context context, boolean firstLaunch) {
    Intent intent = new Intent(context, IntroActivity.class);
    intent.putExtra("EXTRA_FIRST_LAUNCH", firstLaunch);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    
    setContentView(R.layout.activity_intro);
    firstLaunch = getIntent().getBooleanExtra("EXTRA_FIRST_LAUNCH", false);
    
    setupViews();
  }

  
  private void setupViews() {
    closeButton = (ImageButton) findViewById(R.id.intro_close_button);
    closeButton.setOnClickListener(new IntroCloseClickListener(this));
    
    pager = (ViewPager) findViewById(R.id.intro_view_pager);
    adapter = new IntroPagerAdapter(this, firstLaunch);
    pager.setAdapter(adapter);
    
    indicator = (CirclePageIndicator) findViewById(R.id.intro_indicator);
    // The current page's dot is solid white; the other dots and the outlines use the
    // white_opacity_35 colour.
    indicator.setFillColor(getResources().getColor(R.color.white));
    indicator.setStrokeColor(getResources().getColor(R.color.white_opacity_35));
    indicator.setPageColor(getResources().getColor(R.color.white_opacity_35));
    indicator.setViewPager(pager);
  }

  
}
