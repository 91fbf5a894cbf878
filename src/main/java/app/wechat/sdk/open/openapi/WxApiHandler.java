package app.wechat.sdk.open.openapi;

import android.content.Intent;

/**
 * Turns an intent from WeChat into a message for the handler.
 */
public interface WxApiHandler {
    /** False when the intent carries no message of a known type. */
    boolean handleIntent(Intent intent, WxApiEventHandler handler);
}
