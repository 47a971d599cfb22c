// Stand-in for the Getui push SDK's PushManager: gives the device a client id (kept in SharedPreferences) and hands it, and any transparent message, to the registered GTIntentService by starting it, as the SDK would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private Class<? extends GTIntentService> intentService;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (initialized) {
            deliverClientId(context);
        }
    }

    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getString(KEY_CLIENT_ID, null) == null) {
            // The id is a random UUID, without dashes, made on the device. The Getui SDK gets its
            // client id from its push server after connecting.
            sp.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        initialized = true;
        deliverClientId(context);
    }

    /** Null until initialize has run once on this device. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /** Receipt for a message; there is no push server to tell. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }

    private void deliverClientId(Context context) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    /**
     * What the push channel does with a transparent message: starts the registered GTIntentService with
     * it, which calls onReceiveMessageData. Returns the Intent started, or null if no service is registered.
     */
    public static Intent sendTransmitMessage(Context context, String taskId, String messageId, byte[] payload) {
        Class<? extends GTIntentService> service = INSTANCE.intentService;
        if (service == null) {
            return null;
        }
        Intent intent = new Intent(context, service)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return intent;
    }
}
