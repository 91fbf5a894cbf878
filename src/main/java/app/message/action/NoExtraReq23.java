/*
 * Request with no fields or Bundle constructor; getType reports code 23.
 */
package app.message.action;

import app.message.base.WxBaseReq;

public class NoExtraReq23 extends WxBaseReq {
	@Override
	public int getType() {
		return 23;
	}
}
