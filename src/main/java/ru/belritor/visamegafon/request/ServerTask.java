/*
 * A unit of background work that runs with a Context and returns a Serializable result, or throws
 * one of three checked exceptions.
 */
package ru.belritor.visamegafon.request;

import android.content.Context;

import java.io.Serializable;

import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.CheckedAppException;
import ru.belritor.visamegafon.exception.TimeApiException;

/**
 * Extending Serializable lets a task object itself be serialized, which also requires its fields
 * to be serializable.
 */
public interface ServerTask extends Serializable {
    Serializable execute(Context context) throws TimeApiException, ApiException, CheckedAppException;
}
