package app.wechat.sdk.open.openapi;

import app.message.base.BaseRequest;
import app.message.base.WxBaseReq;

/**
 * Receives the messages WeChat sends to the app.
 */
public interface WxApiEventHandler {
    /** A result of something the app asked WeChat to do. */
    void onReq(WxBaseReq request);

    /** Any other message. */
    void onResp(BaseRequest request);
}
