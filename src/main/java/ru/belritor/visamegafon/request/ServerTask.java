package ru.belritor.visamegafon.request;

import android.content.Context;

import java.io.Serializable;

public interface ServerTask extends Serializable {
    Serializable execute(Context context);
}
