package ru.belritor.visamegafon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Просто текстовое поле, только зеркально отражённое по горизонтали
 * 
 *
 */
public class MirroredTextView extends TextView {

  public MirroredTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shift right by the width, then flip with scale(-1, 1), so x maps to width - x and the text
   * stays in bounds. Example: width 100, x 10 draws at 90.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    // сначало сдвинуть на текущую ширину
    canvas.translate(this.getWidth(), 0);
    
    // отразить по горизонтали
    canvas.scale(-1, 1);
    super.onDraw(canvas);
  }
}
