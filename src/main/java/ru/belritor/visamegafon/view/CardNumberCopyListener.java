package ru.belritor.visamegafon.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.SmsResultNotifier;

/**
 * Копирует номер карты в буфер обмена при нажатии на номер
 * 
 *
 */
class CardNumberCopyListener implements View.OnClickListener {
  final CardFaceView cardFaceView;
  final Context context;

  /**
   * Конструктор класса CardNumberCopyListener
   * 
   * @param cardFaceView Параметр типа CardFaceView
   * @param context Параметр типа Context
   */
  CardNumberCopyListener(final CardFaceView cardFaceView, final Context context) {
    this.cardFaceView = cardFaceView;
    this.context = context;
  }

  @SuppressWarnings("deprecation")
@Override
  public void onClick(final View v) {
    // Copies only while the card face is on screen; otherwise the click does nothing.
    if (cardFaceView.isShown()) {
      // The older android.text.ClipboardManager, hence the suppressed deprecation. The number is
      // copied exactly as displayed.
      ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText(cardFaceView.numberLabel.getText());
      // A confirmation message is shown after copying.
      SmsResultNotifier.show(context, context.getString(R.string.card_number_saved));
    }
  }
}
