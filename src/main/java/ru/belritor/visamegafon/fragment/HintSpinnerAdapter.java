/*
 * Spinner adapter over the fragment's string lists that restyles each row of the closed spinner:
 * light font, 8pt text, the hint colour at position 0 and the normal text colour elsewhere.
 * Drop-down rows come from getDropDownView, which is not overridden here.
 */
package ru.belritor.visamegafon.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;

class HintSpinnerAdapter extends ArrayAdapter {
    final DepositFragment fragment;

    HintSpinnerAdapter(DepositFragment fragment, List list) {
        super(fragment.getActivity(), android.R.layout.simple_spinner_item, list);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view can be cast because simple_spinner_item inflates a TextView.
        TextView item = (TextView) super.getView(position, convertView, parent);
        item.setText(getItem(position).toString());
        item.setTypeface(FontCache.getFont(fragment.getActivity(), "Roboto-Light"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
        // the first item is a hint and is drawn in the hint colour
        if (position != 0) {
            item.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_color));
        } else {
            item.setTextColor(fragment.getActivity().getResources().getColor(R.color.text_hint_color));
        }
        return item;
    }
}
