/*
 * Drives the app's screens end to end under Robolectric: it registers through the phone form,
 * seeds the bank's operation log, taps buttons, preferences and link spans, and reads back screen
 * texts, loaded URLs and intents sent outside the app. Every helper that acts ends with
 * Host.settle, so each assertion sees the screen after queued work has run. register and click are
 * static and are reused by SettingsTest, and network returns the previous connection so a test can
 * restore it after simulating no connection.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.belritor.visamegafon.activity.AboutActivity;
import ru.belritor.visamegafon.activity.CardActivity;
import ru.belritor.visamegafon.activity.HistoryActivity;
import ru.belritor.visamegafon.activity.InfoActivity;
import ru.belritor.visamegafon.activity.IntroActivity;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.activity.OfferActivity;
import ru.belritor.visamegafon.activity.SmsConfirmActivity;
import ru.belritor.visamegafon.parser.ServerMessageParser;
import standin.BankServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The ten-digit number is split 3/3/2/2 into the registration form's four fields ("926",
     * "123", "45", "67"), and the bank's client record is looked up by the same string.
     */
    static final String PHONE = "9261234567";

    @Before
    public void setUp() {
        Host.start();
        // The flag is static, so it is cleared before each test and a value left by an earlier
        // test cannot skip the PIN step.
        ManageActivity.pinBypassed = false;
    }

    /** The phone registered through the app's own screens; ends on the card screen. */
    static void register() {
        Host.setPhoneNumber(PHONE);
        Host.launch(ManageActivity.class);
        Host.back();                                       // the first start's intro
        Activity a = Host.top();
        ((EditText) a.findViewById(R.id.startup_phonecode)).setText(PHONE.substring(0, 3));
        ((EditText) a.findViewById(R.id.startup_phone_1)).setText(PHONE.substring(3, 6));
        ((EditText) a.findViewById(R.id.startup_phone_2)).setText(PHONE.substring(6, 8));
        ((EditText) a.findViewById(R.id.startup_phone_3)).setText(PHONE.substring(8));
        // The activation button id is spelled as it stands in the layout; registration must finish
        // on the card screen, or every test built on it fails here.
        a.findViewById(R.id.sturtup_activation_button).performClick();
        Host.settle();
        assertTrue(Host.top() instanceof CardActivity);
    }

    static void click(int id) {
        // Always taps on the current top activity, so after a screen change the id is looked up in
        // the new screen.
        Host.top().findViewById(id).performClick();
        Host.settle();
    }

    /** An operation in the bank's log at noon UTC of that day. */
    static void operation(String posid, String amount, int year, int month, int day) {
        BankServer.Operation op = new BankServer.Operation();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes seconds and milliseconds, so the timestamp is exactly 12:00:00.000 UTC.
        c.clear();
        // Calendar months start at zero, hence month - 1. Noon UTC keeps the same calendar date in
        // any zone within twelve hours of UTC, so the operation lands in the intended month.
        c.set(year, month - 1, day, 12, 0);
        op.time = c.getTimeInMillis();
        op.posid = posid;
        op.amount = new BigDecimal(amount);
        op.authcode = "123456";
        op.type = 1;
        // The operation is added straight to the bank's log for the registered client, so the next
        // history request returns it.
        Host.bank().client(PHONE).operations.add(op);
    }

    /** The frames after a page change that end the pager's scroll (Robolectric draws none itself). */
    static void frames(ViewPager pager) {
        // One second of clock time lets the pager's scroll reach its end before the frames are
        // computed.
        Host.advance(Duration.ofSeconds(1));
        pager.computeScroll();                             // the scroll's last frame
        pager.computeScroll();                             // and the one after it, which ends it
        Host.settle();
    }

    /** A finger's swipe across the pager (direction 1: to the right). */
    static void swipe(ViewPager pager, int direction) {
        pager.beginFakeDrag();
        // Dragging 80% of the pager width is past the halfway point, so the pager moves a whole
        // page. A positive distance moves the content right and shows the page before.
        pager.fakeDragBy(direction * pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        frames(pager);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void historyShowsOnePageAMonthWithPrevNextAndSwipe() {
        register();
        operation("Магазин 1", "100.00", 2024, 3, 10);
        operation("Магазин 3", "300.00", 2024, 5, 15);
        operation("Магазин 2", "200.50", 2024, 3, 20);
        click(R.id.actionbar_button_history);

        HistoryActivity h = (HistoryActivity) Host.top();
        ViewPager pager = (ViewPager) h.findViewById(R.id.pager);
        // Texts are collected only from the visible page, which is why a later month's shop is
        // absent while an earlier month is shown.
        List<String> texts = Host.screenTexts(h);
        assertEquals("МАЙ 2024", title(h));
        // The row after the shop name holds the amount, padded with two spaces and with the
        // currency as " р.", for example "  300.00 р." for 300.00.
        assertTrue(texts.toString(), texts.contains("Магазин 3") && !texts.contains("Магазин 1")
                && texts.get(texts.indexOf("Магазин 3") + 1).endsWith("  300.00 р."));

        // April has no operations, so no page exists for it and "previous" goes straight from May
        // to March.
        click(R.id.prev_button);
        frames(pager);
        texts = Host.screenTexts(h);
        assertEquals("МАРТ 2024", title(h));
        // March is the first page, so its previous button is hidden.
        assertEquals(View.GONE, h.findViewById(R.id.prev_button).getVisibility());
        // Within a month the 20th comes before the 10th, and the shop is not the first text
        // because the page shows other text above it.
        assertTrue(texts.toString(), !texts.contains("Магазин 3")                  // newest first
                && texts.indexOf("Магазин 2") < texts.indexOf("Магазин 1") && texts.indexOf("Магазин 2") > 0);

        click(R.id.next_button);
        assertEquals("МАЙ 2024", title(h));
        // Swiping right from May lands on March for the same reason as the previous button.
        swipe(pager, 1);                                   // to the right: the month before
        assertEquals("МАРТ 2024", title(h));
    }

    /** Sets the phone's active network (null: none); returns the one it had. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the active network before replacing it, so the caller can pass the old value back
        // in.
        NetworkInfo had = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return had;
    }

    @Test
    public void historyWithoutNetworkOffersRetryThenShowsNoOperations() {
        register();
        // With no active network the history screen shows the offline text and a refresh button
        // instead of a list.
        NetworkInfo online = network(null);
        click(R.id.actionbar_button_history);
        List<String> texts = Host.screenTexts(Host.top());
        assertTrue(texts.toString(), texts.contains("Нет подключения к интернету") && texts.contains("Обновить"));

        network(online);
        // Refresh stays on the same HistoryActivity; with the network back and no operations
        // seeded, the screen shows the empty-list text.
        click(R.id.history_update_button);
        assertTrue(Host.top() instanceof HistoryActivity);
        texts = Host.screenTexts(Host.top());
        assertTrue(texts.toString(), texts.contains("Операций пока нет") && !texts.contains("Нет подключения к интернету"));
    }

    /** A tap on a preference's row, as the settings list hands it to the framework. */
    static void clickPref(String key) {
        PreferenceActivity a = (PreferenceActivity) Host.top();
        ListView list = a.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity with the Preference object the activity holds, so only the row
            // for that key is clicked.
            if (list.getAdapter().getItem(i) == a.findPreference(key)) {
                // The row view from the adapter is passed as the clicked view, which is how the
                // list reports a tap to the framework.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Host.settle();
    }

    @Test
    public void aboutShowsVersionAndItsButtonsOpenPagesShareAndMail() {
        register();
        click(R.id.actionbar_button_settings);
        clickPref("about");
        assertTrue(Host.top() instanceof AboutActivity);
        assertTrue(Host.screenTexts(Host.top()).contains("Версия 1.0"));

        click(R.id.about_surf_button);
        click(R.id.about_mobi_button);
        click(R.id.actionbar_button_share);
        click(R.id.send_comment_button);
        StringBuilder out = new StringBuilder();
        // Intents aimed outside the app are collected in the order the buttons sent them.
        for (Intent i : Host.outsideIntents()) {
            // A chooser intent wraps the one the user picks; that inner intent is read to print
            // what is shared.
            Intent in = i.getParcelableExtra(Intent.EXTRA_INTENT);         // what a chooser offers
            // A SEND has no data URI, so its text extra is printed; a SENDTO carries a mailto URI,
            // which is printed instead.
            out.append(in == null ? i.getAction() + " " + i.getDataString() : i.getAction() + ": " + in.getAction() + " "
                    + (in.getData() == null ? in.getStringExtra(Intent.EXTRA_TEXT) : in.getDataString())).append('\n');
        }
        // The mail subject carries the registered phone number, so support can tell which client
        // sent the feedback.
        assertEquals("android.intent.action.VIEW https://company.example/\n"
                + "android.intent.action.VIEW https://developer.example/\n"
                + "android.intent.action.CHOOSER: android.intent.action.SEND Виртуальная карта для покупок в интернете:"
                + " https://company.example/\n"
                + "android.intent.action.CHOOSER: android.intent.action.SENDTO mailto:client_support@company.example"
                + "?subject=Отзыв о приложении, телефон " + PHONE + "\n", out.toString());
    }

    /** A tap on the link part of a label (LinkMovementMethod hands it to the span). */
    static void clickLink(int labelId) {
        TextView label = (TextView) Host.top().findViewById(labelId);
        ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class)[0].onClick(label);
        Host.settle();
    }

    static WebView page() {
        return (WebView) Host.top().findViewById(R.id.info_body_text);
    }

    @Test
    public void infoPagesLoadOfferWithRetryFaqAndPrivacyAndSendForeignLinksOut() {
        // Runs without registering: the offer and details links are on the registration screen.
        Host.launch(ManageActivity.class);
        Host.back();                                       // the first start's intro
        NetworkInfo online = network(null);
        clickLink(R.id.startup_offer_label);
        assertTrue(Host.top() instanceof InfoActivity);
        assertEquals("[Оферта, Нет подключения к интернету, Повторить]", Host.screenTexts(Host.top()).toString());
        // While offline the WebView loads nothing at all, so the last loaded URL is still null.
        assertEquals(null, shadowOf(page()).getLastLoadedUrl());

        network(online);
        click(R.id.info_not_connection_button);
        WebView offer = page();
        assertEquals("https://company.example/offer.html", shadowOf(offer).getLastLoadedUrl());
        // The page stays hidden while it loads and is shown only when onPageFinished fires, which
        // the test triggers by hand.
        assertEquals(View.GONE, offer.getVisibility());                 // the spinner until the page is in
        shadowOf(offer).getWebViewClient().onPageFinished(offer, "https://company.example/offer.html");
        assertEquals(View.VISIBLE, offer.getVisibility());
        // A link to another host is handed to an outside viewer rather than loaded in place.
        shadowOf(offer).getWebViewClient().shouldOverrideUrlLoading(offer, "https://elsewhere.example/");
        Host.settle();
        assertEquals("https://elsewhere.example/", Host.outsideIntents().get(0).getDataString());
        // The in-app page stays on the offer, so the foreign link changed nothing in the WebView.
        assertEquals("https://company.example/offer.html", shadowOf(offer).getLastLoadedUrl());

        click(R.id.actionbar_back_button_layout);
        clickLink(R.id.startup_details_label);
        assertTrue(Host.screenTexts(Host.top()).contains("Защита данных"));
        // The privacy page is loaded as inline data, not from a URL, so its text is checked in the
        // loaded data.
        assertTrue(shadowOf(page()).getLastLoadData().data.contains("не передаётся третьим лицам"));

        click(R.id.actionbar_back_button_layout);
        click(R.id.actionbar_button_queston);
        assertTrue(Host.screenTexts(Host.top()).contains("Помощь"));
        assertEquals("https://company.example/faq.html", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void offerFromSmsConfirmationShowsTheSimOperatorsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // The operator confirmation text from sender 6996 is parsed the same way as a received
        // SMS, and the parsed result is what launches the manage screen.
        ManageActivity.launchWithParser(app, new ServerMessageParser(app).parseMessage("Перевод на банковскую карту"
                + " на сумм 100.00 руб., сумма к оплате: 100.00 руб. Для подтверждения отправьте 1 в ответ на это SMS,"
                + " для отказа 0.", "6996"));
        Host.settle();
        assertTrue(Host.top() instanceof SmsConfirmActivity);

        click(R.id.sms_confirm_offert_link);
        assertTrue(Host.top() instanceof OfferActivity);
        assertTrue(Host.screenTexts(Host.top()).contains("Оферта"));
        WebView page = (WebView) Host.top().findViewById(R.id.offert_web_view);
        // The offer link on the confirmation screen opens a page tied to the confirmation's
        // operator, not the app's own offer URL.
        assertEquals("http://operator-three.example/popups/oferta_m_payment.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void introShowsItsPagesWithIndicatorAndCloses() {
        register();
        click(R.id.actionbar_button_settings);
        clickPref("intro");
        Activity intro = Host.top();
        assertTrue(intro instanceof IntroActivity);
        assertTrue(Host.screenTexts(intro).contains("Виртуальная карта для покупок в интернете"));
        View indicator = intro.findViewById(R.id.intro_indicator);
        // A width above zero shows the indicator was laid out, not only made visible.
        assertTrue(indicator.isShown() && indicator.getWidth() > 0);

        ViewPager pager = (ViewPager) intro.findViewById(R.id.intro_view_pager);
        // Direction -1 drags the content left and shows the next page.
        swipe(pager, -1);
        assertTrue(Host.screenTexts(intro).contains("Пополняйте карту со счёта телефона"));
        swipe(pager, -1);
        List<String> texts = Host.screenTexts(intro);
        // After two swipes the third page is showing and the first page's text is gone, so only
        // the current page is counted.
        assertTrue(texts.toString(), texts.contains("CVC-код приходит в SMS и действует ограниченное время")
                && !texts.contains("Виртуальная карта для покупок в интернете"));

        click(R.id.intro_close_button);
        // Closing the intro opened from settings returns to the settings list.
        assertTrue(Host.top() instanceof PreferenceActivity);
    }
}
