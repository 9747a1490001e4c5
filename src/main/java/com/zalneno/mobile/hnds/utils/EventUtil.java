/*
 * Sends an analytics event through MaasAgent only when its ID appears in the logged operation
 * identifiers held by NstApp; nothing is sent while that list is null.
 */
package com.zalneno.mobile.hnds.utils;

import android.content.Context;

import com.zalneno.mobile.common.analysis.MaasAgent;
import com.zalneno.mobile.common.analysis.objects.EventInfo;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.OperationIdentifierResult;

public class EventUtil {
    public static void postEvent(Context context, String eventId){
        postEvent(context, eventId, null);
    }

    public static void postEvent(Context context, String eventId, EventInfo eventInfo){
        if (NstApp.loggedBizOperationIdentifiers != null) {
            for (OperationIdentifierResult.OperationIdentifier item : NstApp.loggedBizOperationIdentifiers) {
                // Each matching entry triggers a send, so an ID listed twice is posted twice;
                // whether eventInfo is null decides which onEvent overload is used.
                if(item.getOperation_identifier().equals(eventId)) {
                    if (eventInfo != null) {
                        MaasAgent.onEvent(context, eventId, eventInfo);
                    } else {
                        MaasAgent.onEvent(context, eventId);
                    }
                }
            }
        } else {
            return;
        }
    }
}
