/*
 * Tests the payment rules. CommissionCalculator's limits and commission are checked for three SIM
 * operators, the top-up form's live hint and send button as a sum is typed, SmsSender's sum
 * formatting and single-SMS length, and the delivery toast taken from a status report. The
 * transfer form's checks are tested in the order they apply, then a transfer that goes through.
 * Each test starts from Host.start() with the PIN gate reset, and some reuse PaymentsTest's
 * helpers.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.belritor.visamegafon.activity.ConfirmActivity;
import ru.belritor.visamegafon.activity.DepositActivity;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.util.CommissionCalculator;
import ru.belritor.visamegafon.util.SmsSender;
import standin.BankServer;
import standin.Host;
import standin.SmsNetwork;

/** The rules the top-up and the transfer rest on: limits and commission, the SMS length, the transfer form. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
        // ManageActivity.pinBypassed is static, so it keeps its value between tests unless reset
        // here.
        ManageActivity.pinBypassed = false;
    }

    @Test
    public void limitsAndCommissionFollowTheSimOperator() {
        // operator, largest sum (sum + commission within 15000), commission on 1234.56
        String[][] cases = {
            {"25002", "14563.11", "37.04"},   // 3 %
            {"25001", "14423.08", "49.38"},   // 4 % plus a fixed part of 0
            {"25099", "14492.75", "43.21"},   // 3.5 %
        };
        // Worked example for 25002: 1234.56 × 3 % = 37.0368, rounded to 37.04. The largest sum
        // 14563.11 takes a commission of 436.89, exactly 15000.00 in all. One kopeck more gives
        // 15000.01, so validateSum returns 1. It returns -1 below the 10.00 minimum and 0 inside
        // the range.
        for (String[] c : cases) {
            Host.setSimOperator(c[0]);
            BigDecimal max = new BigDecimal(c[1]);
            assertEquals(c[0], max, CommissionCalculator.getMaxSum(context));
            assertEquals(c[0], new BigDecimal(c[2]), CommissionCalculator.getCommission(context, new BigDecimal("1234.56")));
            assertEquals(-1, CommissionCalculator.validateSum(context, new BigDecimal("9.99")));
            assertEquals(0, CommissionCalculator.validateSum(context, new BigDecimal("10.00")));
            assertEquals(0, CommissionCalculator.validateSum(context, max));
            assertEquals(1, CommissionCalculator.validateSum(context, max.add(new BigDecimal("0.01"))));
        }
    }

    @Test
    public void topUpSumIsCheckedAsTyped() {
        Activity deposit = Host.launch(DepositActivity.class);
        // The hints match the 3 % row above, the rate for the operator Host.start leaves. For
        // "10.019" the commission is 10.019 × 3 % = 0.30057, shown as 0.30. For "abc" the hint is
        // empty.
        String[][] cases = {   // typed, information text, send enabled
            {"9", "Минимальная сумма: 10 руб.", "false"},
            {"14563.12", "Максимальная сумма: 14563.11 руб.", "false"},
            {"abc", "", "false"},
            {"10.019", "Комиссия: 0.30 руб.", "true"},
        };
        for (String[] c : cases) {
            PaymentsTest.type(deposit, R.id.mobile_sum, c[0]);
            assertEquals(c[0], c[1], ((TextView) deposit.findViewById(R.id.mobile_information_text)).getText().toString());
            assertEquals(c[0], Boolean.parseBoolean(c[2]), deposit.findViewById(R.id.mobile_send).isEnabled());
        }
    }

    @Test
    public void sumSentBySmsIsShortAndFitsOneText() {
        // formatSum drops trailing zeros in the fraction, so 100.00 is sent as "100" and 100.50 as
        // "100.5".
        assertEquals("100", CommissionCalculator.formatSum(new BigDecimal("100.00")));
        assertEquals("100.5", CommissionCalculator.formatSum(new BigDecimal("100.50")));
        assertEquals("100.55", CommissionCalculator.formatSum(new BigDecimal("100.55")));
        // The limits follow SMS encoding: 160 characters fit one message in the GSM 7-bit
        // alphabet. Cyrillic needs UCS-2, which allows 70, so the 71st character makes the text
        // multipart.
        assertFalse(SmsSender.isMultipart("9".repeat(160), false));
        assertTrue(SmsSender.isMultipart("9".repeat(161), false));
        assertFalse(SmsSender.isMultipart("д".repeat(70), false));
        assertTrue(SmsSender.isMultipart("д".repeat(71), false));
    }

    @Test
    public void deliveryToastFollowsTheNetworksStatusReport() throws Exception {
        SmsSender.registerReceivers(context);
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
        // The result code is RESULT_OK, yet the expected toast says not delivered. This shows the
        // toast follows the status inside the PDU, not the broadcast's result code.
        delivered.send(context, Activity.RESULT_OK, new Intent().putExtra("format", "3gpp")
                .putExtra("pdu", SmsNetwork.statusReport("6996", 0x41)));   // the number does not exist
        Host.settle();
        assertEquals("SMS не доставлено", ShadowToast.getTextOfLatestToast());
        // The receivers registered above are removed before the test ends.
        SmsSender.unregisterReceivers(context);
    }

    @Test
    public void transferFormChecksThenSendsTheTypedRecipient() {
        PaymentsTest.register(PaymentsTest.PHONE);
        BankServer.Client me = Host.bank().client(PaymentsTest.PHONE);
        me.balance = new BigDecimal("100.00");
        ConfirmActivity form = PaymentsTest.openFromCard(R.id.card_transfer, ConfirmActivity.class);

        // The checks run in order: the sum first, even when the other fields are bad, then the
        // phone, then the CVC typed on the form. Only then is the bank asked. It rejects a CVC it
        // has not issued, and its message is shown.
        assertEquals("Неверная сумма", submit(form, "", "9037654321", "123"));
        assertEquals("Неверная сумма", submit(form, "9", "9037654321", "123"));
        assertEquals("Неверный номер телефона", submit(form, "10", "", "123"));
        assertEquals("Неверный CVC-код", submit(form, "10", "9037654321", ""));
        assertEquals("Неверный CVC", submit(form, "10", "9037654321", "123"));    // the bank's, via ErrorHandler
        // None of the rejected submissions changed the balance.
        assertEquals(new BigDecimal("100.00"), me.balance);

        me.cvc = "123";
        me.cvcValidUntil = System.currentTimeMillis() + 60000;
        // 100.00 − 12.50 = 87.50, so no commission is taken on this transfer. The posid shows the
        // ten typed digits with a +7 prefix.
        assertNull(submit(form, "12.50", "9037654321", "123"));   // kopecks are sent as typed
        assertEquals(new BigDecimal("87.50"), me.balance);
        assertEquals("Перевод на +79037654321", me.operations.get(me.operations.size() - 1).posid);
    }

    /** Fills the form, taps send; the toast the user then sees, or null. */
    private static String submit(Activity form, String sum, String to, String cvc) {
        PaymentsTest.type(form, R.id.card_sum, sum);
        PaymentsTest.type(form, R.id.card_to, to);
        PaymentsTest.type(form, R.id.card_cvc, cvc);
        // Toasts are reset before the click, so null means this submission showed no toast at all.
        ShadowToast.reset();
        form.findViewById(R.id.card_send).performClick();
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
