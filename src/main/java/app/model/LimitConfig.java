/*
 * Holds the day and month limit values and content text for one sub-business, read from a
 * RequestParams object.
 */
package app.model;

import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

import java.io.Serializable;

public class LimitConfig implements Serializable {

	public String	subBusinessNo;
	public Long		dayLimitValue;
	public Long		monthLimitValue;
	public String	content;

	/**
	 * Blank params leave dayLimitValue and monthLimitValue null rather than 0, since they are
	 * boxed Long, so readers must check for null.
	 */
	public LimitConfig(RequestParams r) {
		if (RealmExtensionsKt.isBlank(r)) {
			return;
		}
		subBusinessNo = r.getString("subBusinessNo");
		String lable = r.getString("lable");
		dayLimitValue = r.getLong("dayLimit", 0L);
		monthLimitValue = r.getLong("monthLimit", 0L);
		Long.valueOf(r.getLong("yearLimit", 0L));
		Long.valueOf(r.getLong("dayLimitNum", 0L));
		content = r.getString("content");
	}

}
