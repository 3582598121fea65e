/*
 * Checks the rules registration depends on. ServerMessageParser sorts texts by sender and wording
 * into Transaction objects, and the SMS receiver stores codes in PrefsStorage and broadcasts
 * parsed results. CardUtils builds the SHA-1 hex string and the 16-digit card number with its Luhn
 * digit from the stored phone. ErrorHandler maps server error codes to dropping the card, the
 * identity or the CVC, and to restarting the manage screen. fillSession puts a full set of values
 * in storage before each error case, so every case can show exactly what it clears.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.parser.ServerMessageParser;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.PrefsStorage;
import standin.Host;

/** The rules registration rests on: SMS parsing and its senders, the hash, the card number, server errors. */
@RunWith(RobolectricTestRunner.class)
public class SmsAndCardRulesTest {

    /**
     * The CVC text has a three-digit code and a "HH:mm dd.MM.yyyy" expiry; it is reused for
     * parsing and for the receiver.
     */
    private static final String CVC_SMS = "CVV2-код карты Visa 517. Код предназначен для совершения одной попытки"
            + " платежа до 14:35 01.06.2030, получение кода третьими лицами недопустимо.";

    private Application app;
    private ServerMessageParser parser;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
        parser = new ServerMessageParser(app);
    }

    @Test
    public void bankTextsAreParsedByKind() throws Exception {
        // From sender 5507 the code after "Код активации" is extracted, and the whole text is kept
        // as the message.
        Transaction t = parser.parseMessage("Код активации 4821", "5507");
        assertEquals(6, t.getStatus());
        assertEquals("4821", t.getVerificationCode());
        assertEquals("Код активации 4821", t.getMessage());
        assertEquals(2, parser.parseMessage("Ваша карта готова", "5507").getStatus());

        // The same CVC text gives type 3 from either sender, with the code and the expiry parsed
        // in the device's default time zone.
        for (String sender : new String[] {"3115", "4554"}) {
            t = parser.parseMessage(CVC_SMS, sender);
            assertEquals(3, t.getType());
            assertEquals("517", t.getCvc2Code());
            assertEquals(new SimpleDateFormat("HH:mm dd.MM.yyyy").parse("14:35 01.06.2030"), t.getCvc2ValidDate());
        }
        // Other wordings from 3115 give other types: the card number gives 4, a blocked card gives
        // 5 and the balance gives 0.
        assertEquals(4, parser.parseMessage("Номер Вашей карты 4554 7916 1234 5674", "3115").getType());
        assertEquals(5, parser.parseMessage("Карта Visa 4554791612345674 заблокирована.", "3115").getType());
        assertEquals(0, parser.parseMessage("Баланс карты 100.00 руб.", "3115").getType());
        // An activation text from an unknown sender is ignored and parsed to null.
        assertNull(parser.parseMessage("Код активации 4821", "1234"));
    }

    @Test
    public void operatorConfirmationsCarryCodeNumberAndAmount() {
        Transaction t = parser.parseMessage("Перевод на банковскую карту на сумм 150 руб., сумма к оплате: 150 руб."
                + " Для подтверждения отправьте 1 в ответ на это SMS, для отказа 0.", "6996");
        // For this wording the reply is "1", it is sent back to 6996, and the amount is the sum to
        // pay.
        assertConfirm(t, "1", "6996", "150");
        // Both senders give reply address 8464, so the reply goes to a fixed number, not back to
        // the sender.
        for (String sender : new String[] {"8464", "beeline"}) {
            assertConfirm(parser.parseMessage("Для подтверждения оплаты Перевод на банковскую карту по цене 200 руб."
                    + " отправьте 1 в ответ на это SMS, для отказа 0.", sender), "1", "8464", "200");
        }
        // With a commission the amount is the total to pay, 310 rather than 300, and the reply is
        // the code given in the text.
        assertConfirm(parser.parseMessage("Оплата услуг card2day t:9161234567 на сумму 300 руб., с комиссией: 310"
                + " руб. Подтвердите платёж кодом 4711 в ответном SMS.", "842820"), "4711", "842820", "310");
        // When the text has two codes, the first one, 5822, is taken as the reply.
        assertConfirm(parser.parseMessage("Оплата услуг card2day t:9161234567 с комиссией: 310 руб. Вводом кода 5822"
                + " вы подтверждаете платёж. Подтвердите платёж кодом 4711 в ответном SMS.", "842820"),
                "5822", "842820", "310");
        // A completion text from any of these operators gets status 2.
        for (String sender : new String[] {"6996", "8464", "842820"}) {
            assertEquals(2, parser.parseMessage("Платёж выполнен.", sender).getStatus());
        }
    }

    private static void assertConfirm(Transaction t, String reply, String number, String amount) {
        assertEquals(1, t.getStatus());
        assertEquals(reply, t.getBody());
        assertEquals(number, t.getAddress());
        assertEquals(amount, t.getAmount());
    }

    @Test
    public void receiverStoresAndPassesOnOnlyTextsOfKnownSenders() throws Exception {
        // A short sender the receiver does not know: nothing is stored or broadcast.
        Host.sms().send("1234", null, "Код активации 1111");
        // The right text from a full eleven-digit number is ignored too, since senders are matched
        // as a whole string.
        Host.sms().send("79161234567", null, CVC_SMS);
        Host.settle();
        assertNull(PrefsStorage.getVerificationCode(app));
        // Neither ignored text caused a broadcast.
        assertEquals(0, parsedBroadcasts().size());

        Host.sms().send("5507", null, "Код активации 4821");
        Host.sms().send("3115", null, CVC_SMS);
        Host.settle();
        // Both known texts store their values: the activation code, the CVC and its expiry as
        // epoch milliseconds.
        assertEquals("4821", PrefsStorage.getVerificationCode(app));
        assertEquals("517", PrefsStorage.getCvc2Code(app));
        assertEquals(new SimpleDateFormat("HH:mm dd.MM.yyyy").parse("14:35 01.06.2030").getTime(),
                PrefsStorage.getCvc2ValidTimestamp(app));
        List<Intent> parsed = parsedBroadcasts();
        assertEquals(2, parsed.size());
        // Broadcasts arrive in the order the texts came in, each carrying its Transaction under
        // "EXTRA_PARSER".
        assertEquals(6, ((Transaction) parsed.get(0).getSerializableExtra("EXTRA_PARSER")).getStatus());
        assertEquals(3, ((Transaction) parsed.get(1).getSerializableExtra("EXTRA_PARSER")).getStatus());
    }

    private List<Intent> parsedBroadcasts() {
        List<Intent> list = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only the app's own parsed-message action is counted; other broadcasts are skipped.
            if ("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON".equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    @Test
    public void hashIsLowercaseHexSha1WithLeadingZeros() {
        // "abc" is the standard SHA-1 test vector, given as lowercase hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CardUtils.sha1("abc"));
        // This digest starts with a zero, so the result must still be 40 characters long with that
        // zero kept.
        assertEquals("0ade7c2cf97f75d009975f4d720d1fa6c19f4897", CardUtils.sha1("9"));
    }

    @Test
    public void cardNumberIsPrefixPhoneAndLuhnDigit() {
        PrefsStorage.setPhoneNumber(app, "9161234567");
        // The number is "45547" followed by the ten phone digits and a Luhn check digit, grouped
        // in fours: 455479161234567 plus 4.
        assertEquals("4554 7916 1234 5674", CardUtils.getCardNumber(app));
        PrefsStorage.setPhoneNumber(app, "9000000004");
        // For 455479000000004, doubling every second digit from the right gives a sum of 40, so
        // the check digit is 0.
        assertEquals("4554 7900 0000 0040", CardUtils.getCardNumber(app));
        // For 7992739871 the Luhn sum is 67, so 3 makes it a multiple of ten.
        assertEquals(Integer.valueOf(3), CardUtils.luhnDigit("7992739871", false));
        assertTrue(CardUtils.isLuhnValid("4554791612345674"));
        // The same number with its last digit raised by one fails the check, since only one check
        // digit fits.
        assertFalse(CardUtils.isLuhnValid("4554791612345675"));
    }

    @Test
    public void serverErrorsDropCardOrIdentityAndRestart() {
        // These codes clear the card number and the holder name but keep the client id; a restart
        // follows each.
        for (String code : new String[] {"5", "7", "8", "9"}) {
            fillSession();
            ErrorHandler.handleError(app, 3, code, "Ошибка " + code);
            assertEquals("Ошибка " + code, ShadowToast.getTextOfLatestToast());
            assertEquals("", PrefsStorage.getPan(app));
            assertEquals("", PrefsStorage.getName(app));
            assertEquals("100001", PrefsStorage.getClientId(app));
            assertRestarted(code);
        }
        // These codes drop the whole identity, the client id, its hash, the MSISDN and the phone,
        // as well as the card number.
        for (String code : new String[] {"10", "1030", "1032", "1033"}) {
            fillSession();
            ErrorHandler.handleError(app, 3, code, "Ошибка " + code);
            assertEquals("", PrefsStorage.getPan(app));
            assertEquals("", PrefsStorage.getClientId(app));
            assertEquals("", PrefsStorage.getClientIdHash(app));
            assertEquals("", PrefsStorage.getMsisdn(app));
            assertEquals("", PrefsStorage.getPhoneNumber(app));
            assertRestarted(code);
        }
    }

    private void assertRestarted(String code) {
        // Each error case starts exactly one activity, which is taken from Robolectric's queue of
        // started activities.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(code, ManageActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set so the manage screen replaces the screens above it;
        // the code is the message that names which case failed.
        assertTrue(code, (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void cvcErrorIsQuietOtherErrorsOnlyToastAndDropTheCvc() {
        fillSession();
        // Code 30 shows no toast and only clears the CVC; the card number stays.
        ErrorHandler.handleError(app, 3, "30", "CVC не запрашивался");
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(PrefsStorage.getCvc2Code(app));
        assertEquals(CardUtils.getCardNumber(app), PrefsStorage.getPan(app));

        fillSession();
        // Code 31 clears the CVC in the same way but shows the server's message.
        ErrorHandler.handleError(app, 3, "31", "Неверный CVC");
        assertEquals("Неверный CVC", ShadowToast.getTextOfLatestToast());
        assertNull(PrefsStorage.getCvc2Code(app));
        assertEquals(CardUtils.getCardNumber(app), PrefsStorage.getPan(app));

        // A null code with the first argument 1 shows the app's transport error string instead of
        // the server's text, and clears nothing.
        ErrorHandler.handleError(app, 1, null, "timeout");
        assertEquals(app.getString(R.string.transport_error), ShadowToast.getTextOfLatestToast());
        assertEquals("100001", PrefsStorage.getClientId(app));
        // No activity is started, so a transport error does not restart the manage screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void fillSession() {
        // The phone is set first because getCardNumber builds the card number from the stored
        // phone.
        PrefsStorage.setPhoneNumber(app, "9161234567");
        PrefsStorage.setClientId(app, "100001");
        PrefsStorage.setMsisdn(app, "79161234567");
        PrefsStorage.setClientIdHash(app, CardUtils.sha1("hash"));
        PrefsStorage.setPan(app, CardUtils.getCardNumber(app));
        PrefsStorage.setName(app, "MR. CARDHOLDER");
        // A CVC is stored so that the CVC error cases can show it cleared.
        PrefsStorage.setCvc2Code(app, "517");
    }
}
