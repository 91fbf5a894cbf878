/*
 * Request with type code 18 holding four public fields and no Bundle constructor.
 */
package app.message.action;

import app.message.base.WxBaseReq;

public class ExtraFieldsReq extends WxBaseReq {
	public String content;
	public int count;
	public String label;
	public String note;

	@Override
	public int getType() {
		return 18;
	}
}
