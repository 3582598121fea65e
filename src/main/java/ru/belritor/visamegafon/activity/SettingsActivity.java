/*
 * Builds the preference screen from an XML resource, finds each preference by key and seeds the
 * holder name, PIN, check-PIN flag and auto-refresh flag from PrefsStorage. Clicks and changes go
 * to listener objects built with this activity. Package-visible helpers are available to code in
 * this package: the summary setters, resetSettings, dismissDialog and blockCard. A
 * ResultReceiverHolder is registered in onCreate and unregistered in onDestroy; its resultReceiver
 * is handed to HttpService with the card-blocking command.
 */
package ru.belritor.visamegafon.activity;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextWatcher;
import android.view.WindowManager;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.request.BlockCardCommand;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;

/**
 * Settings screen.
 * 
 */
public class SettingsActivity extends AnalyticsPreferenceActivity {

	/**Result receiver for HttpService*/
	private ResultReceiverHolder    receiverHolder;

	/** Logtag */
	static final String             TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Static, so the value is shared by every instance and survives re-creation of the activity
	 * for as long as the process lives; it starts as false.
	 */
	static Boolean cachedFlag = false;

	static Boolean cachedFlagSecond = false;

	/** About application. */
	private Preference           aboutPref;

	/** Intro application. */
	private Preference           introPref;

	/** Help. */
	private Preference           helpPref;

	/** Hints. */
	private Preference           hintsPref;

	/**
	 * Edits the holder's name; its summary shows the name in upper case, or a default subtitle
	 * when no name is set.
	 */
	private EditTextPreference   holderPref;

	/** Card blocking. */
	private Preference         deleteCardPref;

	private Preference         accountExitPref;

	/** Auto refresh first level settings. */
	CheckBoxPreference         autoRefreshPref;

	/** Auto refresh second level settings. */
	private ListPreference     autoRefreshDelayPref;

	/** Pin input                                   */
	EditTextPreference    	pinPref;

	/** Check pin always  checkbox        */
	CheckBoxPreference       checkPinAlwaysPref;

	private Dialog dialog;

	/** pin code input watcher            */
	private TextWatcher pinWatcher = new FourDigitTextWatcher(this);

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// Must run before the findPreference calls below; without it they return null and the
		// calls on the results throw.
		addPreferencesFromResource(R.xml.preference);

        // Registered before any request can start, so blockCard always has a resultReceiver to
        // pass; the matching unregister is in onDestroy.
        receiverHolder = new ResultReceiverHolder();
	    receiverHolder.register(this);

		deleteCardPref = findPreference("delete_card");
		accountExitPref = findPreference("account_exit");
		// These casts expect the XML to declare each key with this preference type; a mismatch
		// throws ClassCastException when the screen opens.
		pinPref = (EditTextPreference) findPreference("pin");
		checkPinAlwaysPref = (CheckBoxPreference) findPreference("check_pin_always");
		autoRefreshPref = (CheckBoxPreference) findPreference("autorefresh");
		autoRefreshDelayPref = (ListPreference) findPreference("autorefresh_delay");
		helpPref = findPreference(this.getString(R.string.preference_help_key));
		hintsPref = findPreference(this.getString(R.string.preference_hints_key));
		introPref = findPreference(this.getString(R.string.preference_intro_key));
		aboutPref = findPreference(this.getString(R.string.preference_about_key));
		holderPref = (EditTextPreference) findPreference(this.getString(R.string.preference_holder_key));

		// Both the dialog text and the summary start from the stored name, so the dialog opens
		// showing the current value.
		holderPref.setText(PrefsStorage.getName(this));
		// A transparent colour resource serves as the dialog icon, so no visible icon is drawn.
		holderPref.setDialogIcon(android.R.color.transparent);
		setHolderSummary(PrefsStorage.getName(this));

		holderPref.setOnPreferenceChangeListener(new ServerPreferenceChangeListener(this));

		aboutPref.setOnPreferenceClickListener(new OpenAboutClickListener(this));

		introPref.setOnPreferenceClickListener(new OpenIntroClickListener(this));

		helpPref.setOnPreferenceClickListener(new OpenFaqClickListener(this));

		hintsPref.setOnPreferenceClickListener(new ExitActivityClickListener(this));

		/** block card option */
		deleteCardPref.setOnPreferenceClickListener(new BlockCardClickListener(this));

		accountExitPref.setOnPreferenceClickListener(new AccountExitClickListener(this));

		/** check pin always                             */
		checkPinAlwaysPref.setChecked(PrefsStorage.isCheckPinAlways(this));
		checkPinAlwaysPref.setOnPreferenceChangeListener(new PinPreferenceChangeListener(this));

    	/* load pin from settings */
		pinPref.setText(PrefsStorage.getPin(this));
		// The watcher sits on the dialog's EditText, so it sees each keystroke while the user
		// types; the change listener registered next runs only when the user commits the dialog.
		pinPref.getEditText().addTextChangedListener(pinWatcher);
		pinPref.setOnPreferenceChangeListener(new PinValidationChangeListener(this));

		/** autorefresh switch case */
		autoRefreshPref.setChecked(PrefsStorage.isAutorefresh(this));
		autoRefreshPref.setOnPreferenceChangeListener(new FlagPreferenceChangeListener(this));

		/** autorefresh delay values */
		autoRefreshDelayPref.setPersistent(true);
		autoRefreshDelayPref.setOnPreferenceChangeListener(new SummaryPreferenceChangeListener(this));
		// getEntry returns the label that matches the current value, or null when no entry
		// matches, which leaves the summary empty.
		autoRefreshDelayPref.setSummary(autoRefreshDelayPref.getEntry());
	}

	/**
     * Sets holder's name summary
     * @param value holder's name
     */
	final void setHolderSummary(final String value) {
    	// A null or empty name falls back to the default subtitle resource; any other name is
    	// shown in upper case, for example "card holder" becomes "CARD HOLDER".
    	if (value != null && !"".equals(value) ) {
    		holderPref.setSummary(value.toUpperCase());
    	} else {
    		holderPref.setSummary(this.getBaseContext().getString(R.string.activity_preference_holder_subtitle));
    	}
    }

	/**
	 * Sets autorefresh delay summary
	 * @param value in seconds
	 */
	final void setAutoRefreshSummary(final String value) {
		String desc = "";
		String[] labels = this.getBaseContext().getResources().getStringArray(R.array.period_entries);

		// Maps seconds to a label index: 30 to 0, 60 to 1, 120 to 2, 300 to 3 and 600 to 4, so
		// "120" shows labels[2]. Any other number leaves desc as "", which clears the summary.
		// Integer.valueOf throws NumberFormatException for null or non-numeric text.
		switch(Integer.valueOf(value)){
			case 30:
				desc = labels[0];
				break;
			case 60:
				desc = labels[1];
				break;
			case 120:
				desc = labels[2];
				break;
			case 300:
				desc = labels[3];
				break;
			case 600:
				desc = labels[4];
				break;
			default:
		}

		autoRefreshDelayPref.setSummary(desc);
	}

	/**
	 * Resets the pin settings, clears session data and restarts the main screen.
	 */
	final void resetSettings() {
		// Turns off the always-check flag, stores the default_pin string resource as the PIN and
		// clears the session data; the ManageActivity restart comes only after all three calls.
		PrefsStorage.setCheckPinAlways(this.getBaseContext(), false);

		/** change pincode */
		PrefsStorage.setPin(this.getBaseContext(), this.getBaseContext().getString(R.string.default_pin));

		/** clean preferences */
		PrefsStorage.clearSessionData(this.getBaseContext());

		ManageActivity.restart(this.getBaseContext());
	}
	
	/**
    * {@inheritDoc}
    */
	@Override
    protected void onDestroy() {
		// Pairs with the register call in onCreate and runs before the superclass teardown.
		receiverHolder.unregister();
		super.onDestroy();
	}

	/**
	 * Dismiss dialog if dialog not null.
	 */
	final void dismissDialog() {
		// Does nothing when no dialog has been assigned.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Sends the card blocking request if a phone number is stored. */
	final void blockCard() {
		Logger.debug(TAG, "blockCard");

		// The request is sent only when a stored phone number is non-empty; otherwise the method
		// returns silently. The command carries the stored client id, its hash and the system
		// name, and the reply goes to the holder's resultReceiver.
		if (! PrefsStorage.getPhoneNumber(this).equals("")) {
			final BlockCardCommand cmd = new BlockCardCommand(
									 		PrefsStorage.getClientId(this),
									 		PrefsStorage.getClientIdHash(this),
									 		getString(R.string.system_name));

			HttpService.startRequest (this, cmd, receiverHolder.resultReceiver);
		}
	}
}
