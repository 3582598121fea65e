/*
 * Verification screen that turns a code into the client's signature and sends the first server
 * request with it. submitCode stores the signature from buildSignature. It then sends
 * IssueCardChannelRequest when no PAN is stored, or BalanceRequest when one is. Results go to
 * receivers in a VerifyReceiverHolder, which onRetainNonConfigurationInstance carries across
 * configuration changes. While the activity is resumed with a ready SIM, an SmsCallbackReceiver
 * listens for parsed messages, and the stored verification code is resubmitted on resume and from
 * onSmsParsed.
 */
package ru.belritor.visamegafon.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.request.BalanceRequest;
import ru.belritor.visamegafon.request.IssueCardChannelRequest;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.CardUtils;
import ru.belritor.visamegafon.util.DialogFactory;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.TelephonyHelper;
import ru.belritor.visamegafon.view.ActionBar;

public class VerifyActivity extends AnalyticsActivity implements SmsParsedListener {
    static final String TAG = VerifyActivity.class.getSimpleName();

    private RelativeLayout contentLayout;
    private TextView messageView;
    /**
     * Package-private, unlike the other views, so classes in this package can read the entered
     * code.
     */
    EditText codeInput;
    private Button submitButton;
    private ImageView progressView;

    private ActionBar actionBar;
    /**
     * Carried across configuration changes, so a request started before a rotation still reports
     * to the new instance.
     */
    private VerifyReceiverHolder receivers;
    /**
     * Non-null only between an onResume that found the SIM ready and the next onPause.
     */
    private SmsCallbackReceiver smsReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.activity_verify);

        setupActionBar();
        bindViews();
        applyTypefaces();

        // Returns the holder handed out by onRetainNonConfigurationInstance before a recreate, or
        // null on a first launch.
        receivers = (VerifyReceiverHolder) getLastNonConfigurationInstance();
        if (receivers == null) {
            receivers = new VerifyReceiverHolder();
        }
        // Attached on both paths, so callbacks reach this instance and not the one it replaced.
        receivers.attach(this);

        // Views are bound by now, so hiding the progress spinner and showing the content is
        // possible here.
        showLoading(false);
    }

    private void setupActionBar() {
        actionBar = (ActionBar) findViewById(R.id.verify_actionbar);

        // отключаем лишние кнопки
        actionBar.setBackButtonVisibility(false);
        actionBar.setHistoryButtonVisibility(false);
        actionBar.setSettingsButtonVisibility(false);
        actionBar.setShareButtonVisibility(false);

        // включаем кнопку инфо
        actionBar.setInfButtonVisibility(true);

        // свои слушатели
        actionBar.setOnSettingsButtonClick(this);
        actionBar.setOnInfoButtonClick(this);

        actionBar.setTitleText(R.string.activity_verify_title);
    }

    private void bindViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.verify_activity_context);
        messageView = (TextView) findViewById(R.id.verify_text);
        codeInput = (EditText) findViewById(R.id.verify_code);
        submitButton = (Button) findViewById(R.id.verify_complite);
        progressView = (ImageView) findViewById(R.id.verify_activity_progress);

        submitButton.setOnClickListener(new ActivationCodeClickListener(this));
    }

    private void applyTypefaces() {
        messageView.setTypeface(FontCache.getFont(this, "Roboto-Light"));
        codeInput.setTypeface(FontCache.getFont(this, "Roboto-Light"));
        submitButton.setTypeface(FontCache.getFont(this, "Roboto-Regular"));
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detached before being handed over, so the outgoing activity stops receiving results
        // until onCreate of the next one attaches it.
        receivers.detach();
        return receivers;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receivers.detach();
    }

    @Override
    protected void onPause() {
        // Unregistering only when registered matters, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
            Logger.debug(TAG, "onPause: unregister smsReceiver if smsReceiver != null");
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        // Without a ready SIM no receiver is registered and no code is sent, and smsReceiver stays
        // null so onPause skips the unregister.
        if (TelephonyHelper.isSimReady(this)) {
            smsReceiver = new SmsCallbackReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The SmsCallbackReceiver hears only broadcasts that carry this custom action string.
            intentFilter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
            registerReceiver(smsReceiver, intentFilter);

            // если есть проверочный код, то автоматически отправляем запрос на сервер
            String verificationCode = PrefsStorage.getVerificationCode(this);
            if (!TextUtils.isEmpty(verificationCode)) {
                // This runs on every resume while a code is stored, so returning to the screen
                // sends the request again.
                submitCode(verificationCode);
            }
        }

        super.onResume();
    }

    /**
     * Called from onResume and onSmsParsed with the stored code. The derived signature is written
     * to PrefsStorage first and then read back together with the client id to build the request.
     */
    final void submitCode(String code) {
        PrefsStorage.setClientIdHash(this, buildSignature(code));

        String clientId = PrefsStorage.getClientId(this);
        String clientIdHash = PrefsStorage.getClientIdHash(this);
        String systemName = getString(R.string.system_name);

        // Only whether a PAN is present is logged, not its value.
        Logger.debug(TAG, "SharedPreferencesUtil.getPAN is set = " + !TextUtils.isEmpty(PrefsStorage.getPan(this)));

        // на тот случай, в случае если уже привязана карта
        if (PrefsStorage.getPan(this).equals("")) {
            IssueCardChannelRequest requestData = new IssueCardChannelRequest(clientId, clientIdHash, systemName);

            HttpService.startRequest(this, requestData, receivers.setupReceiver);
        } else {
            BalanceRequest requestData = new BalanceRequest(clientId, clientIdHash, systemName);

            HttpService.startRequest(this, requestData, receivers.verifyReceiver);
        }
    }

    /**
     * Constructs new one-way(!) signature of msisdn and secret
     *
     * @param secret - the one we've received in sms
     * @return signature string
     */
    private String buildSignature(String secret) {
        // Two SHA-1 rounds: first over the msisdn followed by the secret, then over that hash
        // followed by the installation id. For msisdn M, secret 1234 and installation id I, the
        // result is sha1(sha1("M1234") + I).
        String msisdnHash = CardUtils.sha1(PrefsStorage.getMsisdn(this) + secret);
        return CardUtils.sha1(msisdnHash + CardUtils.getInstallationId(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 0 is the wait dialog; every other id goes to the default handling.
            case 0:
                dialog = DialogFactory.createDialog(
                        this, R.string.dialog_wait_text);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private void showLoading(boolean show) {
        // The spinner and content swap visibility. Content becomes INVISIBLE, keeping its layout
        // space, while loading, and the spinner becomes GONE afterwards.
        if (show) {
            Animation rotateAnim =
                    AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            // The rotation is loaded fresh each time and set to repeat until clearAnimation is
            // called.
            rotateAnim.setRepeatCount(Animation.INFINITE);
            progressView.startAnimation(rotateAnim);
            progressView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            progressView.clearAnimation();
            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSmsParsed(Transaction transaction) {
        // resend the stored code once the parsed message carries status 6
        if (transaction != null && transaction.getStatus() == 6) {
            // A null transaction or any other status is ignored, and an empty stored code sends
            // nothing.
            String verificationCode = PrefsStorage.getVerificationCode(this);
            if (!TextUtils.isEmpty(verificationCode)) {
                submitCode(verificationCode);
            }
        }
    }
}
