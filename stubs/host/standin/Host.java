/*
 * Stands in for: the phone the app runs on, around Robolectric. It grants the manifest's permissions as at
 * install, puts a ready SIM in, runs the IntentServices the app starts (Robolectric only records them),
 * moves texts between the app and SmsNetwork, keeps the activity back stack (starts the activities the app
 * starts, finishes and returns results the way the system does) and idles the main looper, until nothing
 * is left to do. It also brings up the stand-in servers once per JVM.
 *
 *   Host.start();                         // in @Before / at launch: servers up, fresh state, phone set up
 *   Host.launch(ManageActivity.class);    // the launcher icon
 *   ... a user action on Host.top() ...
 *   Host.settle();                        // after every action
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.graphics.Rect;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import com.android.internal.telephony.ISms;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class Host {

    /**
     * JVM-wide (the JDK's logger registry is shared by Robolectric's sandboxes): its handler stops the
     * stand-ins this class started, so a later sandbox (a test with another configuration) can take the ports.
     */
    private static final Logger OWNER = Logger.getLogger("standin.Host");
    private static SmsNetwork sms;
    private static BankServer bank;
    private static NtpServer ntp;

    /** One entry of the back stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;          // who asked for a result, or null
        final Intent intent;         // the intent it was started with
        boolean resumed, stopped;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final List<Entry> stack = new ArrayList<Entry>();
    private static final List<Intent> outside = new ArrayList<Intent>();

    private Host() {
    }

    // ------------------------------------------------------------------ setup

    /**
     * Brings up BankServer (127.0.0.1:18939) and NtpServer (127.0.0.1:123) once per JVM, resets their state,
     * forgets the back stack, and sets up this test's phone: the manifest's permissions granted, a ready SIM
     * of the app's main operator (MCC-MNC 25002), the bank configured from the app's own resources.
     */
    public static synchronized void start() {
        if (sms == null) {
            for (Handler h : OWNER.getHandlers()) {           // an earlier sandbox's stand-ins
                OWNER.removeHandler(h);
                h.close();
            }
            SmsNetwork s = new SmsNetwork();
            BankServer b = new BankServer(s);
            s.setRecipient(b::receiveSms);
            bind(b);
            NtpServer n = new NtpServer();
            try {
                n.start();
            } catch (IOException e) {
                // another run on this machine answers NTP on port 123 the same way; the app falls back anyway
                System.err.println("standin: NTP port " + NtpServer.PORT + " not available (" + e + ")");
            }
            sms = s;
            bank = b;
            ntp = n;
            OWNER.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                    b.stop();
                    n.stop();
                }
            });
        }
        bank.reset();
        sms.reset();
        ntp.offsetMillis = 0;
        stack.clear();
        outside.clear();

        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        // the radio's SMS service: without it SmsManager.getDefault() throws "Sms is not supported" (divideMessage)
        final Binder binder = new Binder();
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public int getPreferredSmsSubscription() {
                return 1;
            }

            @Override
            public IBinder asBinder() {
                return binder;                            // TelephonyManager links to its death
            }
        });
        setSimOperator("25002");
        int id = app.getResources().getIdentifier("system_name", "string", app.getPackageName());
        bank.systemName = id == 0 ? null : app.getString(id);
        id = app.getResources().getIdentifier("activation_code_length", "integer", app.getPackageName());
        bank.codeLength = id == 0 ? 4 : app.getResources().getInteger(id);
    }

    /** Binds the bank's port; waits while another run on this machine holds it. */
    private static void bind(BankServer b) {
        for (int i = 0; ; i++) {
            try {
                b.start();
                return;
            } catch (BindException e) {
                if (i == 0) {
                    System.err.println("standin: port " + BankServer.PORT + " is busy (another run?), waiting up to 3 min");
                }
                if (i >= 180) {
                    throw new IllegalStateException("port " + BankServer.PORT + " stays busy", e);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static BankServer bank() {
        return bank;
    }

    public static SmsNetwork sms() {
        return sms;
    }

    public static NtpServer ntp() {
        return ntp;
    }

    /** The SIM's operator (MCC-MNC); also picks the operator's billing number the bank confirms top-ups with. */
    public static void setSimOperator(String mccMnc) {
        shadowOf(telephony()).setSimOperator(mccMnc);
        bank.billingNumber = mccMnc.equals("25099") ? "8464" : mccMnc.equals("25001") ? "842820" : "6996";
    }

    /** The phone's own number (10 digits): the SIM's line 1, and the only address whose texts reach the app. */
    public static void setPhoneNumber(String phone10) {
        shadowOf(telephony()).setLine1Number("+7" + phone10);
        sms.devicePhone = phone10;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // ------------------------------------------------------------------ driving

    /**
     * Starts an activity as the launcher does (on an empty back stack), then settles. Returns that activity;
     * the one the user then sees is top().
     */
    public static <T extends Activity> T launch(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        T activity = cls.cast(push(cls, intent, null).activity());
        settle();
        return activity;
    }

    /** The activity on top of the back stack (the one the user sees), or null. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The back stack, bottom first. */
    public static List<Activity> activities() {
        List<Activity> list = new ArrayList<Activity>();
        for (Entry e : stack) {
            list.add(e.activity());
        }
        return list;
    }

    /** Intents the app started that no activity of its own handles (browser, mail, chooser...), oldest first. */
    public static List<Intent> outsideIntents() {
        return Collections.unmodifiableList(outside);
    }

    /** The back key on the top activity, then settles. */
    public static void back() {
        Activity a = top();
        if (a != null) {
            a.onBackPressed();
        }
        settle();
    }

    /** Lets time pass on the device (delayed posts, timeouts), then settles. */
    public static void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle();
    }

    /**
     * Runs everything pending until nothing is: the main looper's due tasks, the IntentServices the app started
     * (HttpService: synchronously, its ResultReceiver posts back to the main looper), the text the app handed to
     * SmsManager (to its recipient), the texts waiting for the phone (SMS_RECEIVED), activities started and
     * finished. Call it after each user action.
     */
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int round = 0; ; round++) {
            if (round > 1000) {
                throw new IllegalStateException("the app does not settle (endless loop of starts?)");
            }
            looper.idle();
            // one kind of work per round, most urgent first: the screen changes before texts come in,
            // as the network is slower than the phone
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                runService(service);
            } else if (!startActivities(app) && !finishActivities() && !resumeTop()
                    && sms.collect(app) == 0 && sms.deliver(app) == 0) {
                looper.idle();
                if (shadowOf(app).peekNextStartedService() == null && shadowOf(app).peekNextStartedActivity() == null
                        && !sms.hasPending() && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null) {
                    return;
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void runService(Intent intent) {
        Class<?> cls = load(intent);
        if (cls != null && IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
        } else {
            System.err.println("standin: service not run: " + intent);
        }
    }

    private static Class<?> load(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName(), true,
                    RuntimeEnvironment.getApplication().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Starts what the app asked to start, in the order it asked. */
    @SuppressWarnings("unchecked")
    private static boolean startActivities(Application app) {
        List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(r);                               // Robolectric hands them out newest first
        }
        shadowOf(app).clearNextStartedActivities();
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult r : started) {
            Class<?> cls = load(r.intent);
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                outside.add(r.intent);
                continue;
            }
            Entry caller = r.requestCode >= 0 && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
            if ((r.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).activity().getClass() == cls) {
                        while (stack.size() > i) {    // clears it and everything above it
                            Entry e = stack.remove(stack.size() - 1);
                            e.activity().finish();
                            end(e);
                        }
                        caller = null;
                        break;
                    }
                }
            }
            if (caller != null && (r.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                // as the system does: a result is never returned across a new-task launch; the caller gets
                // RESULT_CANCELED at once ("Activity is launching as a new task, so cancelling activity result")
                push((Class<? extends Activity>) cls, r.intent, null);
                shadowOf(caller.activity()).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
            } else {
                push((Class<? extends Activity>) cls, r.intent, caller);
            }
        }
        return !started.isEmpty();
    }

    private static Entry push(Class<? extends Activity> cls, Intent intent, Entry caller) {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), caller, intent);
        stack.add(e);
        e.controller.setup();
        e.resumed = true;
        if (below != null && !below.stopped && !below.activity().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
        return e;
    }

    /** Removes finished activities, handing their results to whoever asked for them. */
    private static boolean finishActivities() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            any = true;
            stack.remove(i);
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
            if (e.caller != null && stack.contains(e.caller)) {
                ShadowActivity finished = shadowOf(e.activity());
                shadowOf(e.caller.activity()).receiveResult(e.intent, finished.getResultCode(),
                        finished.getResultIntent());
            }
            end(e);
        }
        return any;
    }

    /** The activity that comes back on top resumes, unless it is finishing already. */
    private static boolean resumeTop() {
        if (stack.isEmpty()) {
            return false;
        }
        Entry top = stack.get(stack.size() - 1);
        if (top.resumed || top.activity().isFinishing()) {
            return false;
        }
        if (top.stopped) {
            top.controller.restart();                     // onRestart + onStart
            top.stopped = false;
        }
        top.controller.resume();
        top.resumed = true;
        return true;
    }

    private static void end(Entry e) {
        if (e.resumed) {
            e.controller.pause();
            e.resumed = false;
        }
        if (!e.stopped) {
            e.controller.stop();
            e.stopped = true;
        }
        e.controller.destroy();
    }

    // ------------------------------------------------------------------ what the user sees

    /**
     * The texts a user sees on an activity: TextViews and Buttons shown and on screen (not a pager's
     * off-screen page), EditTexts' text or else their hint in brackets.
     */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            if (e.getText().length() > 0) {
                texts.add("[" + e.getText() + "]");
            } else if (e.getHint() != null && e.getHint().length() > 0) {
                texts.add("[" + e.getHint() + "]");
            } else {
                texts.add("[ ]");
            }
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
