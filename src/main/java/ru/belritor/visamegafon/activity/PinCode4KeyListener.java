/*
 * On Delete key-down, an empty fourth PIN field sends focus back to the third field; otherwise its
 * whole text is cleared. Returning false leaves the event unconsumed, so the field still handles
 * it.
 */
package ru.belritor.visamegafon.activity;

import android.view.KeyEvent;
import android.view.View;

class PinCode4KeyListener implements View.OnKeyListener {
  final PinActivity activity;

  PinCode4KeyListener(PinActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DEL:
          if (activity.pinCode4.getText().toString().length() == 0)
            activity.pinCode3.requestFocus();
          else {
            // pinCode4Watcher is detached around the clearing and attached again afterwards, so
            // that watcher never sees this emptying of the field.
            activity.pinCode4.removeTextChangedListener(activity.pinCode4Watcher);
            activity.pinCode4.setText("");
            activity.pinCode4.addTextChangedListener(activity.pinCode4Watcher);
          }
          break;
      }
    }
    return false;
  }
}
