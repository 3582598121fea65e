/*
 * On Delete key-down, an empty second PIN field sends focus back to the first field; otherwise its
 * whole text is cleared. Returning false leaves the event unconsumed, so the field still handles
 * it.
 */
package ru.belritor.visamegafon.activity;

import android.view.KeyEvent;
import android.view.View;

class PinCode2KeyListener implements View.OnKeyListener {
  final PinActivity activity;

  PinCode2KeyListener(PinActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DEL:
          if (activity.pinCode2.getText().toString().length() == 0)
            activity.pinCode1.requestFocus();
          else
            activity.pinCode2.setText("");
          break;
      }
    }
    return false;
  }
}
