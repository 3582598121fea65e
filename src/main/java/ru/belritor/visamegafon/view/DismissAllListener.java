/*
 * Once the tutorial popup is dismissed, clears its overlay reference and then dismisses each
 * non-null popup in its list.
 */
package ru.belritor.visamegafon.view;

import android.widget.PopupWindow;

import java.util.List;

class DismissAllListener implements PopupWindow.OnDismissListener {
	final TutorialPopup popup;
	
	DismissAllListener(TutorialPopup popup) {
		this.popup = popup;
	}
	
	public void onDismiss() {
		popup.overlayPopup = null;
		for (PopupWindow p : (List<PopupWindow>) popup.popups) {
			if (p != null) {
				p.dismiss();
			}
		}
	}
}
