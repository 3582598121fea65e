/*
 * Lets delete step back across phone fields: on key-down of delete with phoneField3's cursor at
 * its start, focus returns to phoneField2.
 */
package ru.belritor.visamegafon.activity;

import android.view.KeyEvent;
import android.view.View;

class StartupField4BackKeyListener implements View.OnKeyListener {
  final StartupActivity activity;

  StartupField4BackKeyListener(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DEL:
          if (activity.phoneField3.getSelectionStart() == 0)
            activity.phoneField2.requestFocus();
          break;
      }
    }
    // Returning false lets the delete key still reach the field's normal handling.
    return false;
  }
}
