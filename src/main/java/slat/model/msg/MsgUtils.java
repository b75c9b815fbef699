/*
 * Looks up error text by numeric code in the "messages" bundle, falling back to its "undefined"
 * entry.
 */
package slat.model.msg;

import java.util.ResourceBundle;

public class MsgUtils {

	private static ResourceBundle bundle = ResourceBundle
			.getBundle("messages");

	public static String getMessage(int error) {
		String str;
		try {
			// Code 404 becomes key "error.404".
			str = bundle.getString(String.format("error.%d", error));
		} catch (Throwable e) {
			// Any failure lands here, and a missing "undefined" key throws out of the method.
			str = bundle.getString("undefined");
		}
		return str;
	}
}
