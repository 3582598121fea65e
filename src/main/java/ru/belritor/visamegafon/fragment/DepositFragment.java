/*
 * Form screen for a card deposit: it collects the card number, holder, CVC, expiry month and year,
 * and a sum, checks them, asks for confirmation, then hands a request to HttpService. onCreate
 * fills the spinner lists and wires a DetachableResultReceiver to ResultCallback;
 * setRetainInstance keeps that state when the activity is recreated. onCreateView inflates the
 * views and attaches SubmitClickListener and UpperCaseFilter. Submit runs validateInput and then
 * showConfirmation; the dialog's OK button (SendClickListener) starts the request and clears the
 * form. Results come back through resultReceiver and drive waitDialog. The adapters wrap the lists
 * that onCreate fills, and onCreate runs before onCreateView.
 */
package ru.belritor.visamegafon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.CommissionCalculator;
import ru.belritor.visamegafon.util.DialogFactory;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.ToastUtils;
import ru.belritor.visamegafon.view.CustomDialog;

public class DepositFragment extends Fragment {
    protected static final String TAG = DepositFragment.class.getSimpleName();

    /**
     * Package-visible so that SendClickListener can pass it to HttpService. It lives as long as
     * the retained fragment, and onDestroy detaches its callback.
     */
    DetachableResultReceiver resultReceiver;
    /**
     * ResultCallback shows and dismisses this dialog. It is rebuilt in each onCreateView, so it
     * belongs to the current activity.
     */
    Dialog waitDialog;

    /**
     * Package-visible because UpperCaseFilter reads its current length.
     */
    EditText holderInput;
    private EditText numberInput;
    private EditText cvcInput;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    /**
     * Spinner items are strings. Index 0 holds a hint label, so real choices start at index 1.
     */
    private List months = new ArrayList();
    private List years = new ArrayList();
    private EditText sumInput;
    private HintSpinnerAdapter monthAdapter;
    private HintSpinnerAdapter yearAdapter;
    private Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not recreated with its activity, so onCreate runs once and the
        // lists are not filled twice.
        setRetainInstance(true);

        // The hint goes at index 0, then "1" to "12", which puts each month number at its own
        // position.
        months.add(getActivity().getString(R.string.activity_deposits_month));
        for (Integer i = 1; i < 13; i++) {
            months.add(i.toString());
        }

        years.add(getActivity().getString(R.string.activity_deposits_year));
        // Years run from the current year for the configured period, with the end excluded. For
        // example, a period of 5 adds five years after the hint, starting with the current one.
        int yearCounter = Calendar.getInstance().get(Calendar.YEAR);
        int finish = yearCounter + getResources().getInteger(R.integer.activity_deposits_years_spinner_period);
        for (; yearCounter < finish; yearCounter++) {
            years.add(String.valueOf(yearCounter));
        }

        // The Handler binds to the thread that calls onCreate, the main thread, so results are
        // delivered there and may touch views.
        resultReceiver = new DetachableResultReceiver(new Handler());
        resultReceiver.setReceiver(new ResultCallback(this));
    }

    @Override
    public void onDestroy() {
        // Detaches ResultCallback so that results arriving after destruction are no longer handed
        // to this fragment.
        resultReceiver.clearReceiver();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        waitDialog = DialogFactory.createDialog(getActivity(), R.string.dialog_wait_text);


        sumInput = (EditText) view.findViewById(R.id.card_sum);
        cvcInput = (EditText) view.findViewById(R.id.card_cvc);
        holderInput = (EditText) view.findViewById(R.id.card_holder);
        numberInput = (EditText) view.findViewById(R.id.card_number);
        monthSpinner = (Spinner) view.findViewById(R.id.card_month);
        yearSpinner = (Spinner) view.findViewById(R.id.card_year);
        sendButton = (Button) view.findViewById(R.id.card_send);

        // Submit only validates and opens the confirmation; the request itself is sent from the
        // dialog.
        sendButton.setOnClickListener(new SubmitClickListener(this));

        int maxFioLength = getResources().getInteger(R.integer.card_fio_length);
        // setFilters replaces any filters set in the layout, so the length cap is enforced by
        // UpperCaseFilter.
        holderInput.setFilters(new InputFilter[]{new UpperCaseFilter(this, maxFioLength)});

        cvcInput.setTypeface(FontCache.getFont(getActivity(), "Roboto-Light"));
        sumInput.setTypeface(FontCache.getFont(getActivity(), "Roboto-Light"));
        sendButton.setTypeface(FontCache.getFont(getActivity(), "Roboto-Regular"));
        holderInput.setTypeface(FontCache.getFont(getActivity(), "Roboto-Light"));
        numberInput.setTypeface(FontCache.getFont(getActivity(), "Roboto-Light"));

        // Both adapters wrap the fragment-owned lists, so the hint entries sit at position 0 of
        // each spinner.
        monthAdapter = new HintSpinnerAdapter(this, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        yearAdapter = new HintSpinnerAdapter(this, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        return view;
    }

    /**
     * Called right after the request starts. Selecting position 0 returns both spinners to their
     * hint.
     */
    final void clearForm() {
        sumInput.setText("");
        holderInput.setText("");
        cvcInput.setText("");
        numberInput.setText("");
        monthSpinner.setSelection(0, true);
        yearSpinner.setSelection(0, true);
    }

    /**
     * Returns the trimmed raw text. SendClickListener sends this string, not the parsed decimal.
     */
    public String getSum() {
        return sumInput.getText().toString().trim();
    }

    /**
     * Parses the sum and truncates it to two decimals, so "10.999" gives 10.99. It returns null
     * for text that is empty or not a number, because BigDecimal throws NumberFormatException for
     * both.
     */
    public BigDecimal getSumAsDecimal() {
        BigDecimal sum = null;
        try {
            sum = new BigDecimal(getSum()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            Logger.warning(TAG, "Sum parse error");
        }

        return sum;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and usually
     * focuses the bad field. The result is true only when every check passes and the sum is within
     * limits.
     */
    final boolean validateInput() {
        boolean isInputCorrect = false;

        String cardNumber = numberInput.getText().toString().trim();
        String holder = holderInput.getText().toString().trim();
        String cvc = cvcInput.getText().toString().trim();

        // The length is counted on the trimmed text, so any inner spaces count toward it. The
        // number must also pass the Luhn check.
        if (cardNumber.length() != getActivity().getResources().getInteger(R.integer.card_pan_length_without_spaces)
                || !CardUtils.isLuhnValid(cardNumber)) {
            ToastUtils.showToast(getActivity(), getActivity().getResources()
                    .getString(R.string.activity_deposits_incorrect_card_number));
            numberInput.requestFocus();
        } else if (holder == null || holder.length() == 0) {
            ToastUtils.showToast(getActivity(), getActivity().getResources()
                    .getString(R.string.activity_deposits_incorrect_name));
            holderInput.requestFocus();
        } else if (cvc.length() != getActivity().getResources().getInteger(R.integer.card_cvc_length)
                || cvc.indexOf(" ") != -1) {
            ToastUtils.showToast(getActivity(), getActivity().getResources()
                    .getString(R.string.activity_deposits_incorrect_cvc));
            cvcInput.requestFocus();
        } else if (monthSpinner.getSelectedItemPosition() == 0 || yearSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToast(getActivity(), getActivity().getResources()
                    .getString(R.string.activity_deposits_incorrect_input_month));
        } else {
            BigDecimal sum = getSumAsDecimal();
            // Both an empty field and text that does not parse end here, since getSumAsDecimal
            // returns null for either.
            if (getSum().length() == 0 || sum == null) {
                ToastUtils.showToast(getActivity(), getActivity().getResources()
                        .getString(R.string.activity_deposits_incorrect_sum));
                sumInput.requestFocus();
            } else {
                // The result is 0 within limits, -1 below the minimum and 1 above the maximum. Any
                // other value rejects the input with no message.
                int result = CommissionCalculator.validateCardSum(getActivity(), sum);

                switch (result) {
                    case 0: // sum within limits
                        isInputCorrect = true;
                        break;
                    case -1: // sum below the minimum
                        // The configured minimum is put into the localized format string for the
                        // toast.
                        String minSumText = CommissionCalculator.getCardMinSum(getActivity()).toString();
                        String minSumMessage = String.format(
                                getActivity().getString(R.string.sum_too_small_error_message_format_string),
                                minSumText);

                        ToastUtils.showToast(getActivity(), minSumMessage);
                        sumInput.requestFocus();
                        break;
                    case 1: // sum above the maximum
                        // The configured maximum is shown in the same way.
                        String maxSumText = CommissionCalculator.getCardMaxSum(getActivity()).toString();
                        String maxSumMessage = String.format(
                                getActivity().getString(R.string.sum_too_big_error_message_format_string),
                                maxSumText);

                        ToastUtils.showToast(getActivity(), maxSumMessage);
                        sumInput.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        }

        return isInputCorrect;
    }

    /**
     * Builds the confirmation dialog showing the sum and its commission. It runs only after
     * validateInput succeeds, so getSumAsDecimal returns a value here.
     */
    final void showConfirmation() {
        CustomDialog dialog = new CustomDialog(getActivity(), 1);
        dialog.inflateContent(R.layout.custom_dialog_content_layout, getActivity());

        ((TextView) dialog.getContentContainer().findViewById(R.id.text_view_custom_dialog_title))
                .setText(getActivity().getResources().getString(R.string.approval_message_label));
        ((TextView) dialog.getContentContainer().findViewById(R.id.textview_custom_dialog_info)).
                setText(String.format(getActivity().getResources()
                        .getString(R.string.sms_information_format_string), getSumAsDecimal().toString(),
                        CommissionCalculator.getCardCommission(getActivity(), getSumAsDecimal()).toString()));
        dialog.setOkText(getActivity().getResources().getString(R.string.positive_button_label));
        dialog.setCancelText(getActivity().getResources().getString(R.string.cancel_button_label));

        dialog.setOkBackground(getResources().getDrawable(R.drawable.custom_dialog_button));
        dialog.setCancelBackground(getResources().getDrawable(R.drawable.custom_dialog_button));
        dialog.setMainBackgroundColor(getResources().getColor(R.color.custom_dialog_background_color));

        // OK sends the request; the cancel button, the back key and a touch outside all just
        // dismiss the dialog.
        dialog.setOkListener(new SendClickListener(this, dialog));
        dialog.setCancelListener(new DismissClickListener(this, dialog));
        dialog.setOnCancelListener(new CancelListener(this, dialog));

        dialog.show();
    }

}
