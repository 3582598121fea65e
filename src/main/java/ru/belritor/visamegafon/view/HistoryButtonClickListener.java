package ru.belritor.visamegafon.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.belritor.visamegafon.activity.HistoryActivity;

/**
 * Реализует функцию обратного вызова ActionBar для нажатия истории
 * 
 *
 */
class HistoryButtonClickListener implements View.OnClickListener {
	final ActionBar actionBar;
	/**
	 * The context should be an Activity. Starting an activity from another context without
	 * FLAG_ACTIVITY_NEW_TASK throws.
	 */
	final Context context;

	/**
	 * Конструктор класса HistoryButtonClickListener
	 * 
	 * @param actionBar Параметр типа ActionBar
	 * @param context Параметр типа Context
	 */
	HistoryButtonClickListener(final ActionBar actionBar, final Context context) {
		this.actionBar = actionBar;
		this.context = context;
	}

	@Override
	public void onClick(final View v) {
		// No intent flags are added.
		Intent intent = new Intent(context, HistoryActivity.class);
		context.startActivity(intent);
	}
}
