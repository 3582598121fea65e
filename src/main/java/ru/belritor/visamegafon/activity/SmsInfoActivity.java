/*
 * Shows the message text of a Transaction passed under "EXTRA_PARSER", with an OK button and an
 * action-bar back button wired to listener objects built with this activity. Creation cancels the
 * notification under the stored id and clears the notification-shown flag, and onStop clears the
 * flag again. A back press finishes the screen and restarts ManageActivity.
 */
package ru.belritor.visamegafon.activity;

import android.app.NotificationManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.view.ActionBar;

/**
 * Shows an informational message received by SMS.
 * 
 */
public class SmsInfoActivity extends AnalyticsActivity {
	
	/**
	 * Package-visible, so helper classes in this package can reach these views and the
	 * transaction.
	 */
	ActionBar         actionBar;
	Button            okButton;
	
	TextView          mainTextView;
    	
    Transaction       transaction;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);		
        this.setContentView(R.layout.activity_sms_info);        
        bindViews(); 
      
        // Throws if the Intent carries no extras; the caller must supply a Serializable
        // Transaction under "EXTRA_PARSER".
        transaction = (Transaction) getIntent().getExtras().getSerializable(
        		"EXTRA_PARSER");
        
        mainTextView.setText(transaction.getMessage());
        
        okButton.setOnClickListener(new SmsInfoBackClickListener(this));
	
		final NotificationManager mngr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		mngr.cancel(PrefsStorage.getNotificationId(this));	
		PrefsStorage.setNotificationShown(this, false);
    }
    
    private void bindViews() {
    	actionBar = (ActionBar) findViewById(R.id.sms_info_actionbar);
    	okButton = (Button) findViewById(R.id.sms_info_activity_button_ok);   

    	mainTextView = (TextView) findViewById(R.id.sms_info_activity_main_text);
    	    	
    	// Called only after the button and text view are assigned above, because applyTypefaces
    	// dereferences both.
    	applyTypefaces();
    
    	actionBar.setTitleText(R.string.info_message_label);
    	actionBar.setBackButtonVisibility(true);
    	actionBar.setOnBackButtonClick(new SmsInfoCloseClickListener(this));
    	actionBar.setLogoVisibility(true);
    	actionBar.setHistoryButtonVisibility(false);
    	actionBar.setSettingsButtonVisibility(false);
    	actionBar.setShareButtonVisibility(false);
    	actionBar.setInfButtonVisibility(true); 	
    	// The info button's click handler is this activity itself.
    	actionBar.setOnInfoButtonClick(this); 
    }

    @Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, after the superclass call, so the flag reads false whenever this
		// screen is no longer visible.
		PrefsStorage.setNotificationShown(this, false);
	}

	private void applyTypefaces() {
		okButton.setTypeface(FontCache.getFont(this, "Roboto-Light"));
		
		
		mainTextView.setTypeface(FontCache.getFont(this, "Roboto-Regular"));
		
		
	}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
		ManageActivity.restart(this);
    }
}
