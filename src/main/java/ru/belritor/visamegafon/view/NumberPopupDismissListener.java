/*
 * When the popup it is registered on is dismissed, sets TutorialPopup's numberPopup field to null.
 */
package ru.belritor.visamegafon.view;

import android.widget.PopupWindow;

class NumberPopupDismissListener implements PopupWindow.OnDismissListener {
	final TutorialPopup popup;
	
	NumberPopupDismissListener(TutorialPopup popup) {
		this.popup = popup;
	}
	
	public void onDismiss() {
		popup.numberPopup = null;
	}
}
