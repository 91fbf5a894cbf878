/*
 * Request with no fields or Bundle constructor; getType reports code 21.
 */
package app.message.action;

import app.message.base.WxBaseReq;

public final class NoExtraReq21 extends WxBaseReq {
	@Override
	public final int getType() {
		return 21;
	}
}
