/*
 * Runs whole user flows through the app's screens against Host, BankServer and the SMS log. The
 * flows are a top-up confirmed by SMS, a top-up that is cancelled, and a transfer to a contact
 * picked from the phonebook. The static helpers (register, openFromCard, type) each act on the
 * activity Host.top() returns and call Host.settle() so queued work finishes before the next step.
 * PaymentRulesTest reuses them. The order is fixed: register first, then open a form from the card
 * screen, then fill and send it.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import ru.belritor.visamegafon.activity.CardActivity;
import ru.belritor.visamegafon.activity.ConfirmActivity;
import ru.belritor.visamegafon.activity.DepositActivity;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.activity.SmsConfirmActivity;
import ru.belritor.visamegafon.activity.SmsInfoActivity;
import standin.BankServer;
import standin.Host;

/** Top-up from the phone account and transfer to a phone, from the card screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    static final String PHONE = "9161234567";

    @Before
    public void setUp() {
        Host.start();
        ManageActivity.pinBypassed = false;
    }

    @Test
    public void topUpConfirmedBySmsCreditsTheCard() {
        Activity card = register(PHONE);
        // A new card starts with a zero balance.
        assertTrue(Host.screenTexts(card).contains("Баланс: 0 руб."));

        Activity deposit = openFromCard(R.id.card_deposit, DepositActivity.class);
        type(deposit, R.id.mobile_sum, "100");
        // Commission for 100 at the 3 % rate Host.start leaves is 3.00.
        assertTrue(Host.screenTexts(deposit).contains("Комиссия: 3.00 руб."));
        ShadowToast.reset();
        deposit.findViewById(R.id.mobile_send).performClick();
        Host.settle();
        assertTrue(ShadowToast.showedToast("Запрос отправлен"));

        Activity confirm = Host.top();
        assertEquals(SmsConfirmActivity.class, confirm.getClass());
        assertTrue(String.join("|", Host.screenTexts(confirm)).contains("Перевод на банковскую карту на сумм 100.00 руб."));
        confirm.findViewById(R.id.sms_confirm_activity_button_ok).performClick();
        Host.settle();
        // Confirming sends "1" from the user's phone to 6996. The delivery toast then comes from
        // the network's status report.
        assertTrue(Host.sms().log().toString().contains(PHONE + " -> 6996: 1"));
        assertTrue(ShadowToast.showedToast("SMS доставлено"));

        Activity info = Host.top();
        assertEquals(SmsInfoActivity.class, info.getClass());
        assertTrue(Host.screenTexts(info).contains("Платёж выполнен. Карта пополнена на 100.00 руб."));
        info.findViewById(R.id.sms_info_activity_button_ok).performClick();
        Host.settle();

        assertEquals(new BigDecimal("100.00"), Host.bank().client(PHONE).balance);
        assertEquals(CardActivity.class, Host.top().getClass());
        List<String> texts = Host.screenTexts(Host.top());     // the balance as CardActivity formats it
        assertFalse(texts.toString(), texts.contains("Баланс: 0 руб."));
        // The balance shown must now be non-zero. The pattern allows digit grouping by spaces and
        // a comma decimal part, because it does not fix how CardActivity formats the amount.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("Баланс: [1-9][\\d\\s,]* руб\\.")));
    }

    @Test
    public void topUpDeclinedSendsZeroExceptTo842820() {
        register(PHONE);
        topUpAndCancel("250");
        // Cancelling still sends an SMS, with "0", and the card gets nothing.
        assertTrue(Host.sms().log().toString().contains(PHONE + " -> 6996: 0"));
        assertEquals(new BigDecimal("0.00"), Host.bank().client(PHONE).balance);
        assertEquals(CardActivity.class, Host.top().getClass());

        Host.setSimOperator("25001");                           // its operator confirms through 842820
        topUpAndCancel("300");
        // For this operator a cancel sends nothing to 842820 at all, and the user is still
        // returned to the card screen.
        assertFalse(Host.sms().log().toString().contains("-> 842820"));
        assertEquals(new BigDecimal("0.00"), Host.bank().client(PHONE).balance);
        assertEquals(CardActivity.class, Host.top().getClass());
    }

    @Test
    public void transferToPickedContactMovesTheSum() {
        String other = "9037654321";
        registerAtBank(other);
        register(PHONE);
        Host.bank().client(PHONE).balance = new BigDecimal("500.00");

        ConfirmActivity form = openFromCard(R.id.card_transfer, ConfirmActivity.class);
        // With no CVC stored, tapping this button requests one. It arrives by SMS and the app
        // fills the field with the same value the bank holds.
        form.findViewById(R.id.card_get_cvc).performClick();      // none stored: asked, comes by SMS
        Host.settle();
        String cvc = Host.bank().client(PHONE).cvc;
        assertEquals(cvc, text(form, R.id.card_cvc));

        form.findViewById(R.id.card_phonebook).performClick();   // the contact picker, an outside app
        Host.settle();
        // The picker is started as an outside intent, so the test answers it itself. It takes the
        // last outside intent and checks that it is a pick.
        Intent pick = Host.outsideIntents().get(Host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(Phone.CONTENT_URI, "1");
        // The cursor returns the formatted number for any column. The test thus requires only that
        // the app strip the spaces, brackets, dashes and +7 down to a number the bank accepts.
        shadowOf(form.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "+7 (903) 765-43-21";
            }

            @Override
            public void close() {
            }
        });
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        Host.settle();

        type(form, R.id.card_sum, "150");
        form.findViewById(R.id.card_send).performClick();
        Host.settle();
        // 150 moves in full: the recipient gets 150.00 and the sender keeps 500 − 150 = 350.00.
        assertEquals(new BigDecimal("150.00"), Host.bank().client(other).balance);
        assertEquals(new BigDecimal("350.00"), Host.bank().client(PHONE).balance);
    }

    /**
     * Opens a top-up for the given sum, sends it and cancels on the confirmation screen. It
     * asserts only that the confirmation screen appeared.
     */
    private void topUpAndCancel(String sum) {
        Activity deposit = openFromCard(R.id.card_deposit, DepositActivity.class);
        type(deposit, R.id.mobile_sum, sum);
        deposit.findViewById(R.id.mobile_send).performClick();
        Host.settle();
        Activity confirm = Host.top();
        assertEquals(SmsConfirmActivity.class, confirm.getClass());
        confirm.findViewById(R.id.sms_confirm_activity_button_cancel).performClick();
        Host.settle();
    }

    /** A new user from the launcher: closes the intro, types the phone, the code comes by SMS; lands on the card. */
    static Activity register(String phone) {
        Host.setPhoneNumber(phone);
        Host.launch(ManageActivity.class);
        // Back closes the intro the launcher shows over the registration screen on the first
        // start.
        Host.back();
        Activity startup = Host.top();
        // The ten digits are split 3+3+2+2 across the four fields, e.g. "9161234567" becomes
        // "916", "123", "45", "67".
        type(startup, R.id.startup_phonecode, phone.substring(0, 3));
        type(startup, R.id.startup_phone_1, phone.substring(3, 6));
        type(startup, R.id.startup_phone_2, phone.substring(6, 8));
        type(startup, R.id.startup_phone_3, phone.substring(8));
        startup.findViewById(R.id.sturtup_activation_button).performClick();
        Host.settle();
        // The SMS with the code is not held here, so the app gets the code itself and goes
        // straight on to the card screen.
        assertEquals(CardActivity.class, Host.top().getClass());
        return Host.top();
    }

    /** Another phone with a card, registered at the bank by its own app (bind, then issue with the code). */
    private static void registerAtBank(String phone) {
        BankServer bank = Host.bank();
        // Talks to the bank directly with two raw XML requests in UTF-8. appBind with UUID "u"
        // creates the client and its activation code. issueCard is then signed with the same hash
        // the app stores: sha1(sha1(msisdn + code) + uuid).
        String head = "<Request><SystemName>" + bank.systemName + "</SystemName>";
        bank.answer((head + "<Client>" + phone + "</Client><Method action=\"appBind\"><UUID>u</UUID></Method></Request>")
                .getBytes(StandardCharsets.UTF_8));
        BankServer.Client c = bank.client(phone);
        String hash = BankServer.sha1(BankServer.sha1(c.msisdn + c.activationCode) + c.uuid);
        bank.answer((head + "<Client id=\"" + c.id + "\">" + hash + "</Client><Method action=\"issueCard\"/>"
                + "<Channel>2</Channel></Request>").getBytes(StandardCharsets.UTF_8));
        // The card issued must carry the number BankServer.pan derives from the phone.
        assertEquals(BankServer.pan(phone), c.pan);
    }

    static <T extends Activity> T openFromCard(int button, Class<T> cls) {
        // Clicks on whatever activity is on top, so the card screen must be on top when this is
        // called.
        Host.top().findViewById(button).performClick();
        Host.settle();
        assertEquals(cls, Host.top().getClass());
        return cls.cast(Host.top());
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        // Settling after each edit lets the text watchers and any work they queue finish before
        // the next field or click.
        Host.settle();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
