/*
 * Feeds operation-history results to CardActivity. Code 0 turns the operations loading state on.
 * Code 2 turns it off and passes the returned list to showOperations. Code 1 turns it off and only
 * logs a warning, and no error message is shown to the user.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.ArrayList;

import ru.belritor.visamegafon.model.Operation;
import ru.belritor.visamegafon.util.Logger;

class HistoryReceiverCallback implements DetachableResultReceiver.Receiver {

    final CardActivity activity;

    HistoryReceiverCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
                Logger.debug(CardActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_FINISHED");
                activity.setOperationLoading(false);

                // Unchecked cast of the serialized list. The element type is not verified, so a
                // wrong element type would only surface when an element is used as an Operation.
                ArrayList<Operation> result = (ArrayList<Operation>) resultData.getSerializable("EXTRA_RESULT");
                activity.showOperations(result);

                break;

            case 0:
                Logger.debug(CardActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_RUNNING");
                activity.setOperationLoading(true);
                break;

            case 1:
                activity.setOperationLoading(false);
                Logger.warning(CardActivity.TAG, "GetHistoryReceiver: HttpService.STATUS_ERROR");
                break;
        }
    }
}
