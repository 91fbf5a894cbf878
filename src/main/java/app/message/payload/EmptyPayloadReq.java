/*
 * Request with type code 2 whose Bundle constructor only runs the superclass's fromBundle.
 */
package app.message.payload;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class EmptyPayloadReq extends WxBaseReq {
    public EmptyPayloadReq(Bundle bundle) {
        super.fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 2;
    }
}
