package ru.belritor.visamegafon.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Класс для получения текущего времени по МСК
 *
 */
public class MoscowTime {

    public static long getMoscowTimeMillis(){
        // An unrecognised zone ID makes TimeZone fall back to GMT.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));

        return calendar.getTimeInMillis();
    }
}
