/*
 * Shows the about screen. onCreate sets a 32-bit RGBA window with dithering, inflates the layout,
 * configures the custom action bar, fills the version and build-date texts and then attaches click
 * listeners. That order matters because setListeners uses the views that setupViews looked up. The
 * two static helpers read the installed package's version name and the stored time of the dex
 * entry in the installed APK. Each returns an empty string on any failure, so the screen still
 * opens.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;
import ru.belritor.visamegafon.view.ActionBar;

/**
 * 
 *  About page actvity
 *
 */
public class AboutActivity extends AnalyticsActivity
{
    private ActionBar actionBar;
    private TextView versionText;
    private TextView versionDateText;
    private LinearLayout surfButton;
    private LinearLayout mobiButton;
    private Button sendCommentButton;

    /**
     * Expects an activity context, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Requests a 32-bit window surface and dithering, so colours render at full depth rather
        // than at the device's possibly lower default format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.activity_about);
        setupActionBar();
        setupViews();
        setListeners();
    }

    /**
     * The version line inserts getVersionName into a format string resource and the date line
     * comes from getBuildDate, so either can appear empty when its lookup fails.
     */
    private void setupViews()
    {
        Typeface font = FontCache.getFont(this, "Roboto-Light");

        versionText = (TextView) findViewById(R.id.about_version_text);
        versionText.setTypeface(font);
        versionText.setText(String.format(getString(R.string.activity_about_version_format_string),
                AboutActivity.getVersionName(this)));

        versionDateText = (TextView) findViewById(R.id.about_version_date_text);
        versionDateText.setTypeface(font);
        versionDateText.setText(AboutActivity.getBuildDate(this));

        TextView surfTitle = (TextView) findViewById(R.id.about_surf_title);
        surfTitle.setTypeface(font);

        TextView mobiTitle = (TextView) findViewById(R.id.about_mobi_title);
        mobiTitle.setTypeface(font);

        surfButton = (LinearLayout) findViewById(R.id.about_surf_button);
        mobiButton = (LinearLayout) findViewById(R.id.about_mobi_button);

        sendCommentButton = (Button) findViewById(R.id.send_comment_button);
    }

    private void setListeners()
    {
        // Each listener is built around this activity, and each button it serves was looked up in
        // setupViews, which must run first.
        surfButton.setOnClickListener(new SurfButtonClickListener(this));
        mobiButton.setOnClickListener(new MobiButtonClickListener(this));
        sendCommentButton.setOnClickListener(new SupportEmailClickListener(this));
    }

    /**
     * Get full version string of the app
     * 
     * @return version string
     */
    public static String getVersionName(Context context)
    {
        // Stays empty if the package lookup throws, because every exception is caught. versionName
        // itself can also be null when the manifest declares none.
        String version = "";

        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version = pi.versionName;
        }
        catch (Exception e)
        {
        }

        return version;
    }

    /**
     * Get date of build
     * 
     * @return date as string
     */
    public static String getBuildDate(Context context)
    {
        // Reads the time stored for classes.dex in the APK at sourceDir and formats it with the
        // user's date format. If the entry is absent, getEntry returns null and the resulting
        // NullPointerException is caught like any I/O error, leaving an empty string.
        String buildDate = "";

        try
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            // The time is read from the ZipEntry object already returned, so the file can be
            // closed before getTime.
            zf.close();
            long time = ze.getTime();
            buildDate = DateFormat.getDateFormat(context).format(new Date(time));
        }
        catch (Exception e)
        {
        }

        return buildDate;
    }

    // ------------------------
    // Action Bar custom view
    //
    private void setupActionBar()
    {
        // Only the share and back buttons are shown. Back goes to CloseAboutListener, and the
        // activity itself is passed as the share handler.
        actionBar = (ActionBar) findViewById(R.id.about_actionbar);
        actionBar.setTitleText(getResources().getString(R.string.activity_about_actionbar_label));

        actionBar.setInfButtonVisibility(false);
        actionBar.setSettingsButtonVisibility(false);
        actionBar.setHistoryButtonVisibility(false);

        actionBar.setShareButtonVisibility(true);

        actionBar.setBackButtonVisibility(true);
        actionBar.setOnBackButtonClick(new CloseAboutListener(this));
        actionBar.setOnShareButtonClick(this);
    }
}
