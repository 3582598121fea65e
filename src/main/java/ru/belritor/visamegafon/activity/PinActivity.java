/*
 * Shows four single-digit fields whose joined text forms the PIN, plus an enter button. onCreate
 * inflates the layout, then binds views, attaches listeners and applies fonts in that order,
 * because the last two steps dereference the fields that bindViews fills. Each field gets its own
 * key, text and focus listener objects, each built with this activity, and the button's listener
 * gets the activity too, so getPin is within its reach. A scroll runnable is posted 600 ms after
 * creation.
 */
package ru.belritor.visamegafon.activity;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;

/**
 * Activity for entering the four-digit PIN code.
 */
public class PinActivity  extends AnalyticsActivity {

	/**
	 * Log cat tag
	 */
	private static final String TAG = PinActivity.class.getSimpleName();
    
    private TextView     enterPinLabel;
 
    /**
     * Fields without the private modifier are package-visible, so the helper listener classes in
     * this package, which receive this activity, can reach them.
     */
    ScrollView      scrollView;
    
    private Button          enterButton;
    
	EditText        pinCode1;
	EditText        pinCode2;
	EditText        pinCode3;
	EditText        pinCode4;
	
	/**
	 * Watchers are created during field initialisation, before onCreate, so they already exist
	 * when setUpListeners registers them; each one holds a reference to this activity.
	 */
	private TextWatcher     pinCode1Watcher = new PinFirstDigitWatcher(this);

    private TextWatcher     pinCode2Watcher = new PinSecondDigitWatcher(this);

    private TextWatcher     pinCode3Watcher = new PinThirdDigitWatcher(this);

    TextWatcher             pinCode4Watcher = new PinFourthDigitWatcher(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Asks for a 32-bit RGBA window surface with dithering before any content is set.
    	getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
        setContentView(R.layout.activity_pin);
        // Must follow setContentView, since findViewById only finds views after the layout is
        // inflated.
        bindViews();
        setUpListeners();
        applyTypefaces();

        // The Handler is created on the thread running onCreate, so the runnable runs there about
        // 600 ms later; nothing here cancels it if the activity finishes first.
        new Handler().postDelayed(new PinScrollRunnable(this), 600);
    }
    
    /**
     * Apply all needed typefaces to widgets
     */
    private void applyTypefaces() {
    	Typeface font;
    	// FontCache supplies fonts by name: the light face for the label and the four digits, the
    	// regular face for the button below.
    	font = FontCache.getFont(this, "Roboto-Light");
    	
    	enterPinLabel.setTypeface(font);
    	
    	pinCode1.setTypeface(font);
    	pinCode2.setTypeface(font);
    	pinCode3.setTypeface(font);
    	pinCode4.setTypeface(font);
    	
    	enterButton.setTypeface(FontCache.getFont(this, "Roboto-Regular"));
    }

    /**
     * Binding view declared in layout to java variables
     */
    private void bindViews() {

        enterPinLabel = (TextView) findViewById(R.id.enter_pin_label);
        scrollView = (ScrollView) findViewById(R.id.pin_scroll_view);
        
        pinCode1 = (EditText) findViewById(R.id.pin_code_1);
        pinCode2 = (EditText) findViewById(R.id.pin_code_2);
        // The fourth field is bound before the third; each lookup is independent, so the order has
        // no effect.
        pinCode4 = (EditText) findViewById(R.id.pin_code_4);
        pinCode3 = (EditText) findViewById(R.id.pin_code_3);

        enterButton = (Button)  findViewById(R.id.pin_enter_button);
    }

    /**
     * Apply event listeners to views.
     */
    private void setUpListeners() {
    	// The first three fields register key, text and focus listeners in that order, while the
    	// fourth registers them in a different order; each kind goes into its own slot, so the
    	// order does not matter.
    	pinCode1.setOnKeyListener(new PinKeyListener(this));
        pinCode1.addTextChangedListener(pinCode1Watcher);
        pinCode1.setOnFocusChangeListener(new PinFocusListener(this));
        pinCode2.setOnKeyListener(new PinCode2KeyListener(this));
        pinCode2.addTextChangedListener(pinCode2Watcher);
        pinCode2.setOnFocusChangeListener(new PinCode2FocusListener(this));
        pinCode3.setOnKeyListener(new PinCode3KeyListener(this));
        pinCode3.addTextChangedListener(pinCode3Watcher);
        pinCode3.setOnFocusChangeListener(new PinCode3FocusListener(this));
        pinCode4.addTextChangedListener(pinCode4Watcher);
        pinCode4.setOnFocusChangeListener(new PinCode4FocusListener(this));
        pinCode4.setOnKeyListener(new PinCode4KeyListener(this));

        enterButton.setOnClickListener(new PinConfirmClickListener(this));
    }

    /**
     * @return current entered pin
     */
	public String getPin() {    	
    	// Joins the four field texts in order 1 to 4 with no separator; an empty field adds
    	// nothing, so the digits 1, 2, empty and 4 give the three-character string "124".
    	return pinCode1.getText().toString().concat(pinCode2.getText().toString()).concat(pinCode3.getText().toString()).concat(pinCode4.getText().toString());
    }
}
