/*
 * Stands in for: tapping the app's launcher icon on a phone. Runs, under Robolectric, the launch of
 * ManageActivity against the stand-ins (Host.start, Host.launch), and prints the screen it lands on: the
 * activity on top and its visible texts, then the activities under it. Exit status 0 when the launch worked.
 * Start command: mvn -q test-compile exec:exec@start
 */
package standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.belritor.visamegafon.activity.ManageActivity;

public class Start {

    public static void main(String[] args) {
        DeviceRuntime.install();                          // the device's last-resort crash handler
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launch, as a Robolectric run. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            Host.start();
            Host.launch(ManageActivity.class);
            List<Activity> stack = Host.activities();
            if (stack.isEmpty()) {
                throw new AssertionError("the app closed itself at launch");
            }
            StringBuilder out = new StringBuilder("Back stack:");
            for (Activity a : stack) {
                out.append(a == stack.get(0) ? " " : " > ").append(a.getClass().getSimpleName());
            }
            out.append('\n');
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i);
                out.append(i == stack.size() - 1 ? "Screen: " : "Under it: ").append(a.getClass().getName())
                        .append(i == stack.size() - 1 ? " (on top)" : "").append('\n');
                for (String t : Host.screenTexts(a)) {
                    out.append("    ").append(t).append('\n');
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.print(out);
            System.out.flush();
        }
    }
}
