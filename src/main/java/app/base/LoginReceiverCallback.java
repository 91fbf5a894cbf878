/*
 * Holds the BaseActivity that installs this object as the host on its WeChat login receiver.
 */
package app.base;

import app.wxlogin.WxLoginReceiver;

// 微信登录广播的回调宿主
public class LoginReceiverCallback implements WxLoginReceiver.LoginHost {

    public final BaseActivity baseActivity;

    public LoginReceiverCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

}
