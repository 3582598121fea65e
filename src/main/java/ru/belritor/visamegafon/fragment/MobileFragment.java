/*
 * Screen for entering a top-up sum and sending it as a request. Each edit runs SumTextWatcher,
 * which calls validateSum to parse the text into sumDecimal, check it against the
 * CommissionCalculator limits, update the info line and toggle the send button. SendClickListener2
 * then takes the formatted sum from checkSmsText and starts an HttpService request whose progress
 * returns through resultHolder. Between onResume and onPause the fragment listens for a parsed-SMS
 * broadcast and opens ManageActivity for transactions with status 0, 1 or 2. onResume does the
 * same for a transaction stored while a notification flag was set.
 */
package ru.belritor.visamegafon.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.util.CommissionCalculator;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.SmsSender;
import ru.belritor.visamegafon.util.ToastUtils;

public class MobileFragment
  extends Fragment
  implements SmsParsedListener
{
  static final String TAG = MobileFragment.class.getSimpleName();
  EditText sumInput;
  private TextView infoText;
  Button sendButton;
  /**
   * Created anew in each onResume and unregistered in onPause; null only before the first resume.
   */
  private SmsCallbackReceiver smsReceiver;
  /**
   * Result of the last parseSum: the input truncated to two decimals, or null when the text did
   * not parse.
   */
  private BigDecimal sumDecimal;
  /**
   * Kept across view recreation because the instance is retained; onResume attaches a callback for
   * this fragment and onPause clears it.
   */
  ResultReceiverHolder resultHolder;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registered once per retained instance and undone in onDestroy, so it spans the whole
    // fragment life rather than each resume.
    SmsSender.registerReceivers(getActivity());
    resultHolder = new ResultReceiverHolder();
    setRetainInstance(true);
  }
  
  @Override
  public void onDestroy()
  {
    SmsSender.unregisterReceivers(getActivity());
    super.onDestroy();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_mobile, container, false);
    sumInput = ((EditText)rootView.findViewById(R.id.mobile_sum));
    infoText = ((TextView)rootView.findViewById(R.id.mobile_information_text));
    sendButton = ((Button)rootView.findViewById(R.id.mobile_send));
    sumInput.addTextChangedListener(new SumTextWatcher(this));
    sendButton.setOnClickListener(new SendClickListener2(this));
    // The button starts disabled; only SumTextWatcher enables it, after validateSum accepts the
    // sum.
    setSendEnabled(false);
    Typeface fontLight = FontCache.getFont(getActivity(), "Roboto-Light");
    sumInput.setTypeface(fontLight);
    infoText.setTypeface(fontLight);
    return rootView;
  }
  
  @Override
  public void onPause()
  {
    // Detaching before pausing means ReplenishResultCallback is not set while the fragment is not
    // resumed.
    resultHolder.detach();
    if (smsReceiver != null) {
      getActivity().unregisterReceiver(smsReceiver);
      Log.d(TAG, "onPause");
    }
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    Log.d(TAG, "onResume");
    super.onResume();
    // A new receiver per resume pairs with the unregister in onPause; it accepts only the app's
    // parsed-SMS action and calls back onSmsParsed.
    smsReceiver = new SmsCallbackReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
    getActivity().registerReceiver(smsReceiver, filter);
    resultHolder.attach(this);
    // The flag is cleared before anything else, so the stored transaction is opened only once per
    // set flag; the matching notification is cancelled by its saved id.
    if (PrefsStorage.isNotificationShown(getActivity()))
    {
      PrefsStorage.setNotificationShown(getActivity(), false);
      
      NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
      
      notificationManager.cancel(PrefsStorage.getNotificationId(getActivity()).intValue());
      Transaction transaction = PrefsStorage.getSmsDto(getActivity());
      ManageActivity.launchWithParser(getActivity(), transaction);
    }
  }
  
  @Override
  public void onSmsParsed(Transaction transaction) {
    // Transactions with any other status are ignored.
    if ((transaction.getStatus() == 1) || (transaction.getStatus() == 0) || (transaction.getStatus() == 2)) {
      ManageActivity.launchWithParser(getActivity(), transaction);
    }
  }
  
  /**
   * The text shadow follows the state: shadow_red when enabled, gray_dark when disabled.
   */
  final void setSendEnabled(boolean enabled) {
    sendButton.setEnabled(enabled);
    sendButton.setShadowLayer(1.0F, 2.0F, 2.0F, enabled ? getResources().getColor(R.color.shadow_red) : getResources().getColor(R.color.gray_dark));
  }
  
  public String getSumString() {
    Log.d(TAG, "getSumString");
    // Trimmed, so input made only of whitespace counts as empty in validateSum.
    return sumInput.getText().toString().trim();
  }
  
  public void setSumText(String text) {
    sumInput.setText(text);
  }
  
  public void setInfoText(String text) {
    infoText.setText(text);
  }
  
  public BigDecimal getSumDecimal()
  {
    return sumDecimal;
  }
  
  public void parseSum() {
    try {
      Log.d(TAG, "readSumBigDecimal");
      // ROUND_DOWN truncates instead of rounding: "12.349" becomes 12.34 and "5" becomes 5.00.
      // Text that is not a number, including an empty string, leaves sumDecimal null.
      sumDecimal = new BigDecimal(getSumString()).setScale(2, BigDecimal.ROUND_DOWN);
    } catch (NumberFormatException ex) {
      Log.w(TAG, "Sum parse error");
      sumDecimal = null;
    }
  }
  
  /**
   * Returns true only when the trimmed input is not empty, it parses, and
   * CommissionCalculator.validateSum returns 0; then the info line shows the commission. Results 1
   * and -1 show the maximum or minimum sum instead.
   */
  final boolean validateSum() {
    boolean result = false;
    parseSum();
    if ((getSumString().length() != 0) && (getSumDecimal() != null))
    {
      String minSumString;
      String commissionSumString;
      String maxSumString;
      // Any return value other than 0, 1 or -1 leaves the info text unchanged and the result
      // false.
      switch (CommissionCalculator.validateSum(getActivity(), getSumDecimal()))
      {
      case 0: 
        result = true;
        commissionSumString = CommissionCalculator.getCommission(getActivity(), getSumDecimal()).toString();
        setInfoText(String.format(getActivity().getString(R.string.commission_information_format_string), commissionSumString));
        break;
      case 1: 
        maxSumString = CommissionCalculator.getMaxSum(getActivity()).toString();
        setInfoText(String.format(getActivity().getString(R.string.sum_too_big_error_message_format_string), maxSumString));
        break;
      
      case -1: 
        minSumString = CommissionCalculator.getMinSum(getActivity()).toString();
        setInfoText(String.format(getActivity().getString(R.string.sum_too_small_error_message_format_string), minSumString));
      }
      
    } else {
      setInfoText("");
    }
    return result;
  }
  
  /**
   * Ignores sumString and formats the value parsed last into sumDecimal, so it depends on
   * validateSum having run after the latest edit. It returns null, after a toast, when the
   * formatted text would need a multipart SMS.
   */
  String checkSmsText(String sumString) {
    String result = CommissionCalculator.formatSum(getSumDecimal());
    if (SmsSender.isMultipart(result, true)) {
      ToastUtils.showToastResource(getActivity(), R.string.sms_too_long_error_message, true);
      result = null;
    }
    return result;
  }
}
