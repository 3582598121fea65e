/*
 * Stands in for: the phone network's SMS service. Texts the stand-ins send reach the app the way a phone
 * delivers them (an android.provider.Telephony.SMS_RECEIVED broadcast with GSM SMS-DELIVER "pdus", UCS2,
 * long texts split with a concatenation header); texts the app sends with SmsManager (recorded by
 * Robolectric's ShadowSmsManager) go to their recipient (the operator's billing numbers, answered by the
 * BankServer) and their sent/delivered PendingIntents fire as the radio would fire them, the delivered one
 * with the network's status report.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SmsNetwork {

    /** One text message. to/from: a short number or a phone10; null stands for the device. */
    public static class Sms {
        public final String from, to, text;

        Sms(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }

        @Override
        public String toString() {
            return from + " -> " + to + ": " + text;
        }
    }

    /** Receives the texts the device sends to a number. */
    public interface Recipient {
        void receiveSms(String from, String to, String text);
    }

    private final ConcurrentLinkedQueue<Sms> toDevice = new ConcurrentLinkedQueue<Sms>();
    private final List<Sms> log = Collections.synchronizedList(new ArrayList<Sms>());
    private volatile Recipient recipient;
    /** The device's own phone10; null: every text the stand-ins send reaches the device. */
    public volatile String devicePhone;
    /** While true, texts for the device wait in the network (a test of "no SMS came"). */
    public volatile boolean held;
    private static int reference;

    public void setRecipient(Recipient r) {
        recipient = r;
    }

    public void reset() {
        toDevice.clear();
        log.clear();
        devicePhone = null;
        held = false;
    }

    /** Every text that went through the network, oldest first. */
    public List<Sms> log() {
        synchronized (log) {
            return new ArrayList<Sms>(log);
        }
    }

    /** Called by the stand-ins (any thread): queues a text for delivery. */
    public void send(String from, String to, String text) {
        Sms sms = new Sms(from, to, text);
        log.add(sms);
        if (to == null || devicePhone == null || devicePhone.equals(to)) {
            toDevice.add(sms);
        }
    }

    public boolean hasPending() {
        return !held && !toDevice.isEmpty();
    }

    /** Main thread: broadcasts every queued text to the app as SMS_RECEIVED. Returns how many. */
    public int deliver(Context context) {
        int n = 0;
        if (held) {
            return 0;
        }
        for (Sms sms; (sms = toDevice.poll()) != null; n++) {
            Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
            intent.putExtra("pdus", pdus(sms.from, sms.text));
            intent.putExtra("format", "3gpp");
            context.sendBroadcast(intent);
        }
        return n;
    }

    /**
     * Main thread: takes the text the app last handed to SmsManager (if any), passes it to the recipient
     * and fires its sent and delivered PendingIntents with RESULT_OK, the delivered one with a status report
     * saying it arrived. Returns how many texts it took.
     */
    public int collect(Context context) {
        ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams p = shadow.getLastSentTextMessageParams();
        if (p == null) {
            return 0;
        }
        shadow.clearLastSentTextMessageParams();
        log.add(new Sms(devicePhone, p.getDestinationAddress(), p.getText()));
        fire(context, p.getSentIntent(), null);
        Recipient r = recipient;
        if (r != null) {
            r.receiveSms(devicePhone, p.getDestinationAddress(), p.getText());
        }
        fire(context, p.getDeliveryIntent(), new Intent().putExtra("format", "3gpp")
                .putExtra("pdu", statusReport(p.getDestinationAddress(), 0)));
        return 1;
    }

    private static void fire(Context context, PendingIntent pi, Intent extras) {
        if (pi != null) {
            try {
                pi.send(context, Activity.RESULT_OK, extras);
            } catch (PendingIntent.CanceledException e) {
                // nobody waits for it
            }
        }
    }

    // ------------------------------------------------------------------ GSM 03.40 SMS-DELIVER PDUs

    /** The PDUs of one text: UCS2, one part if it fits 140 octets, else parts of 67 chars with a UDH. */
    public static Object[] pdus(String from, String text) {
        List<String> parts = new ArrayList<String>();
        if (text.length() <= 70) {
            parts.add(text);
        } else {
            for (int i = 0; i < text.length(); ) {
                int end = Math.min(text.length(), i + 67);
                if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) {
                    end--;
                }
                parts.add(text.substring(i, end));
                i = end;
            }
        }
        int ref;
        synchronized (SmsNetwork.class) {
            ref = ++reference & 0xff;
        }
        Object[] pdus = new Object[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            pdus[i] = pdu(from, parts.get(i), parts.size() > 1 ? new int[] {ref, parts.size(), i + 1} : null);
        }
        return pdus;
    }

    static byte[] pdu(String from, String text, int[] concat) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                                  // no SMSC address
        out.write(concat == null ? 0x04 : 0x44);          // SMS-DELIVER, no more messages, UDHI if parts
        address(out, from);
        out.write(0x00);                                  // TP-PID
        out.write(0x08);                                  // TP-DCS: UCS2
        timestamp(out);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        if (concat == null) {
            out.write(ud.length);
        } else {
            out.write(ud.length + 6);
            out.write(new byte[] {5, 0, 3, (byte) concat[0], (byte) concat[1], (byte) concat[2]}, 0, 6);
        }
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    /** The SMS-STATUS-REPORT for a text sent to `to`: TP-ST 0 it arrived, 0x40 and up it never will. */
    public static byte[] statusReport(String to, int status) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                                  // no SMSC address
        out.write(0x06);                                  // SMS-STATUS-REPORT, no more messages
        out.write(0x00);                                  // TP-MR
        address(out, to);
        timestamp(out);                                   // TP-SCTS
        timestamp(out);                                   // TP-DT
        out.write(status);
        return out.toByteArray();
    }

    private static void address(ByteArrayOutputStream out, String number) {
        if (!number.matches("\\+?\\d+")) {                // alphanumeric sender ("beeline"): GSM 7-bit packed
            byte[] packed = pack7(number);
            out.write((number.length() * 7 + 3) / 4);     // useful semi-octets
            out.write(0xD0);
            out.write(packed, 0, packed.length);
        } else {
            boolean intl = number.startsWith("+");
            String digits = intl ? number.substring(1) : number;
            out.write(digits.length());
            out.write(intl ? 0x91 : 0x81);
            String d = digits.length() % 2 == 0 ? digits : digits + "F";
            for (int i = 0; i < d.length(); i += 2) {     // swapped semi-octets
                out.write((Character.digit(d.charAt(i + 1), 16) << 4) | Character.digit(d.charAt(i), 16));
            }
        }
    }

    private static void timestamp(ByteArrayOutputStream out) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int[] scts = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), 0};
        for (int v : scts) {
            out.write(((v % 10) << 4) | (v / 10));
        }
    }

    /** GSM 7-bit packing; letters, digits and space have their ASCII codes in the GSM default alphabet. */
    static byte[] pack7(String s) {
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int v = s.charAt(i) & 0x7f;
            int bit = i * 7;
            out[bit / 8] |= (byte) (v << (bit % 8));
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (v >> (8 - bit % 8));
            }
        }
        return out;
    }
}
