package ru.belritor.visamegafon.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.belritor.visamegafon.R;

/**
 * Реализует функцию обратного вызова ActionBar для нажатия кнопки "поделиться"
 * 
 *
 */
class ShareButtonClickListener implements View.OnClickListener {
	final ActionBar actionBar;
	/**
	 * The context should be an Activity, as for the other ActionBar buttons.
	 */
	final Context context;

	/**
	 * Конструктор класса ShareButtonClickListener
	 * 
	 * @param actionBar Параметр типа ActionBar
	 * @param context Параметр типа Context
	 */
	ShareButtonClickListener(final ActionBar actionBar, final Context context) {
		this.actionBar = actionBar;
		this.context = context;
	}

	@Override
	public void onClick(final View v) {
		// Plain text through a chooser of the apps that can send it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
	}
}
