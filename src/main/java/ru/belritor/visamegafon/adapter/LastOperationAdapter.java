package ru.belritor.visamegafon.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The card screen's last operations, shown in the same rows as the history.
 */
public class LastOperationAdapter extends HistoryAdapter {

    public LastOperationAdapter(Context context, ArrayList operations) {
        super(context, operations);
    }
}
