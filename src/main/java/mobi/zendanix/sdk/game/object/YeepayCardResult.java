/*
 * Code and message pair from YeepayCardResultParser, where a missing message becomes an empty
 * string.
 */
package mobi.zendanix.sdk.game.object;

/**
 * 充值卡提交结果，code为1表示已受理
 */
public class YeepayCardResult {
	private int code;
	private String message;

	public YeepayCardResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
