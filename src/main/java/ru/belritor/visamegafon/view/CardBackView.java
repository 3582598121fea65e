package ru.belritor.visamegafon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;

/**
 * Реализует компонент визуализации реверсивной стороны карты
 * 
 *
 */
public class CardBackView extends FrameLayout {

    /**
     * Back side of the card, inflated from R.layout.card_back_view. Number, expiry and holder use
     * OCRAEXT; the CVC uses ORATORSTD.
     */
    private ImageView cardImage;
	private TextView cvcLabel;
	private TextView numberLabel;
	private TextView holderLabel;
	private TextView validLabel;

    public CardBackView(Context context) {
        super(context);

        initViews(context);
    }

    public CardBackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.card_back_view,this);

        //определённые елементы

        cardImage = (ImageView) this.findViewById(R.id.card_back_image);
        cvcLabel = (TextView) this.findViewById(R.id.card_back_cvc_lable);
        numberLabel = (TextView) this.findViewById(R.id.card_back_numder_label);
        holderLabel = (TextView) this.findViewById(R.id.card_back_holder_label);
        validLabel = (TextView) this.findViewById(R.id.card_back_valid_label);
        // Number, expiry and holder share one Typeface. The CVC label gets its own, set separately
        // below.
        Typeface typeface = FontCache.getFont(context, "OCRAEXT");
        numberLabel.setTypeface(typeface);
        validLabel.setTypeface(typeface);
        holderLabel.setTypeface(typeface);
        Typeface oratorStd = FontCache.getFont(context, "ORATORSTD");
        cvcLabel.setTypeface(oratorStd);
    }

    
	/**
	 * Returns the text on screen, not a stored value, so it reflects whichever setter ran last.
	 */
	public String getNumberText() {
		return numberLabel.getText().toString();
	}

	/**
	 * Задать номер
	 * 
	 * @param numberText (final String) строковое представление номера
	 */
	public void  setNumberText(final String numberText) {
		this.numberLabel.setText(numberText);
	}

	/**
	 * Returns what the CVC label shows, for example the value given to setCvcText.
	 */
	public String getCvcText() {
		return cvcLabel.getText().toString();
	}

	/**
	 * Задать cvc
	 * 
	 * @param cvcText (final String) cvc2
	 */
	public void  setCvcText(final String cvcText) {
		// Only a String setter exists for the CVC; the other fields also take a resource id.
		this.cvcLabel.setText(cvcText);
	}	
	
	/**
	 * Задать номер
	 * 
	 * @param numberTextId (int) идентификатор текста номера
	 */
	public void setNumberText(final int numberTextId) {
		// The resource is resolved at call time; the label keeps that text until it is set again.
		String text = this.getContext().getResources().getString(numberTextId);
		this.numberLabel.setText(text);
	}
	
	public String getValidDateText() {
		return validLabel.getText().toString();
	}
	
	/**
	 * Задать строковое представление срока
	 * 
	 * @param validDateText (final String) срок действия
	 */
	public void setValidDateText(final String validDateText) {
		this.validLabel.setText(validDateText);
	}

	/**
	 * Задать строковое представление срока
	 * 
	 * @param validDateTextId (int) идентификатор текста срока действия
	 */
	public void setValidDateText(final int validDateTextId) {
		String text = this.getContext().getResources().getString(validDateTextId);
		this.validLabel.setText(text);
	}

	public String getHolderText() {
		return holderLabel.getText().toString();
	}

	/**
	 * Задать владельца
	 * 
	 * @param holderText (final String) владелец
	 */
	public void setHolderText(final String holderText) {
		this.holderLabel.setText(holderText);
	}
	
	/**
	 * Задать владельца
	 * 
	 * @param holderTextId (int) идентификатор текста владельца
	 */
	public void setHolderText(final int holderTextId) {
		String text = this.getContext().getResources().getString(holderTextId);
		this.holderLabel.setText(text);
	}

	/**
	 * Задать функцию обратного вызова нажатия на изображении 
	 * 
	 * @param onCardPictureClick (View.OnClickListener) функция обратного вызова
	 */
	public void setOnCardImageClick(final View.OnClickListener onCardPictureClick) {
		// Replaces any earlier listener on the image; null removes it.
		cardImage.setOnClickListener(onCardPictureClick);
	}
	
	

	/**
	 * Задать функцию обратного вызова для номера карты
	 * 
	 * @param onCardNumberClick (View.OnClickListener) функция обратного вызова
	 */
	public void setOnNumberTextClick(final View.OnClickListener onCardNumberClick) {
		// Replaces any earlier listener on the number; null removes it.
		numberLabel.setOnClickListener(onCardNumberClick);
	}
	
	

	/**
	 * Задать функцию обратного вызова для срока действия
	 * 
	 * @param onValidDateClick (View.OnClickListener) функция обратного вызова
	 */
	public void setOnValidDateTextClick(final View.OnClickListener onValidDateClick) {
		// Replaces any earlier listener on the expiry; null removes it.
		validLabel.setOnClickListener(onValidDateClick);
	}
	
	/**
	 * Задать функцию обратного вызова для холдера
	 * 
	 * @param onHolderClick (View.OnClickListener) функция обратного вызова
	 */
	public void setOnHolderTextClick(final View.OnClickListener onHolderClick) {
		// Replaces any earlier listener on the holder; null removes it.
		holderLabel.setOnClickListener(onHolderClick);
	}

}
