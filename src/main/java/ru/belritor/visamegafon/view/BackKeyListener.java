package ru.belritor.visamegafon.view;

import android.view.KeyEvent;
import android.view.View;

/** Detects if the user presses the back key and dismisses the pop-up */
class BackKeyListener implements View.OnKeyListener {
	final TutorialPopup popup;
    
    BackKeyListener(TutorialPopup popup) {
    	this.popup = popup;
    }
    
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key is consumed; other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
        	popup.dismiss();
            return true;
        }
        
        return false;
    }
}
