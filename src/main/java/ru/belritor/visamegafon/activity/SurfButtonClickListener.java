/*
 * Click handler that reads the about_surf_url string resource on each tap and opens it with
 * ACTION_VIEW, so whichever installed app handles that Uri shows it.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.belritor.visamegafon.R;

class SurfButtonClickListener implements View.OnClickListener {
	final AboutActivity activity;

	SurfButtonClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(activity.getString(R.string.about_surf_url)));
		activity.startActivity(intent);
	}
}
