/*
 * Loads the user's whole payment log once, in onCreate, and shows it page by page in a ViewPager,
 * with prev and next arrows and a title for the current page. loadHistory sends a
 * PaymentLogRequest through HttpService to historyReceiver. requestManager has this activity as
 * its callback, and applyHistory, showLoading and showEmptyState are the package-level methods for
 * showing the result. historyList is shared by reference with HistoryPagerAdapter, so applyHistory
 * refills that list in place. Without a network, no request is sent and the empty view shows an
 * update button.
 */
package ru.belritor.visamegafon.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.EntryGroup;
import ru.belritor.visamegafon.request.PaymentLogRequest;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.NetworkChecker;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.view.ActionBar;

public class HistoryActivity extends AnalyticsFragment {
  
  static final String TAG = HistoryActivity.class.getSimpleName();
  
  private HistoryReceivers requestManager;
  private View titleView;
  private LinearLayout emptyView;
  private ImageView progressView;
  private ActionBar actionBar;
  private ImageButton prevButton;
  private ImageButton nextButton;
  TextView titleText;
  
  ViewPager viewPager;
  HistoryPagerAdapter pagerAdapter;

  /**
   * This exact list object is handed to the adapter; it is only cleared and refilled, never
   * reassigned, so the adapter keeps seeing current data.
   */
  private List historyList;
  private TextView emptyText;
  private Button updateButton;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    setContentView(R.layout.activity_history);
    
    requestManager = new HistoryReceivers();
    // Set before loadHistory at the end of onCreate, so the callback target exists before any
    // request goes out.
    requestManager.setCallback(this);
    
    setupActionBar();
    progressView = (ImageView) findViewById(R.id.history_progress);
    titleView = findViewById(R.id.title_view);
    titleText = (TextView) findViewById(R.id.title_text);
    prevButton = (ImageButton) findViewById(R.id.prev_button);
    prevButton.setOnClickListener(new HistoryPrevClickListener(this));
    nextButton = (ImageButton) findViewById(R.id.next_button);
    nextButton.setOnClickListener(new HistoryNextClickListener(this));

    historyList = new ArrayList();
    pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager(), getApplicationContext(), historyList);
    emptyView = (LinearLayout) findViewById(R.id.history_empty);
    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(pagerAdapter);   
    viewPager.setOnPageChangeListener(new HistoryPageChangeListener(this));
    
    emptyText = (TextView) findViewById(R.id.history_empty_text);
    emptyText.setTypeface(FontCache.getFont(this, "Roboto-Light"));
    updateButton = (Button) findViewById(R.id.history_update_button);
    updateButton.setTypeface(FontCache.getFont(this, "Roboto-Regular"));
    updateButton.setOnClickListener(new HistoryRestartClickListener(this));

    // Runs last, after every view used by showLoading and by the no-network branch has been found.
    loadHistory();
  }
  
  private void setupActionBar() {
    actionBar = (ActionBar) findViewById(R.id.history_actionbar);
    actionBar.setTitleText(getResources().getString(R.string.activity_history_actionbar_label));

    actionBar.setInfButtonVisibility(false);
    actionBar.setSettingsButtonVisibility(false);
    actionBar.setHistoryButtonVisibility(false);
    actionBar.setShareButtonVisibility(false);
    actionBar.setBackButtonVisibility(true);

    actionBar.setOnBackButtonClick(new HistoryCloseClickListener(this));
  }
  
  @Override protected void onDestroy() {
    // Pairs with setCallback in onCreate.
    requestManager.detach();
    super.onDestroy();
  }
  
  
  /**
   * Example: with 3 pages, page 0 hides prev, page 1 shows both arrows and page 2 hides next. With
   * a single page, both arrows are hidden.
   */
  final void updateNavButtons() {
    if (viewPager.getCurrentItem() == 0)
      prevButton.setVisibility(View.GONE);
    else
      prevButton.setVisibility(View.VISIBLE);
    
    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
      nextButton.setVisibility(View.GONE);
    else
      nextButton.setVisibility(View.VISIBLE);
  }
  
  
  /**
   * Update tabs data
   * @param result
   */
  final void applyHistory(List result) {
    Logger.info(TAG, "updateTabsData");
    // Cleared first so the shared list holds only this result.
    historyList.clear();
    // Each group's entry list is reordered in place before the groups are added to the shared
    // list.
    sortEntries(result);
    historyList.addAll(prepareHistory(result));
    // Adds the number of groups to the adapter's current count. Example: starting from 0 with 3
    // groups, the count becomes 3 and the pager jumps to page 2, the last one.
    pagerAdapter.updateCount(pagerAdapter.getCount() + result.size());
    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    
    // Stops getPageTitle from being asked for index -1 when there are no pages.
    if (pagerAdapter.getCount() > 0) {
      titleText.setText(pagerAdapter.getPageTitle(pagerAdapter.getCount()-1));
    }
    updateNavButtons();
  }
  
  private List prepareHistory(List result) {
    return result;
  }
  
  /**
   * Sorts the entries of every group
   * @param monthsWithPayments
   */
  private void sortEntries(List monthsWithPayments) {
    // Because of the unchecked cast, any element that is not an EntryGroup throws
    // ClassCastException here.
    for (EntryGroup entryGroup : (List<EntryGroup>)monthsWithPayments) {
      Collections.sort(entryGroup.getEntries(), new TransactionDateComparator(this));
    }
  }


  
  
  
  
  
  
  /**
   * Requests the full log: Date(0) is the Unix epoch, so the range runs from the epoch to the
   * current time.
   */
  private void loadHistory() {
    Logger.info(TAG, "getAllHistory()");
    showLoading(true);
    if (NetworkChecker.isNetworkAvailable(this)) {
      Date oldDate = new Date(0);
      Date now = new Date();
      Logger.debug(TAG, "getAllHistory: oldest=" + oldDate.toGMTString() + " ; now=" + now.toGMTString());
      HttpService.startRequest(this, new PaymentLogRequest(
          PrefsStorage.getClientId(this), 
          PrefsStorage.getClientIdHash(this), 
          getString(R.string.system_name), 
          oldDate, 
          now), requestManager.historyReceiver);
    } else {
      // Without a network, the loader stops and the empty view shows the no-connection text
      // together with the update button.
      showLoading(false);
      titleView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyText.setText(R.string.fragment_history_list_not_connection_label);
      updateButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * true starts an endless rotation on the progress image and hides the title, pager and empty
   * view. false stops and hides the progress image and shows the title and pager. Both hide the
   * empty view, so any code that needs it afterwards must show it again, as the no-network branch
   * of loadHistory does.
   */
  final void showLoading(boolean show) {
    if (show) {
      Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
      rotation.setRepeatCount(Animation.INFINITE);
      progressView.startAnimation(rotation);
      titleView.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
    } else {
      progressView.clearAnimation();
      progressView.setVisibility(View.GONE);
      titleView.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Swaps the title and pager for the empty view with the no-entries text; the update button's
   * visibility is left unchanged.
   */
  final void showEmptyState(boolean show) {
    if(show) {
      titleView.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyText.setText(R.string.fragment_history_list_empty_label);
    } else {
      titleView.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }
  
}
