/*
 * Robolectric tests that drive the card screen as a registered user would: the balance on open, on
 * tap and on autorefresh, the CVC by SMS and its server-side validity, recent operations, the NTP
 * offset, flipping and copying the card, and the tutorial hints. The static helpers are shared
 * with CardRulesTest. register sets up the stored identity with the real bind and issue requests,
 * openCard launches ManageActivity and returns the top screen, and waitFor polls while settling
 * Host. Each test changes the bank's client() record, acts on the screen, then reads views,
 * preferences, toasts and the SMS log.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.model.Credentials;
import ru.belritor.visamegafon.request.BindRequest;
import ru.belritor.visamegafon.request.IssueCardChannelRequest;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.view.TutorialPopup;
import standin.BankServer;
import standin.Host;

/** The card screen's jobs, as a registered user meets them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {

    /**
     * Used as the device number, the stored phone and the key under which client() finds the
     * bank's record.
     */
    static final String PHONE = "9161234567";
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
        register(app);
    }

    @After
    public void tearDown() {
        leave();
    }

    /** Backs out of every screen, so their timers stop. */
    static void leave() {
        // At most ten back presses, which also ends the loop if the stack never empties.
        for (int i = 0; i < 10 && Host.top() != null; i++) {
            Host.back();
        }
    }

    /**
     * Registers PHONE as StartupActivity and VerifyActivity do (appBind, the SMS code, issueCard) and stores
     * what they store; autorefresh off, the intro already seen.
     */
    static void register(Context app) throws Exception {
        Host.setPhoneNumber(PHONE);
        PrefsStorage.setPhoneNumber(app, PHONE);
        String system = app.getString(R.string.system_name);
        // BindRequest runs against the bank, so the client id and msisdn stored next are the
        // bank's own.
        Credentials c = (Credentials) new BindRequest(PHONE, system, CardUtils.getInstallationId(app)).execute(app);
        PrefsStorage.setClientId(app, c.getClientId());
        PrefsStorage.setMsisdn(app, c.getMsisdn());
        // The activation code is read straight from the bank's record, not from an SMS.
        String code = Host.bank().client(PHONE).activationCode;
        // The hash is sha1 of sha1(msisdn + code) joined with the installation id. Later requests
        // here pass it together with the client id.
        PrefsStorage.setClientIdHash(app, CardUtils.sha1(CardUtils.sha1(c.getMsisdn() + code)
                + CardUtils.getInstallationId(app)));
        // Runs after the hash is stored, because its request carries that hash.
        new IssueCardChannelRequest(c.getClientId(), PrefsStorage.getClientIdHash(app), system).execute(app);
        PrefsStorage.setName(app, "MR. CARDHOLDER");
        PrefsStorage.setPan(app, CardUtils.getCardNumber(app));
        Host.sms().reset();                               // the activation text is used up
        Host.setPhoneNumber(PHONE);
        // Called only for its side effect; the returned flag is ignored.
        PrefsStorage.isFirstIntroStart(app);
        // With autorefresh off, the balance is fetched only on open or tap unless a test turns it
        // on.
        PrefsStorage.setAutorefresh(app, false);
    }

    /** The launcher icon; the card screen is what a registered user lands on. */
    static Activity openCard(Context app, boolean firstStart) {
        if (!firstStart) {
            // Called only for its side effect on the first-start flag. With firstStart true the
            // flag is left alone, which the tutorial test relies on.
            PrefsStorage.isFirstStart(app);
        }
        // The test takes whichever screen ends on top after the launcher activity starts.
        Host.launch(ManageActivity.class);
        return Host.top();
    }

    /** The screen's timers run on real time: settles until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep and a settle. The condition is checked before each
        // round, so a condition that already holds returns at once.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.settle();
        }
        // Fails without a message if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // isShown is true only when the view and all its parents are visible.
        return a.findViewById(id).isShown();
    }

    static BankServer.Client client() {
        return Host.bank().client(PHONE);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Settling after the click lets the request it starts answer before the test reads the
        // screen.
        Host.settle();
    }

    /** Whether the screen shows the minutes left until `until`, by device time plus the stored offset. */
    private boolean showsTimeLeft(Activity card, long until) {
        // Example: 390 000 ms left after the offset shows as 6 minutes. The % 60 keeps only the
        // minutes part below an hour.
        long left = until - System.currentTimeMillis() - PrefsStorage.getDeltaTime(app);
        return text(card, R.id.card_cvc_validtime_text).equals(
                app.getString(R.string.activity_card_cvc_valid_time_format_string, left / 60_000 % 60));
    }

    @Test
    public void balanceIsAskedOnOpenAndOnTap() {
        // Expected: 1234.50 × 0.985 = 1215.98, less 5 gives 1210.98 available.
        client().balance = new BigDecimal("1234.50");
        Activity card = openCard(app, false);
        assertEquals("Баланс: 1,234,50 руб.", text(card, R.id.card_balance_sum_text));
        assertEquals("1,210,98 руб.", text(card, R.id.card_balance_total_text));

        // After the tap, 200 × 0.985 = 197, less 5 gives 192.00.
        client().balance = new BigDecimal("200.00");
        tap(card, R.id.card_balance_total_view);
        assertEquals("Баланс: 200 руб.", text(card, R.id.card_balance_sum_text));
        assertEquals("192,00 руб.", text(card, R.id.card_balance_total_text));
        assertTrue(shown(card, R.id.card_balance_sum_text));
    }

    @Test
    public void balanceIsAskedEveryDelayWhileAutorefreshIsOn() throws Exception {
        PrefsStorage.setAutorefresh(app, true);
        // The delay is stored as a string. It must be short enough that a change shows within
        // waitFor's 5 s.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("autorefresh_delay", "1").commit();
        client().balance = new BigDecimal("50.00");
        Activity card = openCard(app, false);
        waitFor(() -> text(card, R.id.card_balance_sum_text).equals("Баланс: 50 руб."));

        client().balance = new BigDecimal("75.25");
        // This balance arrives with no tap, so only autorefresh can have fetched it.
        waitFor(() -> text(card, R.id.card_balance_sum_text).equals("Баланс: 75,25 руб."));
        // 75.25 × 0.985 = 74.12, less 5 gives 69.12.
        assertEquals("69,12 руб.", text(card, R.id.card_balance_total_text));
    }

    @Test
    public void cvcComesBySmsAndIsShown() throws Exception {
        Activity card = openCard(app, false);
        assertTrue(shown(card, R.id.card_get_cvc));

        tap(card, R.id.card_get_cvc);
        String cvc = client().cvc;
        // The code the bank issued must appear at the start of the first SMS in the log.
        assertTrue(Host.sms().log().get(0).text.startsWith("CVV2-код карты Visa " + cvc + "."));
        assertEquals(cvc, PrefsStorage.getCvc2Code(app));
        // The stored validity must equal the bank's value exactly.
        assertEquals(client().cvcValidUntil, PrefsStorage.getCvc2ValidTimestamp(app));
        assertEquals(cvc, text(card, R.id.card_cvc_code_text));
        assertEquals(cvc, text(card, R.id.card_back_cvc_lable));
        waitFor(() -> showsTimeLeft(card, client().cvcValidUntil));
        assertFalse(shown(card, R.id.card_get_cvc));

        card.findViewById(R.id.card_get_cvc).performClick();   // the button is hidden; were it pressed
        assertEquals("CVC-код уже получен", ShadowToast.getTextOfLatestToast());
        Host.settle();
        // Still one SMS, so the second press sent no request.
        assertEquals(1, Host.sms().log().size());
    }

    @Test
    public void cvcValidityIsTakenFromTheServer() throws Exception {
        Activity card = openCard(app, false);
        tap(card, R.id.card_get_cvc);

        // The bank extends the CVC by 20 minutes, and a balance tap alone must bring the new time
        // into the preferences.
        long until = client().cvcValidUntil + 20 * 60_000L;
        client().cvcValidUntil = until;
        tap(card, R.id.card_balance_total_view);
        assertEquals(until, PrefsStorage.getCvc2ValidTimestamp(app));
        waitFor(() -> showsTimeLeft(card, until));

        // Cleared so the final check sees only toasts shown after code 30.
        ShadowToast.reset();
        client().cvc = null;                              // code 30: no valid CVC any more
        tap(card, R.id.card_balance_total_view);
        // Code 30 removes the stored code and sets the validity to 0.
        assertNull(PrefsStorage.getCvc2Code(app));
        assertEquals(0, PrefsStorage.getCvc2ValidTimestamp(app));
        waitFor(() -> shown(card, R.id.card_get_cvc));
        assertFalse(shown(card, R.id.card_cvc_code_text));
        assertNull(ShadowToast.getTextOfLatestToast());   // quietly
    }

    @Test
    public void recentOperationsShowTheFiveNewest() {
        long now = System.currentTimeMillis();
        // Ages in days. The five newest are 1, 2, 40, 41 and 70, so 71 and 100 are left out.
        long[] daysAgo = {70, 1, 100, 40, 2, 71, 41};
        for (long days : daysAgo) {
            BankServer.Operation op = new BankServer.Operation();
            op.time = now - days * 86_400_000L;
            op.posid = "shop " + days;
            op.amount = new BigDecimal(days + ".50");
            op.authcode = "000001";
            client().operations.add(op);
        }
        Activity card = openCard(app, false);

        assertTrue(shown(card, R.id.last_operation_title));
        ListView list = card.findViewById(R.id.last_operation_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            String line2 = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
            // Keeps the text from the double space on, dropping date and time so the result does
            // not depend on the clock.
            shown.add(((TextView) row.findViewById(android.R.id.text1)).getText() + line2.substring(line2.indexOf("  ")));
        }
        assertEquals(List.of("shop 1  1.50 р.", "shop 2  2.50 р.", "shop 40  40.50 р.", "shop 41  41.50 р.",
                "shop 70  70.50 р."), shown);
    }

    @Test
    public void ntpOffsetIsStoredAndUsedByTheCvcCountdown() throws Exception {
        Host.ntp().offsetMillis = 3 * 60_000L;
        Activity card = openCard(app, false);
        // The stored offset may differ from the 3 minutes set on Host's NTP by up to 1 s.
        assertEquals(3 * 60_000L, PrefsStorage.getDeltaTime(app), 1000);

        tap(card, R.id.card_get_cvc);
        waitFor(() -> showsTimeLeft(card, client().cvcValidUntil));   // 6 minutes, not the 9 of device time
    }

    @Test
    public void failedNtpStoresNoOffset() throws Exception {
        // A nonzero value first, so the check below shows the failure wrote 0 rather than keeping
        // the old value.
        PrefsStorage.setDeltaTime(app, 123_456);
        Host.ntp().stop();
        try {
            openCard(app, false);
        } finally {
            // Restarted in finally so later tests have NTP even if opening throws.
            Host.ntp().start();
        }
        assertEquals(0, PrefsStorage.getDeltaTime(app), 1000);
    }

    @Test
    public void cardFlipsAndCopiesItsNumber() {
        Activity card = openCard(app, false);
        View face = card.findViewById(R.id.card_view);
        View back = card.findViewById(R.id.card_back_view);

        face.performClick();
        // Two seconds let the flip animation finish before visibility is read.
        Host.advance(Duration.ofSeconds(2));
        assertTrue(back.isShown());
        assertFalse(face.isShown());
        face.performClick();                  // the face keeps its turned-away animation, so it takes the tap
        Host.advance(Duration.ofSeconds(2));
        assertTrue(face.isShown());
        assertFalse(back.isShown());

        card.findViewById(R.id.card_face_numder_label).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied number is grouped in fours, separated by spaces.
        assertEquals("4554 7916 1234 5674", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Номер карты скопирован", ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the windows over the screen (the tutorial's hints); with touch, then touches the overlay. */
    private static List<String> popups(Activity a, boolean touch) {
        List<View> views = new ArrayList<View>();
        // Every window the window manager holds except the screen's own decor view is scanned; the
        // hints are in those other windows.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (v != a.getWindow().getDecorView()) {
                walk(v, views);
            }
        }
        // Texts are gathered before any touch, so the list is what was shown before the overlay
        // reacts.
        List<String> texts = new ArrayList<String>();
        for (View v : views) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        for (View v : views) {
            if (v instanceof TutorialPopup && touch) {
                // A down event at (10, 10) on each TutorialPopup, the start of a tap on the
                // overlay.
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            }
        }
        Host.settle();
        return texts;
    }

    private static void walk(View v, List<View> views) {
        views.add(v);
        // Depth-first with each parent before its children, so texts come in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            walk(((ViewGroup) v).getChildAt(i), views);
        }
    }

    @Test
    public void tutorialShowsOnFirstStartAndAfterSettingsHints() {
        Activity card = openCard(app, true);
        View face = card.findViewById(R.id.card_view);
        View back = card.findViewById(R.id.card_back_view);
        List<String> hints = List.of("Здесь история операций", "Нажмите на номер, чтобы скопировать его",
                "Здесь появится CVC-код");
        // One touch clears all three hints, so the second look finds no hint text.
        assertEquals(hints, popups(card, true));
        assertEquals(List.of(), popups(card, false));
        Host.advance(Duration.ofSeconds(3));  // the demo flip: the face turns away, the back turns in and out
        // After the demo flip, each side has exactly two animations.
        assertEquals(2, shadowOf(face).getAnimations().size());
        assertEquals(2, shadowOf(back).getAnimations().size());
        assertTrue(face.isShown());

        tap(card, R.id.actionbar_button_settings);
        PreferenceActivity settings = (PreferenceActivity) Host.top();
        ListView items = settings.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The hints preference is matched by identity and clicked through the list, as a tap
            // on its row would be.
            if (items.getAdapter().getItem(i) == settings.findPreference("hints")) {
                items.performItemClick(null, i, i);
            }
        }
        Host.settle();
        // Choosing hints closes settings and returns to the card screen.
        assertEquals(card, Host.top());
        assertEquals(hints, popups(card, true));
        assertEquals(List.of(), popups(card, false));
        Host.advance(Duration.ofSeconds(3));  // the demo flip comes only once
        // Still two each: showing the hints again did not replay the flip.
        assertEquals(2, shadowOf(face).getAnimations().size());
        assertEquals(2, shadowOf(back).getAnimations().size());
    }
}
