/*
 * Abstract root of the request types: each subclass reports a numeric type code through getType
 * and can reuse fromBundle for keys shared by all requests.
 */
package app.message.base;

import common.util.bundle.reader.BundleReader;

import android.os.Bundle;

public abstract class BaseRequest {
    /**
     * Reads the shared transaction and openid keys through BundleReader; subclass constructors
     * call it first.
     */
    public void fromBundle(Bundle bundle) {
        BundleReader.getBundleValue(bundle, "_wxapi_basereq_transaction");
        BundleReader.getBundleValue(bundle, "_wxapi_basereq_openid");
    }

    /**
     * 获取消息类型。
     * 
     * @return 返回消息类型
     */
    public abstract int getType();
}
