/*
 * Lets delete step back across phone fields: on key-down of delete with phoneField2's cursor at
 * its start, focus returns to phoneField1.
 */
package ru.belritor.visamegafon.activity;

import android.view.KeyEvent;
import android.view.View;

class StartupField3BackKeyListener implements View.OnKeyListener {
  final StartupActivity activity;

  StartupField3BackKeyListener(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DEL:
          if (activity.phoneField2.getSelectionStart() == 0)
            activity.phoneField1.requestFocus();
          break;
      }
    }
    // Returning false lets the delete key still reach the field's normal handling.
    return false;
  }
}
