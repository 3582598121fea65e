/*
 * Drives the card screen: the card face and back, the balance, a time-limited CVC code and the
 * latest operations. Each is loaded over HttpService, and results are delivered to receivers held
 * by a CardResultReceivers object that is attached in onCreate and detached in onDestroy. onCreate
 * builds the views, restores balance, CVC flag and operation rows from a saved bundle, and fetches
 * history in portrait. onStart requests server time, onResume starts the balance and CVC timers
 * and registers the SMS receiver, and onPause cancels them again. updateCvcView redraws the CVC
 * area from the stored code, its expiry and the cvcRunning and timeRequestRunning flags, keeping a
 * spinner up while either flag is set.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.adapter.LastOperationAdapter;
import ru.belritor.visamegafon.animation.DelayedFlipListener;
import ru.belritor.visamegafon.animation.FlipAnimationListener;
import ru.belritor.visamegafon.animation.Rotate3dAnimation;
import ru.belritor.visamegafon.request.BalanceRequest;
import ru.belritor.visamegafon.request.CvcRequest;
import ru.belritor.visamegafon.request.NtpTimeRequest;
import ru.belritor.visamegafon.request.PaymentLogRequest;
import ru.belritor.visamegafon.request.TotalBalanceRequest;
import ru.belritor.visamegafon.model.EntryGroup;
import ru.belritor.visamegafon.model.Payment;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.receiver.SmsCallbackReceiver;
import ru.belritor.visamegafon.receiver.SmsParsedListener;
import ru.belritor.visamegafon.service.HttpService;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.MoscowTime;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.TelephonyHelper;
import ru.belritor.visamegafon.util.ToastUtils;
import ru.belritor.visamegafon.view.ActionBar;
import ru.belritor.visamegafon.view.CardBackView;
import ru.belritor.visamegafon.view.CardFaceView;
import ru.belritor.visamegafon.view.TutorialPopup;

/**
 * 
 * Card page activity
 * 
 */
public class CardActivity extends AnalyticsActivity implements SmsParsedListener
{
    static final String TAG = CardActivity.class.getSimpleName();
    /**
     * Together with request code 1, this result code makes onActivityResult reopen the tutorial.
     */
    private static final int TUTORIAL_RESULT_CODE = 0x02;

    // actionbar view
    private ActionBar actionBar;
    // list of operation view
    private ListView operationList;
    // cached operations from network
    private ArrayList operations;
    /**
     * Holds the operation rows while in landscape, where the visible list is emptied.
     * onSaveInstanceState copies them back so they survive a restart.
     */
    private ArrayList savedOperations;
    /**
     * Built over the same list object as operations, so that list must be changed in place and
     * never replaced, followed by notifyDataSetChanged.
     */
    private LastOperationAdapter operationAdapter;
    // view of card front side
    CardFaceView cardFaceView;
    // view of card back side
    private CardBackView cardBackView;
    // string with total balance amount
    Payment balanceStore;
    // flag - whenever cvc request is running or not
    Boolean cvcRunning = true;
    // stamp of cvc request time
    long cvcRequestTime = 0;
    // whether the tutorial popup is shown
    private boolean tutorialShown = false;
    private TextView operationTitle;
    private TextView totalBalanceText;
    private TextView balanceSumText;
    private TextView commissionText;
    TextView cvcCodeText;
    private TextView cvcValidTimeText;
    private ImageView totalProgress;
    private ImageView cvcProgress;
    private ImageView operationProgress;
    private Button getCvcButton;
    private RelativeLayout balanceTotalView;

    // define card position
    boolean frontSide = true;
    // SMS receiver
    private SmsCallbackReceiver smsReceiver;
    /**
     * Guards unregisterReceiver in onPause, which throws IllegalArgumentException for a receiver
     * that is not registered, as when no SIM was ready in onResume.
     */
    private boolean smsRegistered = false;
    // timer for cvc view refresh
    Timer cvcTimer;
    // timer for auto refresh balance
    private Timer balanceTimer;
    /**
     * Supplies the receivers passed to HttpService.startRequest for the history, CVC, time,
     * balance and total-balance results.
     */
    private CardResultReceivers httpCallbacks;

    /**
     * Set by requestTime. While true, updateCvcView shows the loading spinner whatever code is
     * stored.
     */
    Boolean timeRequestRunning = false;

    //说明：Creat方法，创建Actibity的视图，并且加载数据
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.activity_card);

        // http CallBacks object init
		//说明：httpCallbacks代表Http请求回调的接收
        httpCallbacks = new CardResultReceivers();
        // Attached before any request that uses its receivers is started below.
        httpCallbacks.attach(this);

        // prohabit orientation changes for low density devices ( portrait == 1 )
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Medium- and low-density screens are locked to portrait.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                || metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // actionbar initialization
        setupActionBar();
        // history list initialization
        setupList();
        // card initialization
        setupCard();
        // fonts initialization
        setupFonts();

		//从下面的代码可以知道，每次初始化，都是获得从1970.1.1到现在为止的历史交易记录
        Date from = new Date(0);
        // With from set to the epoch, the history request covers all operations up to this moment.
        Date to = new Date();
        Logger.debug(TAG, "getAllHistory: oldest=" + from.toGMTString() + " ; now=" + to.toGMTString());

        // The tutorial opens on first launch, or when the starting intent carries EXTRA_HINTS set
        // to true.
        if (PrefsStorage.isFirstStart(this) || getIntent().getBooleanExtra("EXTRA_HINTS", false))
        {
            showTutorial();
        }

        // show balance loading
        setBalanceLoading(true);
        // balanceStore must exist before the saved-state branch below writes into it.
        balanceStore = new Payment();

        cvcRequestTime = System.currentTimeMillis();

		//说明：判断是否保存上次设备销毁时的数据，如果有，则重新读取数据，没有，则新建数据
        if (savedInstanceState != null)
        {
            // On restore, the saved balance is shown at once unless it is still the "---"
            // placeholder, in which case the spinner is turned back on.
            setBalanceLoading(false);
            balanceStore.setText(savedInstanceState.getString("EXTRA_BALANCE"));
            // Carries over a pending CVC request. onResume may still clear it based on the stored
            // expiry.
            cvcRunning = savedInstanceState.getBoolean("EXTRA_GET_CVC_RUNNING_FLAG");

            if ("---".equals(savedInstanceState.getString("EXTRA_BALANCE")))
            {
                setBalanceLoading(true);
            }
            showBalance(balanceStore.getText());

            // Appends the rows that onSaveInstanceState stored under this key into the adapter's
            // list.
            operations.addAll((Collection) savedInstanceState.getSerializable("EXTRA_LAST_OPERATION"));

            if (savedInstanceState.getBoolean("STATE_TUTORIAL_SHOW"))
            {
                showTutorial();
            }
        }
        else
        {
			//第一次初始化的时候，没有余额，所以就用"---"做占位符
            balanceStore.setText("---");
            // First start: "---" marks the balance as not yet known, and showBalance skips the
            // total line for it.
            setBalanceLoading(true);
        }

        // Get history for card operations in portrait mode
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // History is fetched only when nothing was restored, so rows saved before a rotation
            // are reused instead of requested again.
            if (operations.isEmpty())
            {
                setOperationLoading(true);

                HttpService.startRequest(this, new PaymentLogRequest(PrefsStorage.getClientId(this),
                        PrefsStorage.getClientIdHash(this), getString(R.string.system_name), from, to),
                        httpCallbacks.historyReceiver);
            }
            else
            {
                // Restored rows need no request, so the title is shown and the spinner hidden
                // directly.
                operationTitle.setVisibility(View.VISIBLE);
                operationProgress.setVisibility(View.GONE);
            }
        }
        // landscape: keep operations aside and show an empty list
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Clearing savedOperations first keeps rows stashed earlier from being duplicated.
            // onSaveInstanceState restores from here before the next save.
            savedOperations.clear();
            savedOperations.addAll(operations);
            operations.clear();
            operationAdapter.notifyDataSetChanged();
        }
    }

    //说明：从Stoped==》Started：此阶段是可见但不对用户可用
    @Override
    protected void onStart()
    {
        // Runs each time the screen becomes visible. requestTime sets timeRequestRunning, which
        // holds the CVC area in its loading state.
        requestTime();

        super.onStart();

    }

    // store card state before restarts
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate.
        outState.putString("EXTRA_BALANCE", balanceStore.getText());
        outState.putBoolean("EXTRA_GET_CVC_RUNNING_FLAG", cvcRunning);

        // In landscape the visible list is empty, so the stashed rows are put back first;
        // otherwise the saved bundle would hold no history.
        if (operations.isEmpty())
        {
            operations.addAll(savedOperations);
            operationAdapter.notifyDataSetChanged();
        }
        outState.putSerializable("EXTRA_LAST_OPERATION", operations);

        outState.putBoolean("STATE_TUTORIAL_SHOW", tutorialShown);
    }

    /**
     * 
     *  when activity goes to background
     * 
     */
    @Override
    protected void onPause()
    {
        // onSaveInstanceState stores this flag, so clearing it here means a save made after
        // pausing records no open tutorial.
        tutorialShown = false;
        // unregister sms receiver
        if (smsReceiver != null && smsRegistered)
        {
            unregisterReceiver(smsReceiver);
            Logger.debug(TAG, "onPause: unregister smsReceiver if smsReceiver != null");
            smsRegistered = false;
        }
        // cancel balance updating
        if (balanceTimer != null)
        {
            // A cancelled Timer cannot be scheduled again, which is why startBalanceTimer and
            // startCvcTimer always build a new one.
            balanceTimer.cancel();
            Logger.debug(TAG, "onPause: balanceTimer.cancel");
        }
        // cancel cvc view updating
        if (cvcTimer != null)
        {
            cvcTimer.cancel();
            Logger.debug(TAG, "onPause: cvcTimer.cancel");
        }
        super.onPause();
    }

    /**
     * 
     *  when activity returns from background
     * 
     */
    @Override
    protected void onResume()
    {
        // refresh balance periodically or once
        if (PrefsStorage.isAutorefresh(this))
        {
            // With autorefresh on, startBalanceTimer schedules BalanceRefreshTimerTask; otherwise
            // the balance is requested just once.
            startBalanceTimer();
        }
        else
        {
            requestBalance();
        }

        // Restarted on every resume because onPause cancelled it.
        startCvcTimer();
        // The holder name is reread from preferences on each resume, so a change saved while the
        // screen was paused shows up.
        cardBackView.setHolderText(PrefsStorage.getName(this));
        cardFaceView.setHolderText(PrefsStorage.getName(this));

        // activate SMS receiver
        if (TelephonyHelper.isSimReady(this))
        {
            // A new receiver is registered only when the SIM is ready, and smsRegistered records
            // that for onPause.
            smsReceiver = new SmsCallbackReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
            registerReceiver(smsReceiver, filter);
            smsRegistered = true;
        }

        // now is Moscow time plus the stored correction delta, the same clock that updateCvcView
        // uses.
        long now = MoscowTime.getMoscowTimeMillis() + PrefsStorage.getDeltaTime(this);
        long validTime = getCvcValidTimestamp();
        long millisUntilFinished = validTime - now;
        String cvcCode = PrefsStorage.getCvc2Code(this);
        // A stored, non-hint code that has not expired ends the running state, and so does any
        // expired code. For example, an expiry 30 s ahead with a code stored gives false. With no
        // code and the expiry still ahead, cvcRunning keeps its value from onCreate, the bundle or
        // requestCvc.
        if (cvcCode != null && !cvcCode.equals("") && !cvcCode.equals(getString(R.string.activity_card_cvc_hint))
                && millisUntilFinished >= 0)
        {
            cvcRunning = false;
        }
        if (millisUntilFinished < 0)
        {
            cvcRunning = false;
        }

        // Draws the CVC area from the flags just settled.
        updateCvcView();

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the attach call in onCreate.
        httpCallbacks.detach();
        super.onDestroy();
    }

    // ------------------------
    // Action Bar custom view
    //
    private void setupActionBar()
    {
        // Only the history and settings buttons show, and history clicks are handled by this
        // activity itself.
        actionBar = (ActionBar) findViewById(R.id.card_actionbar);
        actionBar.setTitleText(R.string.activity_card_title);

        actionBar.setBackButtonVisibility(false);
        actionBar.setInfButtonVisibility(false);
        actionBar.setShareButtonVisibility(false);

        actionBar.setHistoryButtonVisibility(true);
        actionBar.setSettingsButtonVisibility(true);
        actionBar.setOnSettingsButtonClick(new CardSettingsClickListener(this));
        actionBar.setOnHistoryButtonClick(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 combined with TUTORIAL_RESULT_CODE reopens the tutorial.
        if (requestCode == 1 && resultCode == TUTORIAL_RESULT_CODE)
        {
            showTutorial();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     *  screen with operation list
     * 
     */
    private void setupList()
    {
        operationList = (ListView) findViewById(R.id.last_operation_list);
        // Inflated with no parent because it becomes a list header. The CVC, deposit and transfer
        // buttons live inside it, so they are looked up on the header and not on the activity.
        View header = getLayoutInflater().inflate(R.layout.card_header, null);

        // Both lists are created here, before onCreate restores or fetches rows into operations.
        operations = new ArrayList<EntryGroup>();
        savedOperations = new ArrayList<EntryGroup>();

        operationAdapter = new LastOperationAdapter(this, operations);

        getCvcButton = (Button) header.findViewById(R.id.card_get_cvc);
        getCvcButton.setOnClickListener(new CardAddClickListener(this));
        header.findViewById(R.id.card_deposit).setOnClickListener(new DepositClickListener(this));
        header.findViewById(R.id.card_transfer).setOnClickListener(new TransferClickListener(this));

        // Header and footer are added before setAdapter, which older ListView versions require.
        operationList.addHeaderView(header);
        operationList.setHeaderDividersEnabled(false);

        // The footer spacer, as tall as the balance-view padding dimension, is added only in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // add bottom padding;
            View bottomPadding = new View(this);
            bottomPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.activity_card_balance_view_padding)));
            operationList.addFooterView(bottomPadding);
        }

        operationList.setAdapter(operationAdapter);

        operationProgress = (ImageView) findViewById(R.id.last_operation_progress);

        balanceTotalView = (RelativeLayout) findViewById(R.id.card_balance_total_view);
        balanceTotalView.setOnClickListener(new CardActionClickListener(this));
        totalBalanceText = (TextView) findViewById(R.id.card_balance_total_text);
        balanceSumText = (TextView) findViewById(R.id.card_balance_sum_text);
        cvcCodeText = (TextView) findViewById(R.id.card_cvc_code_text);
        cvcValidTimeText = (TextView) findViewById(R.id.card_cvc_validtime_text);
        commissionText = (TextView) findViewById(R.id.card_balance_commission_text);

        totalProgress = (ImageView) findViewById(R.id.card_total_progress);
        cvcProgress = (ImageView) findViewById(R.id.card_cvc_progress);
        operationTitle = (TextView) findViewById(R.id.last_operation_title);
        // The title stays hidden until rows are shown or restored.
        operationTitle.setVisibility(View.GONE);
    }

    /**
     * 
     *  first screen with the card image
     * 
     */
    private void setupCard()
    {
        View cardBackground = findViewById(R.id.card_view_bg);

        // Face and back get the same number, holder and expiry from preferences, and the back
        // starts hidden.
        cardFaceView = (CardFaceView) findViewById(R.id.card_view);
        cardFaceView.setNumberText(PrefsStorage.getPan(this));
        cardFaceView.setHolderText(PrefsStorage.getName(this));
        cardFaceView.setValidDateText(PrefsStorage.getValidateDateString(this));
        cardFaceView.setNumberCopyEnabled(this, true);

        cardBackView = (CardBackView) findViewById(R.id.card_back_view);
        cardBackView.setNumberText(PrefsStorage.getPan(this));
        cardBackView.setHolderText(PrefsStorage.getName(this));
        cardBackView.setValidDateText(PrefsStorage.getValidateDateString(this));
        cardBackView.setVisibility(View.GONE);

        cardBackground.bringToFront();

        // Tapping the face starts the flip.
        cardFaceView.setOnClickListener(new CardFlipClickListener(this));
    }

    private void setupFonts()
    {
        Typeface lightFont = FontCache.getFont(this, "Roboto-Light");

        totalBalanceText.setTypeface(lightFont);
        balanceSumText.setTypeface(lightFont);
        cvcCodeText.setTypeface(lightFont);
        operationTitle.setTypeface(lightFont);
        cvcValidTimeText.setTypeface(lightFont);
        getCvcButton.setTypeface(lightFont);

        TextView t = (TextView) findViewById(R.id.card_balance_total_label);
        t.setTypeface(lightFont);

        t = (TextView) findViewById(R.id.card_cvc_code_label);
        t.setTypeface(lightFont);

        t = (TextView) findViewById(R.id.card_balance_commission_text);
        t.setTypeface(lightFont);

    }

    /**
     * 
     *  starts flip animation of the currently visible card side
     * 
     */
    final void flipCard(float start, float end)
    {
        // The rotation pivots on the face view's centre whichever side is animated, and fillAfter
        // keeps the end angle applied. FlipAnimationListener receives frontSide as it is at this
        // moment.
        float centerX = cardFaceView.getWidth() / 2.0f;
        float centerY = cardFaceView.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500L);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(frontSide, cardFaceView, cardBackView));

        if (frontSide)
        {
            cardFaceView.startAnimation(rotation);
        }
        else
        {
            cardBackView.startAnimation(rotation);
        }

    }

    /**
     *  starts flip animation of the card face
     * 
     */
    final void flipToFront(float start, float end)
    {
        // Always animates the face view, whatever frontSide holds, and gives DelayedFlipListener a
        // fixed true.
        float centerX = cardFaceView.getWidth() / 2.0f;
        float centerY = cardFaceView.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500L);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DelayedFlipListener(true, cardFaceView, cardBackView));

        cardFaceView.startAnimation(rotation);
    }

    /**
     *  posts the tutorial popup runnable to the content view
     * 
     */
    private void showTutorial()
    {
        // Posting to the content view defers the work to a later main-thread pass, after the view
        // hierarchy is attached.
        findViewById(android.R.id.content).post(new CardActionRunnable(this));
    }

    /**
     * 
     * shows the tutorial popup
     * 
     */
    final void showTutorialPopup()
    {
        // Set before the popup opens, so a state save while it is up restores it through
        // STATE_TUTORIAL_SHOW.
        tutorialShown = true;
        TutorialPopup popup = (TutorialPopup) getLayoutInflater().inflate(R.layout.tutorial_popup, null);

        // The popup is anchored to the card's root view, and TutorialPopupCallback receives this
        // activity.
        popup.setAnchor(popup, findViewById(R.id.activity_card_root));
        popup.setPostPopupsCallback(new TutorialPopupCallback(this));
        popup.toggle();
    }

    /**
     * 
     *  cvc get button action
     * 
     */
    final void requestCvc()
    {
        // show cvc is being requested

        Logger.debug(TAG, "getCvcCode");
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Android_Get_CVC_Click", "Android_Get_CVC_Click", "click", null);

        // Setting cvcRunning before updateCvcView switches the CVC area to its spinner at once.
        cvcRequestTime = System.currentTimeMillis();
        cvcRunning = true;

        // set cvc view to initial state: Loading ..
        updateCvcView();

        // The result goes to cvcReceiver.
        HttpService.startRequest(this, new CvcRequest(PrefsStorage.getClientId(this),
                PrefsStorage.getClientIdHash(this), getString(R.string.system_name)),
                httpCallbacks.cvcReceiver);

    }

    /**
     * 
     * switches balance views between the loading progress and the balance values
     * 
     * @param isLoading when == {@code true} the loading progress will be displayed
     */
    final void setBalanceLoading(boolean isLoading)
    {
        // Spinner and balance texts are swapped as a set. The rotate animation repeats until the
        // false branch clears it.
        if (isLoading)
        {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            anim.setRepeatCount(Animation.INFINITE);
            totalProgress.startAnimation(anim);
            totalProgress.setVisibility(View.VISIBLE);

            totalBalanceText.setVisibility(View.GONE);
            balanceSumText.setVisibility(View.GONE);
            commissionText.setVisibility(View.GONE);

        }
        else
        {
            totalProgress.clearAnimation();
            totalProgress.setVisibility(View.GONE);

            totalBalanceText.setVisibility(View.VISIBLE);
            balanceSumText.setVisibility(View.VISIBLE);
            commissionText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 
     *  switches cvc views between the loading progress and the cvc values
     * 
     */
	//说明：展示Cvc申请的过程--》申请--》成功
    private void setCvcLoading(boolean isLoading)
    {
        if (isLoading)
        {
            //旋转动画
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            anim.setRepeatCount(Animation.INFINITE);
            cvcProgress.startAnimation(anim);
            cvcProgress.setVisibility(View.VISIBLE);

            cvcCodeText.setVisibility(View.GONE);
            cvcValidTimeText.setVisibility(View.GONE);
            getCvcButton.setVisibility(View.GONE);

        }
        else
        {
            // getCvcButton is hidden in both branches; only setCvcHint(true) shows it.
            cvcProgress.clearAnimation();
            cvcProgress.setVisibility(View.GONE);
            getCvcButton.setVisibility(View.GONE);

            cvcCodeText.setVisibility(View.VISIBLE);
            cvcValidTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 
     *  when operation list was requested
     * 
     */
    final void setOperationLoading(boolean isLoading)
    {
        // The true branch only starts the rotation and leaves visibility as the layout set it. The
        // false branch stops and hides the spinner.
        if (isLoading)
        {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            anim.setRepeatCount(Animation.INFINITE);
            operationProgress.startAnimation(anim);
        }
        else
        {
            operationProgress.clearAnimation();
            operationProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 
     * request time from http server
     */
    protected void requestTime()
    {
        Logger.debug(TAG, "getTime");
        // Set before the request starts, so every updateCvcView from now on shows the spinner.
        timeRequestRunning = true;

        HttpService.startRequest(this, new NtpTimeRequest(), httpCallbacks.timeReceiver);
    }

    /**
     * initiates balance request over http
     * 
     */
	//说明：发送余额查询请求
    final void requestBalance()
    {
        Logger.info(TAG, "getBalance");
        String clientId = PrefsStorage.getClientId(this);
        String idHash = PrefsStorage.getClientIdHash(this);
        String systemName = getString(R.string.system_name);

        // Two requests go out together: the balance result goes to balanceReceiver and the
        // total-balance result goes to cvcStatusReceiver.
        HttpService.startRequest(this, new BalanceRequest(clientId, idHash, systemName), httpCallbacks.balanceReceiver);
        HttpService.startRequest(this, new TotalBalanceRequest(clientId, idHash, systemName),
                httpCallbacks.cvcStatusReceiver);
    }

    /**
     * 
     * get cvc validity time
     * 
     * @return timestamp until which the cvc is valid
     */
    final long getCvcValidTimestamp()
    {
        // Compared against the corrected Moscow time in updateCvcView and onResume, so both values
        // must share one time base.
        return PrefsStorage.getCvc2ValidTimestamp(this);
    }

    /**
     * 
     * @param millisUntilFinished
     * @return minutes part of cvc expiration time
     */
    private int getMinutesPart(long millisUntilFinished)
    {
        // Minutes within the current hour. 125,000 ms gives 2, and 3,725,000 ms (62 min 5 s) also
        // gives 2 because of the % 60.
        return (int) ((millisUntilFinished / (1000 * 60)) % 60);
    }

    /**
     * 
     * @param millisUntilFinished
     * @return total seconds until cvc expires
     */
    private int getSecondsTotal(long millisUntilFinished)
    {
        // Whole seconds, truncated: 59,999 ms gives 59.
        return (int) (millisUntilFinished / 1000);
    }

    /**
     * 
     *  starts the timer that refreshes the cvc view
     * 
     */
    final void startCvcTimer()
    {
        long validTime = getCvcValidTimestamp();
        Logger.debug(TAG, "validTime = " + validTime);

        // Any running timer is cancelled first, so two tasks never tick at once.
        if (cvcTimer != null)
        {
            cvcTimer.cancel();
            cvcTimer = null;
        }
        cvcTimer = new Timer();
        // Created on the calling thread, so it is bound to that thread's Looper.
        // launching runnable for cvc counter ( dealy is 1 sec)
        cvcTimer.schedule(new CvcExpiryTimerTask(this, new Handler()), 0, 1000L);
    }

    /**
     * 
     *  timer for periodic balance autoupdate
     * 
     */
    private void startBalanceTimer()
    {
        Logger.debug(TAG, "startBalanceTimer");
        if (balanceTimer != null)
        {
            balanceTimer.cancel();
            balanceTimer = null;
        }

        Integer delay = PrefsStorage.getAutorefreshDelayAsInt(this);
        // A delay of 0, or one that is not a number, turns autorefresh off. The old timer is
        // already cancelled above, so no refresh runs. Any other value is in seconds.
        if (delay == null || delay == 0)
            return;

        // Ticks start immediately and then repeat every delay seconds; a delay of 60 gives a
        // period of 60,000 ms. The Handler is created on the calling thread.
        balanceTimer = new Timer();
		//说明：每隔delay（单位秒）执行一次BalanceRefreshTimerTask
        balanceTimer.schedule(new BalanceRefreshTimerTask(this, new Handler()), 0, delay * 1000);
    }

    /**
     * 
     * @param groups list of operation groups
     */

    //显示该卡的最新的5条交易记录
    final void showOperations(List groups)
    {
        // Replaces the shown rows with at most five entries. It walks the groups from last to
        // first and takes entries from the start of each group after sorting.
        operations.clear();
        sortOperations(groups);
        List mostRecentItems = new ArrayList();

        // show 5 last payments
        int groupCount = groups.size();
        // The loop runs while fewer than six items are gathered, but itemsNeeded never exceeds
        // five minus the count, so once five are in, later groups add empty sublists. Example:
        // group sizes 4 and 3 give 3 entries from the last group, then 2 from the first.
        for (int i = groupCount - 1; mostRecentItems.size() < 6 && i > -1; --i)
        {
            // itemsNeeded is the smaller of the group's size and the slots left out of five.
            int itemsNeeded = 5 - mostRecentItems.size() > ((EntryGroup) groups.get(i)).getEntries().size() ? ((EntryGroup) groups
                    .get(i)).getEntries().size()
                    : 5 - mostRecentItems.size();
            mostRecentItems.addAll(((EntryGroup) groups.get(i)).getEntries().subList(0, itemsNeeded));
        }

        // show list title
        if (mostRecentItems.size() > 0)
        {
            operationTitle.setVisibility(View.VISIBLE);
        }

        operations.addAll(mostRecentItems);
		//刷新adaptor
        operationAdapter.notifyDataSetChanged();
    }

    final void sortOperations(List groups)
    {
        for (EntryGroup e : (List<EntryGroup>) groups)
        {
            // Each group's entries are sorted in place with CardDateComparator, and the order of
            // the groups is left as given.
            Collections.sort(e.getEntries(), new CardDateComparator(this));
        }
    }

    private void setValidDate(Date date)
    {
        // Formats as two-digit month, slash, two-digit year; the result is saved to preferences
        // and shown on both card sides.
        SimpleDateFormat format = new SimpleDateFormat("MM/yy");
        PrefsStorage.setValidateDate(this, format.format(date));
        cardFaceView.setValidDateText(format.format(date));
        cardBackView.setValidDateText(format.format(date));
    }

    final void showBalance(String balance)
    {
        // An empty or null balance shows the http_error toast and leaves the texts as they were.
        if (TextUtils.isEmpty(balance))
        {
            ToastUtils.showToast(this, R.string.http_error);
        }
        else
        {
            // An exact "0.00" shows the zero string resource. A value ending in "00" drops the
            // last three characters of the formatted sum, the comma and both zeros, so "150.00"
            // becomes "150,00" and then "150". Other values keep their decimals.
            if ("0.00".equals(balance))
            //余额为0的时候
            {
                balanceSumText.setText(getResources().getString(R.string.activity_card_sum_zero_format_string));
            }
            else if ("00".equals(balance.substring(balance.length() - 2, balance.length())))
            //余额以“00”结尾的时候
            {
                balanceSumText
                        .setText(String.format(getResources().getString(R.string.activity_card_sum_format_string),
                                formatSum(balance).substring(0, formatSum(balance).length() - 3)));
            }
            else
            {
                balanceSumText.setText(String.format(getResources()
                        .getString(R.string.activity_card_sum_format_string), formatSum(balance)));
            }

            // The "---" placeholder reaches the sum line as an empty string, since formatSum
            // cannot parse it, and skips the total line entirely.
            if (!balance.equals("---") )
            {
                // The total line shows the amount derived by formatBalance, not the raw balance.
                String totalBalance = formatBalance(balance);
                if ("00".equals(totalBalance.substring(totalBalance.length() - 2, totalBalance.length())))
                {
                    totalBalanceText
                            .setText(String.format(getResources().getString(
                                    R.string.activity_card_balance_format_string), totalBalance));
                }
                else
                {
                    totalBalanceText
                            .setText(String.format(getResources().getString(
                                    R.string.activity_card_balance_format_string), totalBalance));
                }
            }
        }
    }

    private String formatSum(String amount)
    {
        // Uses a comma as the decimal separator and the default locale's grouping, so "12.5"
        // becomes "12,50". Text that Double.valueOf rejects yields an empty string.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", symbols);
        String formatted = "";

        try
        {
            formatted = decimalFormat.format(Double.valueOf(amount));
        }
        catch (NumberFormatException e)
        {
        }

        return formatted;
    }

    private String formatBalance(String amount)
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", symbols);
        // The net amount is 0.985 times the balance minus 5.0, and anything below 10 shows as
        // zero. For example, 1000 gives 980,00, while 12 gives 6.82 and so shows 0,00. Unlike
        // formatSum, an unparsable amount throws NumberFormatException here.
        Double netAmount = Double.valueOf(amount) * 0.985 - 5.0;
        return decimalFormat.format(netAmount < 10.0 ? 0.0 : netAmount);
    }

    private void setCvcHint(boolean isHint)
    {
        // The hint state shows the get-CVC button and writes the hint into the code view while
        // hiding it. The other state shows the code and validity views and hides the spinner
        // without clearing its animation.
        if (isHint)
        {
            cvcCodeText.setText(getString(R.string.activity_card_cvc_hint));

            cvcProgress.clearAnimation();
            cvcProgress.setVisibility(View.GONE);
            getCvcButton.setVisibility(View.VISIBLE);

            cvcCodeText.setVisibility(View.GONE);
            cvcValidTimeText.setVisibility(View.GONE);
        }
        else
        {
            getCvcButton.setVisibility(View.GONE);
            cvcCodeText.setVisibility(View.VISIBLE);
            cvcValidTimeText.setVisibility(View.VISIBLE);

            cvcProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 
     *  execute when a new sms is received
     * 
     */
    @Override
    public void onSmsParsed(Transaction transaction)
    {
        Logger.debug(TAG, "onMessageRecieve");

        // Only transactions with status 3 affect this screen, and they end the CVC wait.
        if (transaction.getStatus() == 3)
        {
            onCvcSmsReceived();
        }
    }

    /**
     * 
     * update displayed cvc
     * 
     */
    final void updateCvcView()
    {
        // current moscow time
        long now = MoscowTime.getMoscowTimeMillis() + PrefsStorage.getDeltaTime(this);//时间修正
        // cvc expiration time
        long validTime = getCvcValidTimestamp();
		//标记，cvc还有多长时间有效
        long millisUntilFinished = validTime - now;

        // The code is shown only when it has not expired and neither request is pending. With
        // minutes part 0, the remaining time is given in seconds: 45,000 ms shows 45, and
        // 3,630,000 ms also has minutes part 0 and shows 3630.
        if (millisUntilFinished >= 0 && !cvcRunning && !timeRequestRunning)
        {
            if (getMinutesPart(millisUntilFinished) == 0)
            {
                setCvcLoading(false);

                String cvcCode = PrefsStorage.getCvc2Code(this);
                if (cvcCode != null && !cvcCode.equals("") && !cvcCode.equals(getString(R.string.activity_card_cvc_hint)))
                {
                    // show remaining seconds
                    cvcValidTimeText
                            .setText(String
                                    .format(getString(R.string.activity_card_cvc_valid_time_format_string_second),
                                            getSecondsTotal(millisUntilFinished)));
                    cvcCodeText.setText(cvcCode);

                    cardBackView.setCvcText(cvcCode);
                }
            }
            else if (millisUntilFinished > 0)
            {
                // get cvc2 from Preferences
                String cvcCode = PrefsStorage.getCvc2Code(this);

                // A stored code other than the hint text is shown with its minutes left; without
                // one, the get-CVC button comes back.
                if (cvcCode != null && !cvcCode.equals("") && !cvcCode.equals(getString(R.string.activity_card_cvc_hint)))
                {
                    setCvcLoading(false);
                    cvcValidTimeText.setText(String.format(getString(R.string.activity_card_cvc_valid_time_format_string),
                            getMinutesPart(millisUntilFinished)));
                    cvcCodeText.setText(cvcCode);

                    cardBackView.setCvcText(cvcCode);
                }
                else
                {
                    setCvcLoading(false);
                    setCvcHint(true);
                }
            }
        }
        else if (!cvcRunning && !timeRequestRunning)
        {
            // Expired with nothing pending: the button is offered again.
            setCvcHint(true);
        }
        else
        {
            // A pending CVC or time request keeps the spinner showing.
            setCvcLoading(true);
        }
    }

    /**
     * 
     *  stops the cvc loading state and updates the cvc view
     * 
     */
    private void onCvcSmsReceived()
    {
        // Clearing the flag lets updateCvcView show the stored code instead of the spinner.
        cvcRunning = false;
        updateCvcView();
    }

}
