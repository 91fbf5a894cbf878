/*
 * Request with type code 17 that reads nothing beyond what the superclass's fromBundle reads.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class NoExtraReq17 extends WxBaseReq {
	public NoExtraReq17(Bundle bundle) {
		super.fromBundle(bundle);
	}

	@Override
	public int getType() {
		return 17;
	}
}
