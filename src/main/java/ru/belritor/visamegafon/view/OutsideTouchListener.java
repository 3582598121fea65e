package ru.belritor.visamegafon.view;

import android.view.MotionEvent;
import android.view.View;

/** Dismisses the pop-up on a touch down while the overlay pop-up is showing */
class OutsideTouchListener implements View.OnTouchListener {
    final TutorialPopup popup;
    
    OutsideTouchListener(TutorialPopup popup) {
    	this.popup = popup;
    }
    
    /**
     * Returns false so the touch still reaches the other handlers.
     */
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        // Acts only on a touch down while the overlay pop-up exists and is showing.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (popup.overlayPopup != null) && popup.overlayPopup.isShowing() &&
            (x < popup.getRight() || x > popup.getLeft() || y < popup.getBottom() || y > popup.getTop())) {
        	popup.dismiss();
        }
        
        // Don't consume the event
        return false;  
    }
}
