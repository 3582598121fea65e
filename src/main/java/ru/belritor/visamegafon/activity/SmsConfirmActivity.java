/*
 * Displays a Transaction passed in the launching Intent under "EXTRA_PARSER" and offers OK, cancel
 * and an offer link, each wired to a listener object built with this activity. Creation cancels
 * the notification under the stored id and clears the notification-shown flag. While resumed, an
 * SmsCallbackReceiver listens for a custom broadcast action and reports parsed transactions
 * through onSmsParsed. Both onSmsParsed and onResume relaunch ManageActivity, one with the new
 * transaction and the other with the stored SMS data, but only while confirmationPending is true.
 * A back press finishes the screen and restarts ManageActivity.
 */
package ru.belritor.visamegafon.activity;

import android.app.NotificationManager;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.SmsSender;
import ru.belritor.visamegafon.view.ActionBar;

/**
 * Asks the user to confirm an operation received by SMS.
 *
 */
public class SmsConfirmActivity extends AnalyticsActivity implements SmsParsedListener{

	/** Log cat tag */
    private static final String TAG = SmsConfirmActivity.class.getSimpleName();

	private ActionBar         actionBar;

    /**
     * Package-visible, so helper classes in this package can switch between the button row and the
     * progress row; bindViews hides the progress row at start.
     */
    LinearLayout         buttonLayout;
	LinearLayout         progressLayout;

	Button               okButton;
	Button               cancelButton;

	TextView             mainTextView;
	TextView             offertLinkView;

	Transaction          transaction;

    private SmsCallbackReceiver smsReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        this.setContentView(R.layout.activity_sms_confirm);

        bindViews();
        SmsSender.registerReceivers(this);

        // getExtras returns null when the Intent has no extras, so this screen must be started
        // with a Serializable Transaction under "EXTRA_PARSER".
        transaction = (Transaction) getIntent().getExtras().getSerializable(
        		"EXTRA_PARSER");

        // The transaction message fills the format string, then the offer label string is appended
        // after it.
        mainTextView.setText(String.format(getString(R.string.sms_confirm_activity_main_text), transaction.getMessage())+getString(R.string.confirm_offert_label));

        okButton.setOnClickListener(new ResendSmsClickListener(this));
        cancelButton.setOnClickListener(new SmsConfirmBackClickListener(this));
        // Html.fromHtml renders the markup held in the string resource.
        offertLinkView.setText(Html.fromHtml(getString(R.string.offert_url)));
        offertLinkView.setOnClickListener(new OpenOfferClickListener(this));

		// Cancels the notification under the stored id and resets the flag, so onResume's relaunch
		// check stays false until the flag is set again.
		final NotificationManager mngr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		mngr.cancel(PrefsStorage.getNotificationId(this));
		PrefsStorage.setNotificationShown(this, false);
    }

   @Override
    protected void onPause() {
    	super.onPause();

    	// The receiver registered in onResume is unregistered here but the field keeps its value;
    	// the next onResume replaces it with a new instance.
    	PrefsStorage.setNotificationShown(this, false);

    	if (smsReceiver != null) {
    		unregisterReceiver(smsReceiver);
    		Logger.debug(TAG, "onPause");
    	}
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this activity, then ManageActivity is restarted in its
		// place.
		ManageActivity.restart(this);
    }

    /**
     * Finds views from layout
     */
	private void bindViews() {
    	actionBar      = (ActionBar) findViewById(R.id.sms_confirm_actionbar);
    	offertLinkView = (TextView) findViewById(R.id.sms_confirm_offert_link);
    	buttonLayout   = (LinearLayout) findViewById(R.id.sms_confirm_activity_button_layout);
    	progressLayout = (LinearLayout) findViewById(R.id.sms_confirm_activity_progress_layout);

    	okButton       = (Button) findViewById(R.id.sms_confirm_activity_button_ok);
    	cancelButton   = (Button) findViewById(R.id.sms_confirm_activity_button_cancel);

    	mainTextView   = (TextView) findViewById(R.id.sms_confirm_activity_main_text);

    	// The screen starts with the buttons showing and the progress row removed from layout.
    	progressLayout.setVisibility(View.GONE);

    	// Must come after the fields above are assigned, because applyTypefaces dereferences them.
    	applyTypefaces();

    	actionBar.setTitleText(R.string.sms_confirm_activity_title);
    	actionBar.setBackButtonVisibility(true);
    	actionBar.setOnBackButtonClick(new FinishSmsConfirmClickListener(this));

    	actionBar.setLogoVisibility(true);
    	actionBar.setHistoryButtonVisibility(false);
    	actionBar.setSettingsButtonVisibility(false);
    	actionBar.setShareButtonVisibility(false);
    	actionBar.setInfButtonVisibility(true);
    	actionBar.setOnInfoButtonClick(this);
    }


	/**
	 * Apply needed typeface to views
	 */
	private void applyTypefaces() {
		Typeface font = FontCache.getFont(this, "Roboto-Light");

		okButton.setTypeface(font);
		cancelButton.setTypeface(font);
		mainTextView.setTypeface(font);
    	offertLinkView.setTypeface(font);
	}

	/**
	 * Gates both relaunch paths: onResume and onSmsParsed act only while it is true. It starts
	 * false and is package-visible.
	 */
	boolean confirmationPending = false;

	/**
     * {@inheritDoc}
     */
	@Override
	public void onResume() {
		Logger.debug(TAG, "onResume");
		super.onResume();

		// A fresh receiver is made on each resume; the filter admits only broadcasts with the
		// custom action string.
		this.smsReceiver = new SmsCallbackReceiver(this);
		final IntentFilter theFilter = new IntentFilter();
		theFilter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
		this.registerReceiver(
							 this.smsReceiver,
							 theFilter);

		// Both the shown flag and confirmationPending must hold. The flag is cleared and the
		// notification cancelled before the launch, so a later resume does not repeat it.
		if (PrefsStorage.isNotificationShown( this )&&
			confirmationPending) {
			PrefsStorage.setNotificationShown(this, false);

			final NotificationManager mngr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			mngr.cancel(PrefsStorage.getNotificationId(this));

			ManageActivity.launchWithParser(this, PrefsStorage.getSmsDto(this));
		}
	}

	@Override
	public void onSmsParsed(Transaction transaction) {
		// Only statuses 0 and 2 relaunch, and only while confirmation is pending; any other
		// status, such as 1, is ignored.
		if ( (transaction.getStatus() == 0 ||
			  transaction.getStatus() == 2) &&
			  confirmationPending) {
			ManageActivity.launchWithParser(this, transaction);
		}
	}
}
