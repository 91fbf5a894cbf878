package app.wechat.sdk.open.openapi;

/**
 * The app's handle on WeChat.
 */
public interface WxApi {
}
