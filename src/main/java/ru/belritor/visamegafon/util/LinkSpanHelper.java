package ru.belritor.visamegafon.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ru.belritor.visamegafon.R;

/**
 * Класс-помощник для обработки кликов по TextView с подсветкой текста. Можно
 * задать диапазон выделенного текста в TextView и обработку клика по нему
 * при помощи OnClickListener-а
 *
 */
public class LinkSpanHelper {

	/**
	 * Метод для назначения диапазона текста, при нажатии на который должен отрабатывать
	 * определенный OnClickListener
	 * 
	 * @param clickListener
	 *            Обработчик нажатия по выделенному диапозону текста TextView
	 * @param tv
	 *            TextView с выделяемым текстом
	 * @param firstPos
	 *            Начальная позиция диапазона из TextView, по которому следует отрабатывать
	 *            обработчик нажатия
	 * @param lastPos
	 *            Конечная позиция диапазона из TextView, по которому следует отрабатывать
	 *            обработчик нажатия
	 */
	public static void applyClickableRange(View.OnClickListener clickListener,
			TextView tv, int firstPos, int lastPos) {
		// toString drops any spans already on the text, so after the call only this range is
		// styled.
		SpannableString styledText = new SpannableString(tv.getText().toString());
		// firstPos is inclusive and lastPos exclusive. Both must lie within the text, or setSpan
		// throws IndexOutOfBoundsException.
		styledText.setSpan(new ClickableLinkSpan(clickListener, tv.getContext()), firstPos,
				lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(tv.getContext().getResources().getColor(R.color.gray_offer_text)),
				firstPos, lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(styledText);

        MovementMethod m = tv.getMovementMethod();
		// Without LinkMovementMethod, taps on a ClickableSpan are not dispatched. It is only
		// installed when the view allows clickable links.
		if ((m == null || !(m instanceof LinkMovementMethod)) && tv.getLinksClickable()) {
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
