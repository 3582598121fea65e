/*
 * Clickable text span that passes each tap to the wrapped listener and then sets a clicked flag.
 * The next updateDrawState call paints the span background with the offer_text_bg colour and
 * clears the flag, so the highlight is applied on one draw-state update per tap.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ru.belritor.visamegafon.R;

/**
 * Класс-помощник для отработки нажатий на определенный диапазон текста в
 * TextView
 *
 */
public class ClickableLinkSpan extends ClickableSpan {

    View.OnClickListener listener;
    Context ctx;
    boolean clicked = false;

    public ClickableLinkSpan(View.OnClickListener listener, Context ctx) {
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
        clicked = true;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (clicked) {
            ds.bgColor = ctx.getResources().getColor(R.color.offer_text_bg);
            clicked = false;
        }
        super.updateDrawState(ds);
    }
}
