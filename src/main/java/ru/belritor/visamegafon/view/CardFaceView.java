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
 * Реализует компонент отображения лицевой стороны карты
 * 
 *
 */
public class CardFaceView extends FrameLayout {

	/**
	 * Front side of the card, inflated from R.layout.card_face_view, with OCRAEXT on number,
	 * expiry and holder.
	 */
	private ImageView cardImage;
	/**
	 * Package-private rather than private because CardNumberCopyListener reads its text directly.
	 */
	TextView numberLabel;
	private TextView holderLabel;
	private TextView validLabel;

	public CardFaceView(Context context) {
		super(context);

		initViews(context);
	}

	public CardFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	private void initViews(final Context context) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.card_face_view, this);

		// определённые елементы
		cardImage = (ImageView) this.findViewById(R.id.card_face_image);
		numberLabel = (TextView) this.findViewById(R.id.card_face_numder_label);
		holderLabel = (TextView) this.findViewById(R.id.card_face_holder_label);
		validLabel = (TextView) this.findViewById(R.id.card_face_valid_label);
		Typeface tf = FontCache.getFont(context, "OCRAEXT");
		numberLabel.setTypeface(tf);
		validLabel.setTypeface(tf);
		holderLabel.setTypeface(tf);
	}

	/**
	 * Включить или выключить копирование номера карты по нажатию на номер
	 */
	public void setNumberCopyEnabled(final Context context, final boolean numberCopyEnabled) {
		// Enabling installs a copy listener. Disabling clears every listener on the number,
		// including one set by setOnNumberTextClick.
		if(numberCopyEnabled) {
			numberLabel.setOnClickListener(new CardNumberCopyListener(this, context));
		}
		else {
			numberLabel.setOnClickListener(null);
		}
		
	}

	/**
	 * Получить номер
	 */
	public String getNumberText() {
		// Returns the text on screen, whichever setNumberText overload set it.
		return numberLabel.getText().toString();
	}

	/**
	 * Задать номер
	 */
	public void setNumberText(final String numberText) {
		this.numberLabel.setText(numberText);
	}

	/**
	 * Задать номер
	 */
	public void setNumberText(final int numberTextId) {
		// The resource is resolved once, at call time.
		String text = this.getContext().getResources().getString(numberTextId);
		this.numberLabel.setText(text);
	}

	/**
	 * Получить строковое представление срока
	 */
	public String getValidDateText() {
		return validLabel.getText().toString();
	}

	/**
	 * Задать строковое представление срока
	 */
	public void setValidDateText(final String validDateText) {
		this.validLabel.setText(validDateText);
	}

	/**
	 * Задать строковое представление срока
	 */
	public void setValidDateText(final int validDateTextId) {
		String text = this.getContext().getResources()
				.getString(validDateTextId);
		this.validLabel.setText(text);
	}

	/**
	 * Получить владельца
	 */
	public String getHolderText() {
		return holderLabel.getText().toString();
	}

	/**
	 * Задать владельца
	 */
	public void setHolderText(final String holderText) {
		this.holderLabel.setText(holderText);
	}

	/**
	 * Задать владельца
	 */
	public void setHolderText(final int holderTextId) {
		String text = this.getContext().getResources().getString(holderTextId);
		this.holderLabel.setText(text);
	}

	/**
	 * Задать функцию обратного вызова нажатия на изображении
	 */
	public void setOnCardImageClick(
			final View.OnClickListener onCardPictureClick) {
		cardImage.setOnClickListener(onCardPictureClick);
	}

	/**
	 * Задать функцию обратного вызова для номера карты
	 */
	public void setOnNumberTextClick(final View.OnClickListener onCardNumberClick) {
		// Shares the number's only click slot with setNumberCopyEnabled; whichever runs last wins.
		numberLabel.setOnClickListener(onCardNumberClick);
	}

	/**
	 * Задать функцию обратного вызова для срока действия
	 */
	public void setOnValidDateTextClick(
			final View.OnClickListener onValidDateClick) {
		validLabel.setOnClickListener(onValidDateClick);
	}

	/**
	 * Задать функцию обратного вызова для холдера
	 */
	public void setOnHolderTextClick(final View.OnClickListener onHolderClick) {
		holderLabel.setOnClickListener(onHolderClick);
	}

}
