/*
 * Keeps the app's persistent settings and card session data as static get/set methods over one
 * private SharedPreferences file, storage_card2day, with every write committed synchronously.
 * Absent keys fall back to defaults: empty strings, 0, mostly false, null for the CVC2 and
 * verification codes, and resource strings for the PIN and autorefresh delay, the delay being read
 * from the default shared preferences instead. The isFirst methods are one-shot flags that turn
 * false on their first read. clearSessionData drops card, CVC2, notification and SMS keys;
 * clearAll also drops identity keys, while the PIN, autorefresh, delta time, first-run flags and
 * verification code survive both.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;

public class PrefsStorage {

    private static final String TAG = PrefsStorage.class.getSimpleName();

    /**
     * Context.getSharedPreferences returns the same cached instance for the same file name, so
     * calling this on each access reuses one object.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("storage_card2day", Context.MODE_PRIVATE);
    }

    /**
     * Returns true only on the very first call, storing false in the same step; no clear method
     * removes FIRST_START, so every later call returns false.
     */
    public static boolean isFirstStart(Context context) {

        boolean isFirstStart = getPrefs(context).getBoolean("FIRST_START", true);

        if (isFirstStart) {
            final SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putBoolean("FIRST_START", false);
            editor.commit();
        }

        return isFirstStart;
    }

    /**
     * Same one-shot pattern as isFirstStart under its own FIRST_INTRO_START key, so the two flags
     * flip independently.
     */
    public static boolean isFirstIntroStart(Context context) {

        boolean isFirstStart = getPrefs(context).getBoolean("FIRST_INTRO_START", true);

        if (isFirstStart) {
            final SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putBoolean("FIRST_INTRO_START", false);
            editor.commit();
        }

        return isFirstStart;
    }

    /**
     * One-shot flag under FIRST_ANIMATION, independent of the two start flags.
     */
    public static boolean isFirstAnimation(Context context) {

        boolean isFirstAnimation = getPrefs(context).getBoolean("FIRST_ANIMATION", true);

        if (isFirstAnimation) {
            final SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putBoolean("FIRST_ANIMATION", false);
            editor.commit();
        }

        return isFirstAnimation;
    }

    /**
     * Pairs merchant with SMS_DTO_CONFIRM_CODE, code with SMS_DTO_BODY, status with SMS_DTO_TYPE,
     * message with SMS_DTO_SUM and terminal with SMS_DTO_RECEIVE_NUMBER. With nothing stored it
     * yields empty strings and status 0, never null fields.
     */
    public static Transaction getSmsDto(Context context) {
        Transaction smsDto = new Transaction();

        smsDto.setMerchant(getPrefs(context).getString("SMS_DTO_CONFIRM_CODE", ""));
        smsDto.setCode(getPrefs(context).getString("SMS_DTO_BODY", ""));
        smsDto.setStatus(getPrefs(context).getInt("SMS_DTO_TYPE", 0));
        smsDto.setMessage(getPrefs(context).getString("SMS_DTO_SUM", ""));
        smsDto.setTerminal(getPrefs(context).getString("SMS_DTO_RECEIVE_NUMBER", ""));

        return smsDto;
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        Logger.debug(TAG, "setPhoneNumber = " + phoneNumber);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("phone_number", phoneNumber);
        // commit() writes to disk on the calling thread before returning; its success result is
        // ignored here, as in every setter of this class.
        editor.commit();
    }

    public static String getPhoneNumber(Context context){
       return getPrefs(context).getString("phone_number", "");
    }

    /**
     * All twelve removals go through one editor and one commit, so the session keys disappear
     * together.
     */
    public static void clearSessionData(Context context)
    {
        final SharedPreferences.Editor editor = getPrefs(context).edit();

        editor.remove("pan");
        editor.remove("holder");
        editor.remove("validate_date");
        editor.remove("CVC2_CODE");
        editor.remove("CVC2_VALID_TIMESTAMP");
        editor.remove("NOTIFICATION_ID");
        editor.remove("NOTIFICATION_SHOW");
        editor.remove("SMS_DTO_BODY");
        editor.remove("SMS_DTO_CONFIRM_CODE");
        editor.remove("SMS_DTO_RECEIVE_NUMBER");
        editor.remove("SMS_DTO_SUM");
        editor.remove("SMS_DTO_TYPE");
        editor.commit();
    }

    public static void clearAll(Context context) {
        // Two separate commits: session keys first, then identity keys and the check_pin_always
        // policy; the stored pin itself is kept.
        clearSessionData(context);

        final SharedPreferences.Editor editor = getPrefs(context).edit();

        editor.remove("phone_number");
        editor.remove("check_pin_always");
        editor.remove("client_id");
        editor.remove("client_id_hash");
        editor.remove("MSISDN");
        editor.remove("UUID");
        editor.commit();
    }

    public static void setMsisdn(Context context, String msisdn) {
        Logger.debug(TAG, "setMsisdn = " + msisdn);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("MSISDN", msisdn);
        editor.commit();
    }

    public static String getMsisdn(Context context) {
        return getPrefs(context).getString("MSISDN", "");
    }

    public static void setClientId(Context context, String clientId) {
        Logger.debug(TAG, "setClientId = " + clientId);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("client_id", clientId);
        editor.commit();
    }

    public static String getClientId(Context context) {
        return getPrefs(context).getString("client_id", "");
    }

    public static void setClientIdHash(Context context, String clientIdHash) {
        Logger.debug(TAG, "setClientIdHash = " + clientIdHash);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("client_id_hash", clientIdHash);
        editor.commit();
    }

    public static String getClientIdHash(Context context) {
        return getPrefs(context).getString("client_id_hash", "");
    }

    public static boolean isNotificationShown(Context context){
        return getPrefs(context).getBoolean("NOTIFICATION_SHOW", false);
    }

    public static void setNotificationShown(Context context, boolean isNotificationShown){
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("NOTIFICATION_SHOW", isNotificationShown);
        editor.commit();
    }

    /**
     * Boxed Integer but not null, since a missing key yields 0.
     */
    public static Integer getNotificationId(Context context){
        return getPrefs(context).getInt("NOTIFICATION_ID", 0);
    }

    public static void setPan(Context context, String pan) {
        Logger.debug(TAG, "setPAN");
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("pan", pan);
        editor.commit();
    }

    public static String getPan(Context context) {
        return getPrefs(context).getString("pan", "");
    }

    public static void setName(Context context, String name) {
        Logger.debug(TAG, "setName = " + name);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        // The holder name is stored transliterated and upper-cased in the default locale, e.g.
        // "Иван Петров" becomes "Ivan Petrov" and then "IVAN PETROV"; getName returns this stored
        // form, not the input.
        editor.putString("holder", Transliterator.transliterate(name).toUpperCase());
        editor.commit();
    }

    public static String getName(Context context) {
        return getPrefs(context).getString("holder", "");
    }

    public static void setUuid(Context context, String uuid) {
        Logger.debug(TAG, "setUUID = " + uuid);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("UUID", uuid);
        editor.commit();
    }

    public static String getUuid(Context context){
        return getPrefs(context).getString("UUID", "");
    }

    public static boolean isCheckPinAlways(Context context) {
        return getPrefs(context).getBoolean("check_pin_always", false);
    }

    public static void setCheckPinAlways(Context context, boolean checkPinAlways) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("check_pin_always", checkPinAlways);
        editor.commit();
    }

    public static String getPin(Context context) {
        // Falls back to the default_pin resource until setPin is called; neither clear method
        // removes the pin key.
        return getPrefs(context).getString("pin", context.getString(R.string.default_pin));
    }

    public static void setPin(Context context, String pin) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("pin", pin);
        editor.commit();
    }

    public static boolean isAutorefresh(Context context) {
        // Autorefresh counts as on when never set.
        return getPrefs(context).getBoolean("autorefresh", true);
    }

    public static void setAutorefresh(Context context, boolean autorefresh) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("autorefresh", autorefresh);
        editor.commit();
    }

    /**
     * Reads from the default shared preferences rather than storage_card2day, and the delay is
     * kept as a string; the same lookup runs three times, twice only for debug logging, one of
     * which dumps every entry in that file.
     */
    public static String getAutorefreshDelay(Context context) {
        Logger.debug(TAG, "DefaultSharedPreferences(context).getAll(): " +
                PreferenceManager.getDefaultSharedPreferences(context).getAll().toString());
        Logger.debug(TAG, "getAutorefreshDelay return " +
                PreferenceManager.getDefaultSharedPreferences(context).getString("autorefresh_delay", context.getResources().getString(R.string.activity_prefrence_autorefresh_delay_default_value)));
        return PreferenceManager.getDefaultSharedPreferences(context).getString("autorefresh_delay", context.getResources().getString(R.string.activity_prefrence_autorefresh_delay_default_value));
    }

    /**
     * Example: "30" gives 30, while "" or "30s" is logged and returns null, so callers must handle
     * a null result.
     */
    public static Integer getAutorefreshDelayAsInt(Context context) {
        Integer result = null;

        try {
            result = new Integer(getAutorefreshDelay(context));
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "getIntegerAutorefreshDelay parse error: " + nfe);
        }

        Logger.debug(TAG, "getIntegerAutorefreshDelay return " + (result == null ? "null" : result));

        return result;
    }

    public static String getValidateDateString(Context context){
        Logger.debug(TAG, "getValidateDateString return " + getPrefs(context).getString("validate_date", ""));
        return getPrefs(context).getString("validate_date", "");
    }

    public static void setValidateDate(Context context, String date) {
        Logger.debug(TAG, "setValidateDate = " + date);
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("validate_date", date);
        editor.commit();
    }

    /**
     * Вычисляет дату "месяц/год", смещённую на полгода от текущей,
     * и сохраняет её как validate_date
     */
    public static void calculateValidateDate(Context context){

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so 1 is added to get 1..12; the current date comes from
        // the device's default time zone.
        Integer month = calendar.get(Calendar.MONTH) + 1;
        Integer year = calendar.get(Calendar.YEAR);

        // Logs with the month as the tag and the year as the message.
        Logger.debug(month.toString(), year.toString());

        // Adds six months with a year carry: month 9 gives 15, over 12, so it becomes 3 of the
        // next year; month 6 gives exactly 12 and stays in the same year.
        if((month + 6) > 12){
            month -= 6;
            year++;
        } else {
            month += 6;
        }

        // Only the last two year digits are kept and neither part is zero-padded: month 3 with a
        // year ending in 05 is stored as "3/5", not "03/05".
        year %= 100;

        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("validate_date", month.toString().concat("/").concat(year.toString()));
        editor.commit();

        Logger.debug(TAG, "calculateValidateDate = " + month.toString().concat("/").concat(year.toString()));
    }

    public static long getDeltaTime(Context context){
        // Defaults to 0 when nothing is stored; neither clear method removes DELTA_TIME.
        return getPrefs(context).getLong("DELTA_TIME", 0);
    }

    public static void setDeltaTime(Context context, long deltaTime){

        Logger.debug(TAG, "setCvcTimestamp = " + deltaTime);

        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("DELTA_TIME", deltaTime);
        editor.commit();
    }

    public static long getCvc2ValidTimestamp(Context context){
        // 0 stands for no validity timestamp stored.
        return getPrefs(context).getLong("CVC2_VALID_TIMESTAMP", 0);
    }

    public static void setCvc2ValidTimestamp(Context context, long cvcValidTimestamp){

        Logger.debug(TAG, "setCvcTimestamp = " + cvcValidTimestamp);

        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("CVC2_VALID_TIMESTAMP", cvcValidTimestamp);
        editor.commit();
    }

    public static String getCvc2Code(Context context){
        // Unlike most string getters here, this returns null rather than "" when no CVC2 code is
        // stored.
        return getPrefs(context).getString("CVC2_CODE", null);
    }

    public static void clearCvc2(Context context){
        // Code and validity timestamp are removed in one commit, so one is not left behind without
        // the other.
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove("CVC2_CODE");
        editor.remove("CVC2_VALID_TIMESTAMP");
        editor.commit();
    }

    public static void setCvc2Code(Context context, String code){

        Logger.debug(TAG, "setCvcCode");

        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("CVC2_CODE", code);
        editor.commit();
    }

    public static String getVerificationCode(Context context){
        // Returns null when absent; only clearVerificationCode removes this key, not
        // clearSessionData or clearAll.
        return getPrefs(context).getString("VERIFICATION_CODE", null);
    }

    public static void clearVerificationCode(Context context){
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove("VERIFICATION_CODE");
        editor.commit();
    }

    public static void setVerificationCode(Context context, String code){

        Logger.debug(TAG, "setVerificationCode");

        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("VERIFICATION_CODE", code);
        editor.commit();
    }
}
