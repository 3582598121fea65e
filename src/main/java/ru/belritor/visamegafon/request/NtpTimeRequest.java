/*
 * Gets the current time from the listed NTP servers, trying them in order and stopping at the
 * first that answers. If none answers, it falls back to the device clock.
 */
package ru.belritor.visamegafon.request;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.NtpClient;

public class NtpTimeRequest implements ServerTask {

    protected static final String TAG = NtpTimeRequest.class.getSimpleName();
    private static final String[] ntpServers = {
            "0.ru.pool.ntp.org",
            "1.ru.pool.ntp.org",
            "2.ru.pool.ntp.org",
            "3.ru.pool.ntp.org",
    };

    @Override
    public Serializable execute(Context context) {
        Logger.debug(TAG, "getting time start");

        NtpClient client = new NtpClient();

        // The value is a boxed Long so it can be returned as a Serializable.
        Long serverTime = System.currentTimeMillis();

        for (String server : ntpServers) {
            Logger.debug(TAG, "try to get time from " + server);
            if (client.requestTime(server, 1000)) {
                serverTime = client.getCorrectedTime();
                Logger.debug(TAG, "server time = " + new Date(serverTime));
                break;
            }
            // The value is reset after each failed server, so if all four fail the result is the
            // device time just after the last attempt.
            serverTime = System.currentTimeMillis();
        }

        return serverTime;
    }

}
