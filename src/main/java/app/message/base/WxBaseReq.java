/*
 * Base of the results that come back from WeChat. fromBundle fills the common result fields from
 * the "_wxapi_baseresp_" keys. Subclasses call it first and then read their own keys.
 */
package app.message.base;

import common.util.bundle.reader.BundleReader;

import android.os.Bundle;

/**
 * Base of the results WeChat sends back; they go to WxApiEventHandler.onReq.
 */
public abstract class WxBaseReq extends BaseRequest {
    /** The errcode WeChat reports, 0 on success. */
    public int ret;
    public String errStr;
    public String openId;

    /**
     * Reads the result's base keys in place of the request's.
     */
    @Override
    public void fromBundle(Bundle bundle) {
        // Bundle.getInt gives 0 for an absent key, so a bundle without an error code reads as
        // success.
        ret = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = BundleReader.getBundleValue(bundle, "_wxapi_baseresp_errstr");
        BundleReader.getBundleValue(bundle, "_wxapi_baseresp_transaction");
        openId = BundleReader.getBundleValue(bundle, "_wxapi_baseresp_openid");
    }
}
