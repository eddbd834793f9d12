/*
 * Implementations throw JSONException on malformed text, and HttpRequest turns that into an error
 * callback.
 */
package mobi.zendanix.sdk.game.object.parser;

import org.json.JSONException;

/**
 * 把服务器返回的JSON文本解析成对象
 */
public interface Parser<T> {

	public T parse(String text) throws JSONException;
}
