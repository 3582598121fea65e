/*
 * Covers the settings screen's preferences after a full registration: the holder name, the PIN,
 * PIN-on-every-start, auto-refresh and its delay, tutorial hints, help, blocking the card and
 * leaving the account. Each test taps a preference row through ScreensTest.clickPref and answers
 * its dialog, then checks what PrefsStorage and the bank's client record hold and which activity
 * is on top. The setup must clear static flags before it registers and opens settings, or values
 * set by an earlier test carry over.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.belritor.visamegafon.ScreensTest.PHONE;
import static ru.belritor.visamegafon.ScreensTest.click;
import static ru.belritor.visamegafon.ScreensTest.clickPref;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.belritor.visamegafon.activity.CardActivity;
import ru.belritor.visamegafon.activity.InfoActivity;
import ru.belritor.visamegafon.activity.ManageActivity;
import ru.belritor.visamegafon.activity.SettingsActivity;
import ru.belritor.visamegafon.activity.StartupActivity;
import ru.belritor.visamegafon.util.PrefsStorage;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
        ManageActivity.pinBypassed = false;
        // Both flags are read by reflection by name and set to false, whatever their declared
        // access, so every test starts with them off.
        for (String flag : new String[] {"cachedFlag", "cachedFlagSecond"}) {   // statics of an earlier test
            java.lang.reflect.Field f = SettingsActivity.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.set(null, false);
        }
        // Registration runs before the settings screen opens, because settings is reached from the
        // card screen's action bar.
        ScreensTest.register();
        click(R.id.actionbar_button_settings);
    }

    static PreferenceActivity settings() {
        return (PreferenceActivity) Host.top();
    }

    /** Types into an EditTextPreference's dialog and presses OK. */
    static void enter(String key, String text) {
        // The first click opens the preference's dialog, so getEditText below is the field that is
        // showing.
        clickPref(key);
        ((EditTextPreference) settings().findPreference(key)).getEditText().setText(text);
        // The positive button commits the typed text through the preference's change handling.
        button(AlertDialog.BUTTON_POSITIVE);
    }

    static void button(int which) {
        // Always acts on the dialog opened most recently.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Host.settle();
    }

    static String summary(String key) {
        return settings().findPreference(key).getSummary().toString();
    }

    @Test
    public void holderNameIsTransliteratedInCapitalsAndShownOnTheCard() {
        enter("holder_name", "Юлия Щукина");
        assertEquals("IULIIA SHCHUKINA", summary("holder_name"));
        Host.back();
        assertTrue(Host.top() instanceof CardActivity);
        assertTrue(Host.screenTexts(Host.top()).contains("IULIIA SHCHUKINA"));
    }

    @Test
    public void pinTakesFourDigitsOnly() {
        // Two digits are rejected with a toast, and the stored PIN stays at its "0000" value.
        enter("pin", "12");
        assertEquals("PIN-код должен состоять из 4 цифр", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", PrefsStorage.getPin(app));
        enter("pin", "43219");                             // the field keeps four
        assertEquals("4321", PrefsStorage.getPin(app));
    }

    @Test
    public void checkPinAlwaysAsksForConfirmation() {
        // Turning the option on asks a yes/no question first; the negative answer leaves it off.
        clickPref("check_pin_always");
        assertEquals("Запрашивать PIN-код при каждом входе?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        button(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(PrefsStorage.isCheckPinAlways(app));
        clickPref("check_pin_always");
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrefsStorage.isCheckPinAlways(app));
        // Switching it off needs no confirmation, so a single click clears it.
        clickPref("check_pin_always");                    // off again, no question
        assertFalse(PrefsStorage.isCheckPinAlways(app));
    }

    @Test
    public void autoRefreshSwitchesAndItsDelayShowsItsLabel() {
        // Auto-refresh starts on, so the first click turns it off and the second turns it back on.
        clickPref("autorefresh");
        assertFalse(PrefsStorage.isAutorefresh(app));
        clickPref("autorefresh");
        assertTrue(PrefsStorage.isAutorefresh(app));

        // The summary shows the delay's label, one minute, rather than its stored value.
        assertEquals("1 минута", summary("autorefresh_delay"));
        clickPref("autorefresh_delay");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView periods = dialog.getListView();
        // Item 3 in the delay list is the five-minute entry; it is stored as 300 seconds and read
        // back as an Integer.
        periods.performItemClick(periods.getAdapter().getView(3, null, periods), 3, 3);
        dialog.dismiss();                                  // what ListPreference posts on the dialog's window
        Host.settle();
        assertEquals("5 минут", summary("autorefresh_delay"));
        assertEquals(Integer.valueOf(300), PrefsStorage.getAutorefreshDelayAsInt(app));
    }

    @Test
    public void hintsShowTheTutorialAgainOnTheCard() {
        // The popup taken before the click is the one the card screen showed after registration.
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickPref("hints");
        assertTrue(Host.top() instanceof CardActivity);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A new popup instance that is showing means the tutorial was started again, not the old
        // popup reused.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void helpOpensTheFaqPage() {
        clickPref("help");
        assertTrue(Host.top() instanceof InfoActivity);
        assertTrue(Host.screenTexts(Host.top()).contains("Помощь"));
        WebView page = (WebView) Host.top().findViewById(R.id.info_body_text);
        assertEquals("https://company.example/faq.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void blockCardBlocksItResetsThePinAndGoesBackToRegistration() {
        // A custom PIN and PIN-on-every-start are set first, so the test can see that blocking
        // resets both.
        PrefsStorage.setPin(app, "4321");
        PrefsStorage.setCheckPinAlways(app, true);
        clickPref("delete_card");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Карта заблокирована", ShadowToast.getTextOfLatestToast());
        // Blocking reaches the bank: the client record's status becomes 3.
        assertEquals(3, Host.bank().client(PHONE).status);
        assertEquals("0000", PrefsStorage.getPin(app));
        assertFalse(PrefsStorage.isCheckPinAlways(app));
        // After blocking the card number is empty and the app returns to registration.
        assertEquals("", PrefsStorage.getPan(app));
        assertTrue(Host.top() instanceof StartupActivity);
    }

    @Test
    public void accountExitWipesTheDataAndGoesBackToRegistration() {
        clickPref("account_exit");
        button(AlertDialog.BUTTON_POSITIVE);
        // All four values are joined, so the one assertion holds only if each of them is empty.
        assertEquals("", PrefsStorage.getClientId(app) + PrefsStorage.getClientIdHash(app) + PrefsStorage.getPan(app)
                + PrefsStorage.getPhoneNumber(app));
        // Leaving the account sets the bank's client status to 0.
        assertEquals(0, Host.bank().client(PHONE).status);
        assertTrue(Host.top() instanceof StartupActivity);
    }
}
