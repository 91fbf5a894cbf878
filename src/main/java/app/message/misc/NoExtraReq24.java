/*
 * Request with type code 24 that reads only what the superclass's fromBundle reads.
 */
package app.message.misc;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class NoExtraReq24 extends WxBaseReq {
	public NoExtraReq24(Bundle bundle) {
		super.fromBundle(bundle);
	}

	@Override
	public int getType() {
		return 24;
	}
}
