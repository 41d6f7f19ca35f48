/*
 * Has one four-string constructor and no fields or methods.
 */
package app.model;

public class ParamBundle {

	public ParamBundle(String subBusinessNo, String code, String contentTitle, String content) {
	}

}
