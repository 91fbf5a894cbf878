/*
 * Receives the intents that WeChat sends back to the app. handleIntent reads the extras, checks
 * the sending package if checkSignature asks for it, and builds a message object from the command
 * type. It then passes a WxBaseReq to onReq and any other message to onResp. A false return means
 * the intent was refused or was not of a known type.
 */
package app.wechat.sdk.open.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.message.action.CreateChatRoomReq;
import app.message.action.ExtraFieldsReq;
import app.message.action.JoinChatRoomReq;
import app.message.action.LaunchMiniProgramReq;
import app.message.action.NoExtraReq17;
import app.message.action.NoExtraReq20;
import app.message.action.NoExtraReq21;
import app.message.action.NoExtraReq22;
import app.message.action.NoExtraReq23;
import app.message.action.OpenBusinessViewReq;
import app.message.action.OpenBusinessWebviewReq;
import app.message.action.OpenWebviewReq;
import app.message.base.BaseRequest;
import app.message.base.WxBaseReq;
import app.message.misc.NoExtraReq24;
import app.message.payload.EmptyPayloadReq;
import app.message.payload.GetMessageReq;
import app.message.payload.LaunchAppReq;
import app.message.payload.ShowMessageReq;
import app.message.payload.WxAuthCodeResp;

public class WxApiImpl implements WxApi, WxApiHandler {
    public final Context context;
    public final String appId;
    /**
     * When true, only intents naming WeChat's package in their extras are accepted.
     */
    public final boolean checkSignature;

    public WxApiImpl(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    /** The package of WeChat, which names itself in the "_mmessage_appPackage" extra. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Rebuilds the message from the intent's extras; a WxBaseReq goes to onReq, any other to onResp.
     * With checkSignature, an intent that does not come from WeChat's package is refused.
     */
    @Override
    public boolean handleIntent(Intent intent, WxApiEventHandler handler) {
        // A null intent and an intent without extras both end as an ignored, false result.
        Bundle bundle = intent == null ? null : intent.getExtras();
        // && binds tighter than ||, so a null bundle stops before the package check. Example: with
        // checkSignature on and no "_mmessage_appPackage" extra, getString gives null, equals is
        // false and the intent is refused.
        if (bundle == null || checkSignature && !WECHAT_PACKAGE.equals(bundle.getString("_mmessage_appPackage"))) {
            return false;
        }
        // A missing command type reads as 0, which fromBundle maps to null, so the intent is
        // refused.
        BaseRequest message = fromBundle(bundle.getInt("_wxapi_command_type", 0), bundle);
        if (message == null) {
            return false;
        }
        // Type 1, WxAuthCodeResp, extends WxBaseReq and goes to onReq; the rest go to onResp.
        if (message instanceof WxBaseReq) {
            handler.onReq((WxBaseReq) message);
        } else {
            handler.onResp(message);
        }
        return true;
    }

    /** The message class whose getType is type, or null for an unknown type. */
    private static BaseRequest fromBundle(int type, Bundle bundle) {
        // Types 5, 7 to 11, 13 and 16 have no case and give null.
        switch (type) {
            case 1: return new WxAuthCodeResp(bundle);
            case 2: return new EmptyPayloadReq(bundle);
            case 3: return new GetMessageReq(bundle);
            case 4: return new ShowMessageReq(bundle);
            case 6: return new LaunchAppReq(bundle);
            case 12: return new OpenWebviewReq(bundle);
            case 14: return new CreateChatRoomReq(bundle);
            case 15: return new JoinChatRoomReq(bundle);
            case 17: return new NoExtraReq17(bundle);
            // Filled through read, since this class is built empty and then loaded.
            case 18: return read(new ExtraFieldsReq(), bundle);
            case 19: return new LaunchMiniProgramReq(bundle);
            // Types 20 to 23 are built without the bundle, so none of its values reach them.
            case 20: return new NoExtraReq20();
            case 21: return new NoExtraReq21();
            case 22: return new NoExtraReq22();
            case 23: return new NoExtraReq23();
            case 24: return new NoExtraReq24(bundle);
            case 25: return new OpenBusinessWebviewReq(bundle);
            case 26: return new OpenBusinessViewReq(bundle);
            default: return null;
        }
    }

    // For ExtraFieldsReq, which has no Bundle constructor but shows the base fields
    private static BaseRequest read(BaseRequest message, Bundle bundle) {
        // Loads the bundle into the given message and returns that same message, for use in a case
        // expression.
        message.fromBundle(bundle);
        return message;
    }
}
