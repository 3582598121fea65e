/*
 * Sends ACRA crash reports to a remote crash-collection service as a form POST. send builds a
 * plain-text body from selected report fields. It posts that body with the installation id, user
 * email and comment to a URL made of a fixed base, the ACRA form key and a crashes path.
 */
package ru.belritor.visamegafon.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashReportSender implements ReportSender {

    private static String baseUrl = "https://rink.hockeyapp.net/api/2/apps/";
    private static String crashesPath = "/crashes";

    @Override
    public void send(CrashReportData report){

        String reportBody = buildReportBody(report);
        String urlString = baseUrl + ACRA.getConfig().formKey() + crashesPath;

        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(urlString);

            List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
            pairList.add(new BasicNameValuePair("raw", reportBody));
            pairList.add(new BasicNameValuePair("userID", report.get(ReportField.INSTALLATION_ID)));
            pairList.add(new BasicNameValuePair("contact", report.get(ReportField.USER_EMAIL)));
            pairList.add(new BasicNameValuePair("description", report.get(ReportField.USER_COMMENT)));

            post.setEntity(new UrlEncodedFormEntity(pairList, "UTF-8"));

            // The response is not read; any Exception, network failures included, is printed and
            // swallowed inside send.
            httpClient.execute(post);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs after success and failure alike, releasing the client's connections; each send
            // creates a new client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    private String buildReportBody(CrashReportData report){

        Date now = new Date();
        String packageLine = "Package: " + report.get(ReportField.PACKAGE_NAME) + "\n";
        String versionCode = "Version: " + report.get(ReportField.APP_VERSION_CODE) + "\n";
        String androidVersion = "Android: " + report.get(ReportField.ANDROID_VERSION) + "\n";
        // The manufacturer comes from the running device's Build rather than the report, and the
        // date is when the body is built, not the crash time.
        String manufacturer = "Manufacturer: " + Build.MANUFACTURER + "\n";
        String model = "Model: " + report.get(ReportField.PHONE_MODEL) + "\n";
        String datePart = "Date: " + now + "\n";

        // Header lines, one blank line, then the stack trace.
        return packageLine + versionCode + androidVersion + manufacturer + model + datePart + "\n" + report.get(ReportField.STACK_TRACE);
    }
}
