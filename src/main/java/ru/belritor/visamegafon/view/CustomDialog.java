/*
 * A dialog with a transparent window that loads a fixed layout, looks up its containers and
 * buttons once, and shows either a single-button or a two-button footer. Callers then set click
 * listeners, backgrounds, texts and inflated content, all applied to the views cached at
 * construction. The content container can also be fetched so callers can add views to it
 * themselves.
 */
package ru.belritor.visamegafon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ru.belritor.visamegafon.R;

public class CustomDialog extends Dialog {
	
	private RelativeLayout mainContainer;
	private LinearLayout twoButtonLayout;
	private RelativeLayout contentContainer;
	private Button aloneButton;
	private Button okButton;
	private Button cancelButton;
	
	public CustomDialog(final Context context, int mode) {
		super(context);
		setContentView(R.layout.custom_dialog_layout);
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must follow setContentView, since findViewById finds nothing before the layout is set;
		// setButtonMode depends on these fields.
		initViews();
		setButtonMode(mode);
	}
	
	private void initViews(){
		mainContainer = (RelativeLayout)findViewById(R.id.custom_dialog_mainconteiner);
		twoButtonLayout = (LinearLayout)findViewById(R.id.custom_dialog_twobutton_linearlayout);
		contentContainer = (RelativeLayout)findViewById(R.id.custom_dialog_content_conteiner);
		aloneButton = (Button)findViewById(R.id.custom_dialog_alone_button);
		okButton = (Button)findViewById(R.id.custom_dialog_ok_button);
		cancelButton = (Button)findViewById(R.id.custom_dialog_cansel_button);
	}
	
	public void setOkListener(View.OnClickListener listener){
		okButton.setOnClickListener(listener);
	}
	
	public void setCancelListener(View.OnClickListener listener){
		cancelButton.setOnClickListener(listener);
	}
	
	
	/**
	 * Mode 0 shows only the single button and mode 1 only the ok/cancel pair; any other value
	 * leaves visibility unchanged.
	 */
	public void setButtonMode(int mode){
		switch (mode) {
		case 0:
			twoButtonLayout.setVisibility(View.GONE);
			aloneButton.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			twoButtonLayout.setVisibility(View.VISIBLE);
			aloneButton.setVisibility(View.GONE);
			break;
		}
	}
	
	public void setMainBackgroundColor(int color){
		mainContainer.setBackgroundColor(color);
	}

	public void setOkBackground(Drawable background){
		okButton.setBackgroundDrawable(background);
	}
	
	public void setCancelBackground(Drawable background){
		cancelButton.setBackgroundDrawable(background);
	}

	/**
	 * Inflated with a null parent, so the layout's root params are replaced by match-parent width
	 * and wrap-content height; each call adds another child without removing earlier content.
	 */
	public void inflateContent(int resId,Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(resId, null);
		contentContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public RelativeLayout getContentContainer(){
		return contentContainer;
	}
	
	public void setOkText(String text) {
		okButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}
}
