/*
 * Robolectric tests for the card screen's rules: the balance and available-sum texts, what is
 * cleared on a blocked card or on error codes, date parsing, the CVC countdown and timeout, and
 * the recent-operations list, including across rotation. Each test starts Host, registers a user
 * through CardScreenTest.register and opens the card screen with openCard. It then changes the
 * bank's record from client(), taps or reopens, and calls Host.settle before asserting. tearDown
 * calls leave so timers from one test do not run into the next.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.belritor.visamegafon.CardScreenTest.client;
import static ru.belritor.visamegafon.CardScreenTest.openCard;
import static ru.belritor.visamegafon.CardScreenTest.shown;
import static ru.belritor.visamegafon.CardScreenTest.text;
import static ru.belritor.visamegafon.CardScreenTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.belritor.visamegafon.activity.CardActivity;
import ru.belritor.visamegafon.activity.StartupActivity;
import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.model.Operation;
import ru.belritor.visamegafon.parser.BalanceParser;
import ru.belritor.visamegafon.parser.ExpireDateParser;
import ru.belritor.visamegafon.parser.ResponseParser;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.PrefsStorage;
import standin.BankServer;
import standin.Host;

/** The rules and error paths the card screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // register uses Host's bank and SMS, so Host is started before it.
        Host.start();
        app = RuntimeEnvironment.getApplication();
        CardScreenTest.register(app);
    }

    @After
    public void tearDown() {
        CardScreenTest.leave();
    }

    @Test
    public void balanceAndAvailableSumFormatting() {
        Activity card = openCard(app, false);
        // Expected available sums are 98.5% of the balance less 5: 15.23 × 0.985 = 15.00, less 5
        // gives 10.00; 990 gives 975.15, less 5, 970.15. Whole amounts drop their fraction in the
        // balance line.
        String[][] cases = {                              // server balance, balance line, available to transfer
            {"0.00", "Баланс: 0 руб.", "0,00 руб."},
            {"12.00", "Баланс: 12 руб.", "0,00 руб."},   // 98.5% less 5 under 10 counts as nothing
            {"15.23", "Баланс: 15,23 руб.", "10,00 руб."},
            {"990.00", "Баланс: 990 руб.", "970,15 руб."},
            {"1234567.89", "Баланс: 1,234,567,89 руб.", "1,216,044,37 руб."},
        };
        for (String[] c : cases) {
            // Only the bank's balance changes and the same screen is tapped again, so it must
            // update in place. The first assert argument labels a failing case.
            client().balance = new BigDecimal(c[0]);
            card.findViewById(R.id.card_balance_total_view).performClick();
            Host.settle();
            assertEquals(c[0], c[1], text(card, R.id.card_balance_sum_text));
            assertEquals(c[0], c[2], text(card, R.id.card_balance_total_text));
        }
    }

    @Test
    public void blockedCardStatusDropsTheCardData() {
        // Status 3 is set before the screen opens, so the first balance reply carries it.
        client().status = 3;
        client().balance = new BigDecimal("100.00");
        Activity card = openCard(app, false);
        // The balance still shows even though the stored card number and name are already empty.
        assertEquals("Баланс: 100 руб.", text(card, R.id.card_balance_sum_text));
        assertEquals("", PrefsStorage.getPan(app));
        assertEquals("", PrefsStorage.getName(app));

        Host.back();
        // Without a stored card, reopening lands on StartupActivity instead of the card screen.
        openCard(app, false);
        assertTrue(Host.top() instanceof StartupActivity);
    }

    @Test
    public void balanceErrorsDropTheCardOrTheIdentity() {
        Activity card = openCard(app, false);
        // Kept to show that the first error drops only the card and keeps the client's identity.
        String hash = PrefsStorage.getClientIdHash(app);
        client().pan = null;                              // code 9
        card.findViewById(R.id.card_balance_total_view).performClick();
        Host.settle();
        assertEquals("Не найдена карта", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top() instanceof StartupActivity);
        assertEquals("", PrefsStorage.getPan(app));
        assertEquals(hash, PrefsStorage.getClientIdHash(app));

        // The card number is restored so the second half starts from a stored card and tests only
        // the identity error.
        PrefsStorage.setPan(app, CardUtils.getCardNumber(app));
        Host.bank().reset();                              // code 10: the bank knows no such client
        openCard(app, false);
        // Unlike code 9 above, code 10 clears the client id and its hash as well as the card.
        assertTrue(Host.top() instanceof StartupActivity);
        assertEquals("", PrefsStorage.getClientIdHash(app));
        assertEquals("", PrefsStorage.getClientId(app));
        assertEquals("", PrefsStorage.getPan(app));
    }

    @Test
    public void repliesWithUnreadableDatesAreErrors() throws Exception {
        // Each reply pairs with the parser at the same index, and each carries a date in a form
        // that parser refuses.
        String[] replies = {   // the card's expiry, the CVC's validity
            "<response><code>0</code><balance>1.00</balance><pan>4554</pan><status>0</status><expDate>06/30</expDate></response>",
            "<response><code>0</code><ExpireDate>14:35 01.06.2030</ExpireDate></response>",
        };
        ResponseParser[] parsers = {new BalanceParser(), new ExpireDateParser()};
        for (int i = 0; i < parsers.length; i++) {
            try {
                parsers[i].parse(replies[i]);
                // Reached only if parse returns; the expected ApiException skips it.
                fail(replies[i]);
            } catch (ApiException expected) {
            }
        }
    }

    /** A CVC valid for the given time from now, known to the bank and stored as SmsGlobalReceiver stores it. */
    private void cvc(long validMillis) {
        // Rounded down to a whole second: 1_234_567 ms becomes 1_234_000.
        long until = (System.currentTimeMillis() + validMillis) / 1000 * 1000;
        client().cvc = "123";
        client().cvcValidUntil = until;
        // The preferences get the same code and time as the bank, so the screen and the server
        // agree.
        PrefsStorage.setCvc2Code(app, "123");
        PrefsStorage.setCvc2ValidTimestamp(app, until);
    }

    @Test
    public void cvcCountdownAndExpiry() throws Exception {
        // With 30 s left, the regex accepts 10 to 39 seconds, leaving room for the time the screen
        // takes to open.
        cvc(30_000);
        Activity card = openCard(app, false);
        assertEquals("123", text(card, R.id.card_cvc_code_text));
        assertEquals("123", text(card, R.id.card_back_cvc_lable));
        String left = text(card, R.id.card_cvc_validtime_text);
        assertTrue(left, left.matches("действует ещё [1-3]\\d сек\\."));
        assertFalse(shown(card, R.id.card_get_cvc));

        // 5 min 30 s shows as 5 minutes, and waitFor gives the screen's timer time to read the new
        // stored value.
        cvc(5 * 60_000 + 30_000);
        waitFor(() -> text(card, R.id.card_cvc_validtime_text).equals("действует ещё 5 мин."));
        assertEquals("123", text(card, R.id.card_cvc_code_text));

        // One second ahead, so within waitFor's 5 s the CVC expires and the screen returns to its
        // no-CVC state.
        cvc(1000);
        waitFor(() -> shown(card, R.id.card_get_cvc));    // expired: the button is back, the code hidden
        assertFalse(shown(card, R.id.card_cvc_code_text));
        assertFalse(shown(card, R.id.card_cvc_validtime_text));
    }

    @Test
    public void pendingCvcEndsAfterAMinuteWithoutSms() throws Exception {
        Activity card = openCard(app, false);
        // With the SMS held, the code never arrives and the request stays pending.
        Host.sms().held = true;
        card.findViewById(R.id.card_get_cvc).performClick();
        Host.settle();
        assertEquals("CVC-код придёт в SMS", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(card, R.id.card_cvc_progress));

        // cvcRequestTime is private; reflection moves it back 61 s, past the one-minute wait,
        // without sleeping that long.
        java.lang.reflect.Field asked = CardActivity.class.getDeclaredField("cvcRequestTime");
        asked.setAccessible(true);
        asked.setLong(card, asked.getLong(card) - 61_000);   // as if asked a minute ago (it counts real time)
        waitFor(() -> shown(card, R.id.card_get_cvc));
        assertFalse(shown(card, R.id.card_cvc_progress));
    }

    private List<String> recentShops() {
        Activity card = openCard(app, false);
        ListView list = card.findViewById(R.id.last_operation_list);
        // The list adapter is a HeaderViewListAdapter. Its wrapped adapter holds only the
        // operations, without header or footer rows.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        List<String> shops = new ArrayList<String>();
        for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
            shops.add(((Operation) rows.getWrappedAdapter().getItem(i)).getTerminalId());
        }
        // The title is shown exactly when there is at least one operation.
        assertEquals(!shops.isEmpty(), shown(card, R.id.last_operation_title));
        // Backing out means each call opens a fresh card screen.
        Host.back();
        return shops;
    }

    /** A payment of 10.00 at the shop, in the bank's history of the card. */
    private static void addOperation(long time, String shop) {
        // Amount and auth code are fixed, so only the time and the shop differ between operations.
        BankServer.Operation op = new BankServer.Operation();
        op.time = time;
        op.posid = shop;
        op.amount = new BigDecimal("10.00");
        op.authcode = "000001";
        client().operations.add(op);
    }

    @Test
    public void recentOperationsAreTheFiveNewestNewestFirst() {
        // With no operations, the list is empty and the title hidden.
        assertEquals(List.of(), recentShops());

        long now = System.currentTimeMillis();
        // Added out of order. By time, 1 to 5 minutes ago are the five newest, so 6, 7 and 8 drop
        // out.
        for (int minutes : new int[] {5, 1, 8, 3, 7, 2, 6, 4}) {
            addOperation(now - minutes * 60_000L, "shop " + minutes);
        }
        assertEquals(List.of("shop 1", "shop 2", "shop 3", "shop 4", "shop 5"), recentShops());
    }

    @Test
    public void operationsKeptAsideInLandscapeSurviveTheBackground() {
        addOperation(System.currentTimeMillis(), "shop");
        // Portrait comes first: the operation loads here, and its state is saved into the bundle
        // the landscape screen restores from.
        ActivityController<CardActivity> portrait = Robolectric.buildActivity(CardActivity.class).setup();
        Host.settle();
        Bundle state = new Bundle();
        portrait.saveInstanceState(state).pause().stop().destroy();

        RuntimeEnvironment.setQualifiers("+land");              // turned: the operations go aside
        ActivityController<CardActivity> landscape = Robolectric.buildActivity(CardActivity.class).setup(state);
        Host.settle();
        ListView list = landscape.get().findViewById(R.id.last_operation_list);
        // Right after the turn, the restored screen's adapter holds no operations.
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        landscape.pause().saveInstanceState(state).stop();     // home, and back to the app
        landscape.restart().resume();
        Host.settle();
        // Once back from the background, the one operation is in the adapter again.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(list.getAdapter().getCount(), list.getCount());   // the list was told they came back
        // Destroyed so this screen's timers stop before the next test.
        landscape.pause().stop().destroy();
    }
}
