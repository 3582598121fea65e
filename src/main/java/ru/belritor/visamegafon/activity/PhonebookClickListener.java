package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

class PhonebookClickListener implements View.OnClickListener {
	final ConfirmActivity confirmActivity;

	PhonebookClickListener(ConfirmActivity confirmActivity) {
		this.confirmActivity = confirmActivity;
	}

	@Override
	public void onClick(View v) {
		// Picks a phone row, so onActivityResult can read Phone.NUMBER from the returned Uri;
		// 100500 is the request code it accepts.
		Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
		confirmActivity.startActivityForResult(intent, 100500);
	}
}
