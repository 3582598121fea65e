/*
 * Lays a tutorial overlay over a host screen: a PopupWindow the size of the anchor view that shows
 * this view, plus four hint popups pinned to views found inside the anchor. show() builds
 * everything on its first call. The overlay is created and shown first, then setupPopups shows the
 * history, card number, CVC and number hints in that order, each placed by dp offsets from
 * getXOffset and getYOffset. Each popup gets its own dismiss listener, and dismiss() closes the
 * overlay and then runs the callback given to setPostPopupsCallback.
 */
package ru.belritor.visamegafon.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;

public class TutorialPopup extends LinearLayout {

   /**
    * Display density, used to turn the dp constants in the offset methods into pixels.
    */
   float density;

   PopupWindow numberPopup;
   PopupWindow cardNumberPopup;   
   PopupWindow cvcPopup;
   PopupWindow historyPopup;
   PopupWindow overlayPopup;

   private View anchorView;
   /**
    * Collects all five popups in creation order: overlay, number, card number, CVC, history.
    */
   List popups = new ArrayList();
   private ActionCallback postPopupsCallback;

   public TutorialPopup(Context context) {
     super(context);
     initViews(context);
   }
   
   public TutorialPopup(Context context, AttributeSet attrs) {
     super(context, attrs);
     initViews(context);
   }

   private void initViews(Context context) {
     inflate(getContext(), R.layout.tutorial_layout, this);
     density = getContext().getResources().getDisplayMetrics().density;
   }

   public void setAnchor(View popupsLayout, View anchor) {
     // The anchor supplies the overlay size and is the only view searched for hint anchor ids, so
     // it must be set and laid out before show().
     anchorView = anchor;
   }

   public void show() {
     // overlayPopup doubles as the built-once flag; it is never cleared here, so a second show()
     // does nothing.
     if (overlayPopup == null) {
       createPopups();
       setOnTouchListener(new OutsideTouchListener(this));
       overlayPopup.getContentView().setOnKeyListener(new BackKeyListener(this));
     }
   }
   
   private void createPopups() {
    int w = anchorView.getWidth();
    int h = anchorView.getHeight();
    overlayPopup = new PopupWindow(getContext());
    showOverlay(w, h);
    popups.add(overlayPopup);
    numberPopup = new PopupWindow(getContext());
    popups.add(numberPopup);
    cardNumberPopup = new PopupWindow(getContext());
    popups.add(cardNumberPopup);
    cvcPopup = new PopupWindow(getContext());
    popups.add(cvcPopup);
    historyPopup = new PopupWindow(getContext());
    popups.add(historyPopup);
    
    setupPopups();
  }
  
  private void showOverlay(final int w, final int h) {
    if (anchorView != null) {
      // The overlay shows this view itself, so the touch and key listeners set in show() fire on
      // the overlay; being focusable lets it receive key events.
      overlayPopup.setContentView(this);
      overlayPopup.setWidth(w);
      overlayPopup.setHeight(h);
      overlayPopup.setBackgroundDrawable(new BitmapDrawable());
      overlayPopup.setFocusable(true);
      overlayPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
      // -1 selects the platform default popup animation.
      overlayPopup.setAnimationStyle(-1);
      overlayPopup.setOnDismissListener(new DismissAllListener(this)); 
    }
  }  

  private void showNumberPopup(final int layoutRes, final int anchorId) {
    View dropDown = inflate(getContext(), layoutRes, null);
    dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The dropdown is measured, but the popup size below comes from the anchor's measured size, so
    // the number hint exactly covers the card number label.
    dropDown.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
 
    numberPopup.setContentView(dropDown);
    numberPopup.setBackgroundDrawable(null);
    View anchor = anchorView.findViewById(anchorId);
    numberPopup.setHeight(anchor.getMeasuredHeight());
    numberPopup.setWidth(anchor.getMeasuredWidth());

    numberPopup.showAsDropDown(anchor, getXOffset(anchor, numberPopup), getYOffset(anchor, numberPopup));
    numberPopup.setAnimationStyle(-1);
  }

   
  /**
   * Every hint is shown as soon as it is configured; the card number and number hints share the
   * card_face_numder_label anchor.
   */
  private void setupPopups() {
    int layoutRes = R.layout.tutorial_right;
    int anchorId = R.id.actionbar_button_history;
    int messageRes = R.string.tutorial_history;
    configurePopup(historyPopup, layoutRes, anchorId, messageRes);
    historyPopup.setOnDismissListener(new HistoryPopupDismissListener(this)); 

    layoutRes = R.layout.tutorial_top;
    anchorId = R.id.card_face_numder_label;
    messageRes = R.string.tutorial_card;
    configurePopup(cardNumberPopup, layoutRes, anchorId, messageRes);
    cardNumberPopup.setOnDismissListener(new CardNumberPopupDismissListener(this)); 

    layoutRes = R.layout.tutorial_bottom;
    anchorId = R.id.card_cvc_code_view;
    messageRes = R.string.tutorial_cvc;
    configurePopup(cvcPopup, layoutRes, anchorId, messageRes);
    cvcPopup.setOnDismissListener(new CvcPopupDismissListener(this)); 

    layoutRes = R.layout.tutorial_number_bound;
    anchorId = R.id.card_face_numder_label;
    showNumberPopup(layoutRes, anchorId);
    numberPopup.setOnDismissListener(new NumberPopupDismissListener(this)); 
  }

   private void configurePopup(PopupWindow popup, final int layoutRes, final int anchorId, final int stringRes) {
    View hintView = inflate(getContext(), layoutRes, null);
    TextView textView = (TextView) hintView.findViewById(R.id.tutorial_item_text); 
    textView.setText(stringRes);
    textView.setTypeface(FontCache.getFont(getContext(), "Roboto-Light"));

    hintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // UNSPECIFIED specs let the hint view take its natural size, which then becomes the popup's
    // width and height.
    hintView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
 
    popup.setContentView(hintView);
    popup.setHeight(hintView.getMeasuredHeight());
    popup.setWidth(hintView.getMeasuredWidth());
    popup.setBackgroundDrawable(null);
    // anchorId is searched only inside anchorView, so that id must exist there.
    View anchor = anchorView.findViewById(anchorId);
    popup.showAsDropDown(anchor, getXOffset(anchor, popup), getYOffset(anchor, popup));
    popup.setAnimationStyle(-1);    
   }
   
  private int getXOffset(final View anchor, final PopupWindow popup) {
    if (popup.equals(historyPopup)) {
      // The X offset is built from the anchor height. Example: height 48 px at density 2 gives 24
      // - 310 = -286 px, moving the hint left of the history button.
      return (int) (anchor.getHeight()/2 - 155 * density);
    }
    else if (popup.equals(cardNumberPopup)) {
      int offset = 0;
    // The card number hint shifts 2 dp left (-4 px at density 2), the CVC hint 10 dp right, and
    // the number hint not at all.
    float mult = 2; 
      offset = (int) (offset - mult * density);
      
      return offset;
    }
    else if (popup.equals(cvcPopup)) {
      int offset = -0;
      float mult = 10;
      offset = (int) (offset + mult * density);
      
      return offset;
    }
    else if (popup.equals(numberPopup)) {
      int offset = -0;
      float mult = 0;
      offset = (int) (offset + mult * density);
      
      return offset;
    }
    else {
    // The overlay and any other popup get offset 0.
    return 0;
    }
  }
  
  private int getYOffset(final View anchor, final PopupWindow popup) {
      if (popup.equals(historyPopup)) {
        return (int) (anchor.getHeight()/2 - 65 * density);
      }
    else if (popup.equals(cardNumberPopup)) {
      // The int halving happens before the float subtraction, and the cast truncates toward zero:
      // height 45 at density 1.5 gives 22 - 22.5 = -0.5, stored as 0.
      return (int) (anchor.getHeight()/2 - 15 * density);
    }
    else if (popup.equals(cvcPopup)) {
      return (int) (anchor.getHeight()/2 - 138 * density);
    }
    else if (popup.equals(numberPopup)) {
      int offset = -0;
      float mult = 32;
      // The number hint is raised 32 dp from its dropdown position, e.g. -48 px at density 1.5.
      offset = (int) (offset - mult * density);
      return offset;
    }
    else {
    return 0;
    }
  }
  
  /**
   * Needs show() and setPostPopupsCallback first, because both fields are used without null
   * checks; the callback runs right after the overlay is dismissed.
   */
  public void dismiss() {
    overlayPopup.dismiss();
    
    postPopupsCallback.perform();
  }

  public void toggle() {
    // Since overlayPopup is never cleared, after the first show every toggle takes the dismiss
    // branch.
    if (overlayPopup != null) {
      dismiss();
    }
    else {
      show();
    }
  }
  public void setPostPopupsCallback(final ActionCallback postPopupsCallback) {
    this.postPopupsCallback = postPopupsCallback;
  }
}
