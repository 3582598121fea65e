/*
 * Opens the user's choice of app to write to support, with a subject built from a string resource
 * filled with the stored phone number.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.PrefsStorage;

class SupportEmailClickListener implements View.OnClickListener {
  final AboutActivity activity;

  SupportEmailClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String to = "client_support@company.example";
    String subject = String.format(activity.getString(R.string.activity_about_subject), PrefsStorage.getPhoneNumber(view.getContext()));
    // Builds mailto:address?subject=text; ACTION_SENDTO with a mailto URI limits the chooser to
    // apps that handle that scheme.
    StringBuilder uri = new StringBuilder("mailto:");
    uri.append(to);
    uri.append("?subject=");
    uri.append(subject);
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse(uri.toString()));
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.activity_about_chooser_title)));
  }
}
