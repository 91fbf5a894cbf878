/*
 * Request with type code 19 whose Bundle constructor runs the superclass's fromBundle and then
 * copies the "_launch_wxminiprogram_ext_msg" string into extMsg.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public final class LaunchMiniProgramReq extends WxBaseReq {
	/**
	 * Null after the no-argument constructor, or when the bundle lacks the key.
	 */
	public String extMsg;

	public LaunchMiniProgramReq(Bundle bundle) {
		super.fromBundle(bundle);
		extMsg = bundle.getString("_launch_wxminiprogram_ext_msg");
	}

	public LaunchMiniProgramReq() {
	}

	@Override
	public final int getType() {
		return 19;
	}
}
