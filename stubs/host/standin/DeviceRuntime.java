/*
 * Stand-in for the device runtime's last-resort handler of uncaught exceptions, which Android
 * installs in every app process before the app starts (and which ACRA hands each crash on to
 * after reporting it). It logs the crash and ends only the crashed thread, so the host goes on.
 * Surefire installs it as a run listener; Start installs it first.
 */
package standin;

import org.junit.runner.notification.RunListener;

public class DeviceRuntime extends RunListener {

    public DeviceRuntime() {
        install();
    }

    public static void install() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                e.printStackTrace();
            });
        }
    }
}
