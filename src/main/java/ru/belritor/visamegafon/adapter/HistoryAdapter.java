package ru.belritor.visamegafon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.belritor.visamegafon.model.Operation;

/**
 * List of operations, one two-line row each: the terminal, then date, time and amount. Wraps the
 * caller's list itself, so changes to it show after notifyDataSetChanged.
 */
public class HistoryAdapter extends ArrayAdapter {

    public HistoryAdapter(Context context, List items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Operation operation = (Operation) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(operation.getTerminalId());
        ((TextView) row.findViewById(android.R.id.text2)).setText(operation.formatDate() + " "
                + operation.formatTime() + "  " + operation.getAmountText() + " " + operation.getCurrencySymbol());
        return row;
    }
}
