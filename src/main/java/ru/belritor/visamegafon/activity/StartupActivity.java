/*
 * Collects a phone number in four fields (a code, then parts of 3, 2 and 2 digits) and sends it to
 * HttpService as a BindRequest with the system name and installation id. A StartupReceiverHolder
 * carries the result receiver across configuration changes: the previous instance's holder is
 * reused when one exists, it is attached in onCreate, and it is detached on retain and on destroy.
 * While resumed with a ready SIM, an SmsCallbackReceiver listens for a custom broadcast, and a
 * parsed status of 6 opens VerifyActivity. setLoading swaps the form for a spinning progress
 * image.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.request.BindRequest;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.LinkSpanHelper;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.TelephonyHelper;
import ru.belritor.visamegafon.view.ActionBar;

/**
 * Activation activity. Binds a phone number entered in four parts:
 * a code, then parts of 3, 2 and 2 digits.
 * 
 */
public class StartupActivity extends AnalyticsActivity implements SmsParsedListener {

	/** Log cat tag */
	protected static final String    TAG = StartupActivity.class.getSimpleName();

	/** Phone number parts */
	EditText              phoneField1;
	/**
	 * Package-visible, so the watcher and listener classes in this package can move focus and read
	 * the parts.
	 */
	EditText              phoneField2;
	EditText              phoneField3;

	private LinearLayout     phoneInputLayout;

	EditText              phoneCodeField;

	private Button           activationButton;

	private TextView         phoneLabel;
	private TextView         prePhoneCodeView;
	private TextView         postPhoneCodeView;
	private TextView         offerLabel;
	private TextView         detailsLabel;

	private RelativeLayout   contentLayout;
	private ImageView        progressImage;

	private ActionBar        actionBar;

	private SmsCallbackReceiver smsReceiver;

	private StartupReceiverHolder   retainedState;

	/**
	 * Created during field initialisation, so they exist before onCreate registers them; each
	 * holds this activity.
	 */
	private TextWatcher phoneCodeWatcher   = new SplitFieldTextWatcher(this);

    private TextWatcher phoneField1Watcher = new ThreeDigitWatcher(this);

    private TextWatcher phoneField2Watcher = new TwoDigitWatcher(this);
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        this.setContentView(R.layout.activity_startup);

        // On the first start the intro screen is launched on top, while this activity finishes its
        // own setup underneath.
        if (PrefsStorage.isFirstIntroStart(this)) {
        	IntroActivity.start(this, true);
        }

        // Returns the object the previous instance gave from onRetainNonConfigurationInstance
        // during a configuration change, or null on a fresh start.
        retainedState = (StartupReceiverHolder) getLastNonConfigurationInstance();
        if (retainedState == null) {
			retainedState = new StartupReceiverHolder(this);
		}

		// Runs for both a reused and a new holder, so the holder points at this instance either
		// way.
		retainedState.attach(this);
        bindViews();
        applyTypefaces();

        // Must follow bindViews, because setLoading dereferences progressImage and contentLayout.
        setLoading(false);

        phoneInputLayout.setFocusable(true);

        // The code field has only a text watcher; the three part fields also get key listeners.
        phoneCodeField.addTextChangedListener(phoneCodeWatcher);
        phoneField1.addTextChangedListener(phoneField1Watcher);
        phoneField1.setOnKeyListener(new StartupField2BackKeyListener(this));
        phoneField2.addTextChangedListener(phoneField2Watcher);
        phoneField2.setOnKeyListener(new StartupField3BackKeyListener(this));
        phoneField3.setOnKeyListener(new StartupField4BackKeyListener(this));

		// Looked up here rather than in bindViews. The settings button is hidden, yet it still
		// gets this activity as its click handler.
		actionBar = (ActionBar) findViewById(R.id.startup_actionbar);
		actionBar.setBackButtonVisibility(false);
		actionBar.setHistoryButtonVisibility(false);
		actionBar.setSettingsButtonVisibility(false);
		actionBar.setShareButtonVisibility(false);
		actionBar.setInfButtonVisibility(true);
    	actionBar.setTitleText(R.string.activity_stratup_title);

		actionBar.setOnSettingsButtonClick(this);
		actionBar.setOnInfoButtonClick(this);

        activationButton.setOnClickListener(new StartupSubmitClickListener(this));

        Logger.info(TAG, "DeviceId : " + TelephonyHelper.getDeviceId(this));
        Logger.info(TAG, "ICCID : " + TelephonyHelper.getSimSerialNumber(this));
        Logger.info(TAG, "SimOperator : " + TelephonyHelper.getSimOperator(this));
        Logger.info(TAG, "Line1Number : " + TelephonyHelper.getLine1Number(this, false));
    }

    @Override
    protected void onPause() {
    	// Unregistered and set to null, so at most one registration is live. onResume registers
    	// only with a ready SIM, so the field can stay null, and the check skips the unregister in
    	// that case.
    	if (smsReceiver != null) {
    		unregisterReceiver(smsReceiver);
    		smsReceiver = null;
    		Logger.debug(TAG, "onPause: unregister smsReceiver if smsReceiver != null");
    	}
        super.onPause();
    }

    @Override
    protected void onResume() {
    	if (TelephonyHelper.isSimReady(this)) {
    		smsReceiver = new SmsCallbackReceiver(this);
            final IntentFilter theFilter = new IntentFilter();
            theFilter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
            this.registerReceiver(this.smsReceiver,theFilter);
    	}
        super.onResume();
    }

    /**
	 * Start http request for device activation
	 */
	final void sendActivationRequest() {
		// The receiver and command travel as Intent extras, and the number is read from the fields
		// at call time.
		Intent serviceIntent = new Intent(this, HttpService.class);
		serviceIntent.putExtra("EXTRA_STATUS_RECEIVER",
								  retainedState.receiver);
		serviceIntent.putExtra("EXTRA_HTTP_COMMAND",
								  new BindRequest(
								  this.getPhoneNumber(),
						  		  this.getString(R.string.system_name),
						  		  CardUtils.getInstallationId(this)));
		startService(serviceIntent);
	}

    /**
     * @return true if phone has complete number, false otherwise
     */
	final boolean isPhoneNumberComplete() {
		// Each part must hold exactly 3, 2 and 2 characters, and the code field is not checked;
		// "123", "45" and "6" give false because the last part has 1 character.
		return 	phoneField1.getText().length() == 3 &&
			    phoneField2.getText().length() == 2 &&
			    phoneField3.getText().length() == 2;
	}
   
    /**
     * @return phone number to bind and validate new card
     */
	final String getPhoneNumber() {
    	// Joins the parts with no separators, for example "111" + "222" + "33" + "44" gives
    	// "1112223344".
    	String result = 
    			  phoneCodeField.getText().toString() +
    			  phoneField1.getText().toString() +
    			  phoneField2.getText().toString() +
    			  phoneField3.getText().toString();
    	Logger.debug("NUMBER", result);
    	return result;
    }
    
	/**
	 * Apply all needed typefaces
	 */
	private void applyTypefaces() {
		Typeface font = FontCache.getFont(this, "Roboto-Light");

		phoneCodeField.setTypeface(font);
		phoneField1.setTypeface(font);
		phoneField2.setTypeface(font);
		phoneField3.setTypeface(font);

		phoneLabel.setTypeface(font);
		postPhoneCodeView.setTypeface(font);
		prePhoneCodeView.setTypeface(font);

		activationButton.setTypeface(FontCache.getFont(this, "Roboto-Regular"));

		offerLabel.setTypeface(font);
		detailsLabel.setTypeface(font);

		// The fixed number pairs pick the clickable span inside each label's text, so they depend
		// on those string resources staying unchanged.
		LinkSpanHelper.applyClickableRange(new OfferInfoClickListener(this),offerLabel,85,92);
		LinkSpanHelper.applyClickableRange(new PrivacyInfoClickListener(this),detailsLabel,105,114);
	}

    @Override
	public Object onRetainNonConfigurationInstance() {
		// Detached here and reattached by the next instance in onCreate.
		retainedState.detach();
		return retainedState;
	}

    /**
     * Sets loading animation visible/hidden
     * @param value true means visible
     */
    final void setLoading(final boolean value) {
		// True starts an endlessly repeating rotation, shows the image and makes the content
		// INVISIBLE, so it still takes up space. False stops the animation and removes the image
		// with GONE.
		if (value) {

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
			anim.setRepeatCount(Animation.INFINITE);
			progressImage.startAnimation(anim);

			progressImage.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);

		} else {
			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Finds views on layout
     */
	private void bindViews() {
    	phoneInputLayout = (LinearLayout) findViewById(R.id.phone_input_layout);
    	phoneCodeField = (EditText) findViewById(R.id.startup_phonecode);
    	phoneField1 = (EditText) findViewById(R.id.startup_phone_1);
    	phoneField2 = (EditText) findViewById(R.id.startup_phone_2);
    	phoneField3 = (EditText) findViewById(R.id.startup_phone_3);
    	activationButton = (Button) findViewById(R.id.sturtup_activation_button);
    	phoneLabel = (TextView) findViewById(R.id.startup_phone_label);
    	prePhoneCodeView = (TextView) findViewById(R.id.startup_prephonecode);
    	postPhoneCodeView = (TextView) findViewById(R.id.startup_postphonecode);
    	offerLabel = (TextView) findViewById(R.id.startup_offer_label);
    	detailsLabel = (TextView) findViewById(R.id.startup_details_label);
		contentLayout = (RelativeLayout) findViewById(R.id.startup_content);
    	progressImage = (ImageView) findViewById(R.id.startup_activity_progress);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also called after onRetainNonConfigurationInstance, so a retained holder is detached
		// twice.
		retainedState.detach();
	}

	@Override
	public void onSmsParsed(Transaction transaction) {
		// Only status 6 opens VerifyActivity; every other status is ignored.
		if ( transaction.getStatus() == 6) {
			VerifyActivity.start(this);
		}
	}
}
