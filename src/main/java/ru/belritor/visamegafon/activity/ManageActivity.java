/*
 * Has no screen logic of its own: every onResume starts another activity for a result. A
 * transaction extra takes priority. Without one, the PIN screen comes first when the setting
 * requires it and pinBypassed is false; next comes the card screen when a client id hash and PAN
 * are stored; otherwise the startup screen opens. pinBypassed is public and static, so any class
 * can set it; this file only clears it. launchWithParser and restart both come back in through
 * this activity with NEW_TASK and CLEAR_TOP.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;

/**
 * Aggregator activity.
 * 
 * Receives parsed SMS transactions and opens the confirm or status screen for
 * them; otherwise starts the PIN, card or startup screen.
 */
public class ManageActivity extends AnalyticsActivity {
  
  public static final String TAG = ManageActivity.class.getSimpleName();
  public static boolean pinBypassed = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage);
  }


  /**
   * onResume runs again whenever a child returns without this activity finishing, so the routing
   * below is re-run against the same intent.
   */
  @Override protected void onResume() {
    Logger.debug(TAG, "onResume()");
    super.onResume();

    Logger.debug(TAG, "getIntent().getExtras() = " + (getIntent().getExtras() == null ? "NULL" : "not null"));
    // Status 1 opens the confirm screen and status 0 or 2 the info screen; any other status, or no
    // extra at all, falls through to the routing below.
    Transaction transaction = (Transaction) getIntent().getSerializableExtra("EXTRA_PARSER");
    if (transaction != null) {
      if (transaction.getStatus() == 1) {
        Logger.debug(TAG, "TYPE_CONFIRM");
        openConfirm(transaction);
        return;
      } else if (transaction.getStatus() == 0
          || transaction.getStatus() == 2) {
        Logger.debug(TAG, "TYPE_SERVICE");
        openSmsInfo(transaction);
        return;
      }
    }

    Log.d("PIN_CHECK", String.valueOf(PrefsStorage.isCheckPinAlways(this)));
    // The PIN check comes before the stored-credential check. Request codes 0, 4 and 1 are not
    // read in onActivityResult; only the result code matters there.
    if (PrefsStorage.isCheckPinAlways(this) && !pinBypassed) {
      startActivityForResult(new Intent(this, PinActivity.class), 0);
    } else if (!PrefsStorage.getClientIdHash(this).equals("")
        && !PrefsStorage.getPan(this).equals("")) {
      startActivityForResult(new Intent(this, CardActivity.class), 4);
    } else {
      startActivityForResult(new Intent(this, StartupActivity.class), 1);
    }
  }


  /**
   * If there is a incoming SMS, send it with an {@link Intent}
   * 
   * @param context application context
   * @param transaction the received SMS, parsed
   */
  public static void launchWithParser(Context context, Transaction transaction) {
    Intent intent = new Intent(context, ManageActivity.class);
    intent.putExtra("EXTRA_PARSER", transaction);
    // NEW_TASK lets a non-activity context start this activity; CLEAR_TOP removes screens stacked
    // above an existing instance.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }


  /**
   * If there is a transaction for confirmation
   * 
   * @param transaction
   */
  private void openConfirm(Transaction transaction) {
    Intent intent = new Intent(this, SmsConfirmActivity.class);
    intent.putExtra("EXTRA_PARSER", transaction);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivityForResult(intent, 5);
  }


  /**
   * If there is a status.
   * 
   * @param transaction
   */
  private void openSmsInfo(Transaction transaction) {
    Intent intent = new Intent(this, SmsInfoActivity.class);
    intent.putExtra("EXTRA_PARSER", transaction);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivityForResult(intent, 6);
  }


  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug(TAG, "onActivityResult: requestCode = " + requestCode + " ; resultCode = " + resultCode);

    // Any cancelled child, whatever its request code, finishes this activity and resets
    // pinBypassed so the PIN is asked for again. Other results leave it open, and the next
    // onResume routes again.
    if (resultCode == RESULT_CANCELED) {
      pinBypassed = false;
      Logger.debug(TAG, "finish()");
      finish();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Clear activity stack
   * 
   * @param context application context
   */
  public static void restart(Context context) {
    // Uses the same flags as launchWithParser but adds no extra, so onResume takes the PIN, card
    // or startup branch.
    Logger.debug(TAG, "giveMeWay");
    Intent intent = new Intent(context, ManageActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }
}
