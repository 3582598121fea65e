/*
 * When the popup it is registered on is dismissed, sets TutorialPopup's cvcPopup field to null.
 */
package ru.belritor.visamegafon.view;

import android.widget.PopupWindow;

class CvcPopupDismissListener implements PopupWindow.OnDismissListener {
	final TutorialPopup popup;
	
	CvcPopupDismissListener(TutorialPopup popup) {
		this.popup = popup;
	}
	
	public void onDismiss() {
		popup.cvcPopup = null;
	}
}
