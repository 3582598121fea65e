/*
 * Collects a transfer sum, recipient phone and CVC, validates them in submitForm and sends a
 * transfer request through HttpService, with the answer going to a receiver held by
 * requestManager. A second request asks for a CVC. While the activity is resumed and the SIM is
 * ready, an SMS receiver hands parsed messages to onSmsParsed, which checks the stored CVC against
 * its expiry and either fills the field or shows the get-CVC button again. The recipient comes
 * from the launching intent, or, when the intent has none, from the field, which onActivityResult
 * can fill from a picked contact. requestManager gets its callbacks in onCreate and is detached in
 * onDestroy.
 */
package ru.belritor.visamegafon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.request.CvcRequest;
import ru.belritor.visamegafon.request.TransferRequest;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.DialogFactory;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.TelephonyHelper;
import ru.belritor.visamegafon.util.ToastUtils;
import ru.belritor.visamegafon.view.ActionBar;

public class ConfirmActivity extends Activity implements	SmsParsedListener {
  
  static final String TAG = ConfirmActivity.class.getSimpleName();
  
  private ActionBar actionBar;
  /**
   * Null unless the launching intent carried EXTRA_NUMBER; when set, it overrides whatever is in
   * the recipient field at submit time.
   */
  private String phoneNumber;
  private Button sendButton;
  private Button getCvcButton;
  /**
   * Holds the transfer and CVC result receivers passed to HttpService; built in onCreate and
   * detached in onDestroy.
   */
  private ConfirmReceivers requestManager;
  private EditText sumInput;
  private EditText recipientInput;
  private EditText cvcInput;
  private ImageButton phonebookButton;
  /**
   * Created on the first showProgress and reused afterwards.
   */
  private Dialog progressDialog;
  /**
   * Non-null only between an onResume that found the SIM ready and the next onPause.
   */
  private SmsCallbackReceiver smsReceiver;
  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm);

    requestManager = new ConfirmReceivers();
    // Sets this activity as the callback target before any button can start a request.
    requestManager.setCallbacks(this);
    actionBar = (ActionBar) findViewById(R.id.confirm_actionbar);
    actionBar.setBackButtonVisibility(true);
    actionBar.setHistoryButtonVisibility(false);
    actionBar.setSettingsButtonVisibility(false);
    actionBar.setInfButtonVisibility(false);
    actionBar.setShareButtonVisibility(false);
    actionBar.setOnInfoButtonClick(this);
    actionBar.setOnBackButtonClick(new FinishClickListener(this));
    actionBar.setTitleText(R.string.activity_deposits_title);

    sumInput = (EditText) findViewById(R.id.card_sum);
    recipientInput = (EditText) findViewById(R.id.card_to);
    cvcInput = (EditText) findViewById(R.id.card_cvc);
    phonebookButton = (ImageButton) findViewById(R.id.card_phonebook);
    getCvcButton = (Button) findViewById(R.id.card_get_cvc);
    getCvcButton.setOnClickListener(new ConfirmBackClickListener(this));
    
    sendButton = (Button) findViewById(R.id.card_send);
    sendButton.setOnClickListener(new ConfirmActionClickListener(this));

    // With EXTRA_NUMBER, the field shows the number with a +7 prefix. Without it, the phonebook
    // button is made visible and wired so a contact can fill the field.
    if (getIntent().hasExtra("EXTRA_NUMBER")) {
      phoneNumber = getIntent().getStringExtra("EXTRA_NUMBER");
      Logger.debug(TAG, "phone " + phoneNumber);
      recipientInput.setText("+7" + phoneNumber);
    } else {
      phonebookButton.setVisibility(View.VISIBLE);
      phonebookButton.setOnClickListener(new PhonebookClickListener(this));
    }
    
    // Runs last because it writes to cvcInput and getCvcButton, which must already be bound.
    fillSavedCvc();
  }
  
  /**
   * Null and empty both count as no stored code and show the get-CVC button. Unlike
   * updateCvcState, this does not check the stored expiry.
   */
  private void fillSavedCvc() {
    String savedCvc = PrefsStorage.getCvc2Code(this);
    if (savedCvc != null && !"".equals(savedCvc)) {
      cvcInput.setText(savedCvc);
      getCvcButton.setVisibility(View.GONE);
    } else {
      getCvcButton.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onResume() {
    // The CVC asked for with card_get_cvc arrives by SMS; onSmsParsed then shows it.
    if (TelephonyHelper.isSimReady(this)) {
      // A new receiver on each resume, listening only for the one custom action added below.
      smsReceiver = new SmsCallbackReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
      registerReceiver(smsReceiver, filter);
    }
    super.onResume();
  }

  @Override protected void onPause() {
    // The null check stops a pause that follows a resume without a ready SIM from unregistering a
    // receiver that was never registered, which would throw IllegalArgumentException. Clearing the
    // field makes a second pause do nothing.
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
      smsReceiver = null;
    }
    super.onPause();
  }

  @Override protected void onDestroy() {
    // Pairs with setCallbacks in onCreate.
    requestManager.detach();
    super.onDestroy();
  }
  
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
    // Only a successful result under this request code is handled; a cancelled pick leaves the
    // recipient field unchanged.
    if (requestCode == 100500 && resultCode == RESULT_OK) {
      Uri contactUri = data.getData();
      if (contactUri != null) {
        Cursor cursor = null;
        try {
          // Only the phone number column is requested, so index 0 below is that number; if several
          // rows match, only the first is used.
          cursor = getContentResolver().query(contactUri, new String[] {Phone.NUMBER}, null, null, null);
           if (cursor != null && cursor.moveToFirst()) {
             recipientInput.setText(cursor.getString(0));
           }
        } finally {
           // Closing in finally releases the cursor even when reading it throws.
           if (cursor != null)
             cursor.close();  
        }
      }   
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  
  /**
   * Checks sum, then recipient, then CVC, and shows a toast only for the first check that fails.
   * The payment goes out only when all three pass. When phoneNumber is set, edits to the recipient
   * field are ignored and the number is sent without the +7 the field shows.
   */
  protected void submitForm() {
    // Trimming makes an input of only spaces count as empty.
    String sum = sumInput.getText().toString().trim();
    String cvc = cvcInput.getText().toString().trim();
    // Without a number from the intent, the recipient typed or picked into the field is sent.
    String phone = (phoneNumber != null) ? phoneNumber : recipientInput.getText().toString().trim();
    
    boolean wrongSum;
    try {
      // An empty sum or one below 10 is rejected: "9" fails and "10" passes.
      wrongSum = "".equals(sum) || Integer.parseInt(sum) < 10;
    } catch (NumberFormatException ex) {
      // A sum that is not a whole number, such as one with kopecks, is sent as typed; the bank decides.
      wrongSum = false;
    }
    
    if (wrongSum) {
      ToastUtils.showToast(this, R.string.activity_confirm_wrong_sum);
      
    } else if ("".equals(phone)) {
      ToastUtils.showToast(this, R.string.activity_confirm_wrong_phone_number);
      
    } else if ("".equals(cvc)) {
      ToastUtils.showToast(this, R.string.activity_confirm_wrong_cvc);
      
    } else {
      sendPayment(sum, phone, cvc);
    }
  }
  
  
  /**
   * Sends the stored client id and its hash, the system name string and the three form values, in
   * that order, with the response routed to transferReceiver.
   */
  protected void sendPayment(String sum, String phone, String cvc) {
    HttpService.startRequest(this, new TransferRequest(
        PrefsStorage.getClientId(this), 
        PrefsStorage.getClientIdHash(this), 
        getString(R.string.system_name),
        phone,
        sum,
        cvc), requestManager.transferReceiver);
  }
  
  
  /**
   * Uses the same credentials as a transfer but no form values; the response goes to
   * getCvcReceiver.
   */
  protected void sendCvcRequest() {
    HttpService.startRequest(this, new CvcRequest(
        PrefsStorage.getClientId(this), 
        PrefsStorage.getClientIdHash(this), 
        getString(R.string.system_name)), requestManager.getCvcReceiver);
  }


  /**
   * Creates the dialog once and shows the same instance on later calls.
   */
  final void showProgress() {
    if (progressDialog == null) {
      progressDialog = DialogFactory.createDialog(this, R.string.activity_card_getcvc_progressbar_text);
    }
    progressDialog.show();
  }

  /**
   * Does nothing when showProgress was never called.
   */
  final void hideProgress() {
    if (progressDialog != null)
      progressDialog.dismiss();
  }


  @Override
  public void onSmsParsed(Transaction transaction) {
    // Only the one status tested here re-checks the CVC; every other parsed message is ignored.
    if (transaction.getStatus() == 3)
      updateCvcState();
  }
  
  /**
   * If the stored CVC is still valid, the request button is hidden and the field filled. If it has
   * expired, the stored code is wiped and the button offered again so a new code can be requested.
   */
  public void updateCvcState() {
    if (isCvcStillValid()) {
      getCvcButton.setVisibility(View.GONE);
      String savedCvc = PrefsStorage.getCvc2Code(this);
      if (savedCvc != null)
        cvcInput.setText(savedCvc);
    } else {
      PrefsStorage.clearCvc2(this);
      getCvcButton.setVisibility(View.VISIBLE);
    }
  }
  
  
  private boolean isCvcStillValid() {
    // Shifts the device clock by the stored delta before comparing. Example: expiry 1,000,000 ms,
    // clock 999,000 and delta 500 give 999,500, which leaves 500 ms, so it is valid. With delta
    // 2,000 the time is 1,001,000, so it has expired. Equal times count as expired because the
    // test is strictly greater than zero.
    long now = System.currentTimeMillis() + PrefsStorage.getDeltaTime(this);
    return getCvcExpiryTime() - now > 0;
  }
  
  private long getCvcExpiryTime() {
    return PrefsStorage.getCvc2ValidTimestamp(this);
  }
  
}
