/*
 * When the popup it is registered on is dismissed, sets TutorialPopup's historyPopup field to
 * null.
 */
package ru.belritor.visamegafon.view;

import android.widget.PopupWindow;

class HistoryPopupDismissListener implements PopupWindow.OnDismissListener {
	final TutorialPopup popup;
	
	HistoryPopupDismissListener(TutorialPopup popup) {
		this.popup = popup;
	}
	
	public void onDismiss() {
		popup.historyPopup = null;
	}
}
