package ru.belritor.visamegafon;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import ru.belritor.visamegafon.util.CrashReportSender;

/**
 * Starts crash reporting: ACRA catches uncaught exceptions and CrashReportSender uploads them.
 * Only the fields that CrashReportSender sends are collected.
 */
@ReportsCrashes(formKey = "card-app", customReportContent = { ReportField.PACKAGE_NAME,
        ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
        ReportField.STACK_TRACE, ReportField.INSTALLATION_ID, ReportField.USER_EMAIL,
        ReportField.USER_COMMENT })
public class CardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender());
    }
}
