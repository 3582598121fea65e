/*
 * Drives first-time registration from the launcher. The intro is closed, the number is typed key
 * by key as focus moves between the four fields, and the activation code is either typed or taken
 * from the incoming SMS. It also tests wrong codes, a return to verification with a card already
 * issued, and the PIN gate on a later launch. Each test starts with Host.start(), the phone number
 * set and the PIN bypass cleared. assertCardShown is the common end state: the card screen with
 * the number, BankServer's pan and an expiry six months ahead.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.security.MessageDigest;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.belritor.visamegafon.activity.CardActivity;
import ru.belritor.visamegafon.activity.IntroActivity;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.activity.PinActivity;
import ru.belritor.visamegafon.activity.StartupActivity;
import ru.belritor.visamegafon.activity.VerifyActivity;
import ru.belritor.visamegafon.util.PrefsStorage;
import standin.BankServer;
import standin.Host;

/** A new phone from the launcher: registration, the activation code (typed, by SMS), the PIN gate. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static final String PHONE = "9161234567";
    private static final String CARD = "4554 7916 1234 5674";

    private Application app;

    @Before
    public void setUp() {
        Host.start();
        Host.setPhoneNumber(PHONE);
        ManageActivity.pinBypassed = false;
        app = RuntimeEnvironment.getApplication();
    }

    /** Launcher on the first start: the intro over the registration screen; the user closes it. */
    private StartupActivity openStartup() {
        // On a first start the launcher puts the intro on top, so closing it must leave
        // StartupActivity underneath.
        Host.launch(ManageActivity.class);
        assertTrue(Host.top() instanceof IntroActivity);
        Host.top().findViewById(R.id.intro_close_button).performClick();
        Host.settle();
        return (StartupActivity) Host.top();
    }

    /** Types the number as a keyboard does: into whichever field has the focus. */
    private StartupActivity register(String digits) {
        StartupActivity startup = openStartup();
        // Only the first field gets focus here. The test relies on the fields passing focus on by
        // themselves as each fills up.
        startup.findViewById(R.id.startup_phonecode).requestFocus();
        keys(startup, digits);
        startup.findViewById(R.id.sturtup_activation_button).performClick();
        Host.settle();
        return startup;
    }

    private static void keys(Activity a, String chars) {
        for (char c : chars.toCharArray()) {
            // Each character goes into the field that has focus at that moment, at its cursor. If
            // nothing has focus, findFocus returns null and the cast field throws.
            EditText field = (EditText) a.getWindow().getDecorView().findFocus();
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    private static void submitCode(VerifyActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.verify_code)).setText(code);
        verify.findViewById(R.id.verify_complite).performClick();
        Host.settle();
    }

    private void assertCardShown() {
        assertTrue(Host.top() instanceof CardActivity);
        assertTrue(Host.screenTexts(Host.top()).toString(), Host.screenTexts(Host.top()).contains(CARD));
        assertEquals(BankServer.pan(PHONE), Host.bank().client(PHONE).pan.replace(" ", ""));
        LocalDate valid = LocalDate.now().plusMonths(6);     // activation: valid for half a year
        // Expected as the month without a leading zero, a slash and the last two digits of the
        // year.
        assertTrue(Host.screenTexts(Host.top()).contains(valid.getMonthValue() + "/" + valid.getYear() % 100));
    }

    @Test
    public void newPhoneRegistersWithTypedCode() throws Exception {
        Host.sms().held = true;                          // the code SMS is late: the user types it
        // Nine digits leave the last field one short, so the app refuses locally and the bank
        // never hears of the phone.
        StartupActivity startup = register("916123456");
        assertEquals(app.getString(R.string.activity_sturtup_incorrect_input), ShadowToast.getTextOfLatestToast());
        assertSame(startup, Host.top());
        assertNull(Host.bank().client(PHONE));

        keys(startup, "7");                              // the focus stayed on the last field
        startup.findViewById(R.id.sturtup_activation_button).performClick();
        Host.settle();
        BankServer.Client client = Host.bank().client(PHONE);
        // Once the number is accepted, the client id and msisdn from the bank are stored before
        // the code is even entered.
        assertEquals(client.id, PrefsStorage.getClientId(app));
        assertEquals(client.msisdn, PrefsStorage.getMsisdn(app));
        VerifyActivity verify = (VerifyActivity) Host.top();

        submitCode(verify, client.activationCode);
        // The stored hash is sha1 of sha1(msisdn + code) joined with the stored UUID, both as
        // lowercase hex.
        assertEquals(sha1(sha1(client.msisdn + client.activationCode) + PrefsStorage.getUuid(app)),
                PrefsStorage.getClientIdHash(app));
        assertCardShown();
        assertEquals("MR. CARDHOLDER", PrefsStorage.getName(app));
    }

    @Test
    public void newPhoneRegistersWithCodeFromSms() {
        register("9161234567");
        // The SMS is not held, so the app reads the code from the incoming message, stores it and
        // completes without typing.
        assertEquals(Host.bank().client(PHONE).activationCode, PrefsStorage.getVerificationCode(app));
        assertCardShown();
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        Host.sms().held = true;
        register("9161234567");
        VerifyActivity verify = (VerifyActivity) Host.top();
        // "12" is too short to send, so the app's own message appears, not the bank's.
        submitCode(verify, "12");
        assertEquals(app.getString(R.string.activity_verify_incorrect_input), ShadowToast.getTextOfLatestToast());

        String right = Host.bank().client(PHONE).activationCode;
        // Picks a four-digit code that surely differs from the right one, so the bank is asked and
        // refuses with its own message.
        submitCode(verify, right.equals("0000") ? "1111" : "0000");
        assertEquals("Неверный код активации", ShadowToast.getTextOfLatestToast());
        assertSame(verify, Host.top());
        assertEquals("", PrefsStorage.getPan(app));
        assertNull(Host.bank().client(PHONE).pan);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Opens help over the verify screen twice, once returning with no SIM and once with it
        // ready. Each time verify must be on top again.
        for (int simState : new int[] {TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY}) {
            verify.findViewById(R.id.actionbar_button_queston).performClick();   // help over it, and back
            Host.settle();
            shadowOf(telephony).setSimState(simState);   // back without a SIM: nothing to listen to, and pauses again
            Host.back();
            assertSame(verify, Host.top());
        }

        // After registration has begun, a new launch goes straight to StartupActivity without the
        // intro.
        Host.back();                                     // leaves; back again: no intro the second time
        Host.back();
        Host.launch(ManageActivity.class);
        assertTrue(Host.top() instanceof StartupActivity);
    }

    @Test
    public void phoneWithCardVerifiesByBalance() {
        register("9161234567");
        Host.bank().client(PHONE).activationCode = null; // used up: issueCard refuses, the stored hash still signs
        VerifyActivity.start(Host.top());                // as StartupActivity starts it; resends the stored code
        Host.settle();
        assertCardShown();
    }

    @Test
    public void pinGateLetsOnlyTheRightPinThrough() {
        register("9161234567");
        PrefsStorage.setCheckPinAlways(app, true);
        PrefsStorage.setPin(app, "2580");
        Host.back();
        Host.launch(ManageActivity.class);
        PinActivity pin = (PinActivity) Host.top();

        pin.findViewById(R.id.pin_code_1).requestFocus();
        keys(pin, "1234");
        pin.findViewById(R.id.pin_enter_button).performClick();
        Host.settle();
        assertEquals("Неверный код!", ShadowToast.getTextOfLatestToast());
        assertSame(pin, Host.top());

        keys(pin, "2580");                               // the focus went back to the first field
        assertEquals("2580", pin.getPin());
        pin.findViewById(R.id.pin_enter_button).performClick();
        Host.settle();
        assertTrue(ManageActivity.pinBypassed);
        assertCardShown();
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 bytes, two digits per byte, the form the stored hash is
     * compared in.
     */
    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
