/*
 * Checks that an exception nobody catches, thrown on a new thread, reaches CrashServer as a posted
 * form. The test starts the server, empties FORMS, lets a worker die, then waits for a form and
 * checks its path, the raw report's header lines and exception text, and that the userID, contact
 * and description fields are present.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CrashServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionReachesCrashService() throws Exception {
        CrashServer.start();
        // Emptied first so that get(0) below is the form this test caused, not one left from an
        // earlier test.
        CrashServer.FORMS.clear();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("сбой в приложении");
        });
        worker.start();
        worker.join();
        // Waits at most 200 × 50 ms, about 10 s, because the form can arrive after join returns;
        // it stops as soon as one is there. If none comes, get(0) throws and the test fails.
        for (int i = 0; i < 200 && CrashServer.FORMS.isEmpty(); i++) {
            Thread.sleep(50);
        }

        Map<String, String> form = CrashServer.FORMS.get(0);
        assertEquals("/api/2/apps/card-app/crashes", form.get("path"));
        String raw = form.get("raw");
        assertTrue(raw, raw.startsWith("Package: ru.belritor.visamegafon\nVersion: 1\nAndroid: "));
        assertTrue(raw, raw.contains("\nManufacturer: "));
        assertTrue(raw, raw.contains("\nModel: "));
        assertTrue(raw, raw.contains("\nDate: "));
        assertTrue(raw, raw.contains("IllegalStateException: сбой в приложении"));
        assertTrue(form.containsKey("userID"));
        assertTrue(form.containsKey("contact"));
        assertTrue(form.containsKey("description"));
    }
}
