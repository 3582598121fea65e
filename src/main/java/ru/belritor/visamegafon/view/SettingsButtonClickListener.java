package ru.belritor.visamegafon.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.belritor.visamegafon.activity.SettingsActivity;

/**
 * Реализует функцию обратного вызова ActionBar для нажатия настройки
 * 
 *
 */
class SettingsButtonClickListener implements View.OnClickListener {
  final ActionBar actionBar;
  /**
   * The context should be an Activity. Starting an activity from another context without
   * FLAG_ACTIVITY_NEW_TASK throws.
   */
  final Context context;

  /**
   * Конструктор класса SettingsButtonClickListener
   * 
   * @param actionBar Параметр типа ActionBar
   * @param context Параметр типа Context
   */
  SettingsButtonClickListener(final ActionBar actionBar, final Context context) {
    this.actionBar = actionBar;
    this.context = context;
  }

  @Override
  public void onClick(final View v) {
    // No intent flags are added.
    Intent intent = new Intent(context, SettingsActivity.class);
    context.startActivity(intent);
  }
}
