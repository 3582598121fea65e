package ru.belritor.visamegafon.view;

import android.content.Context;
import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.activity.InfoActivity;

/**
 * Реализует функцию обратного вызова ActionBar для нажатия кнопки "инфо"
 * 
 *
 */
class InfoButtonClickListener implements View.OnClickListener {
  /**
   * The context must be able to start activities.
   */
  final ActionBar actionBar;
  final Context context;

  /**
   * Конструктор класса InfoButtonClickListener
   * 
   * @param actionBar Параметр типа ActionBar
   * @param context Параметр типа Context
   */
  InfoButtonClickListener(final ActionBar actionBar, final Context context) {
    this.actionBar = actionBar;
    this.context = context;
  }

  @Override
  public void onClick(final View v) {
    // Opens InfoActivity with the FAQ title and URL resources; the last argument 2 is passed
    // unchanged.
    InfoActivity.start(context, R.string.activity_info_faq_title, R.string.activity_info_faq_url, 2); 
  }
}
