/*
 * Decides from the raw reply text whether a signature would need checking. checkSign returns 1
 * when the reply begins with status 9000, or when sign=" appears after the ;result={ tag;
 * otherwise it returns 0. For example, resultStatus={6001};memo={};result={} gives 0.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

/**
 * 校验支付宝应答的签名。应答格式：resultStatus={...};memo={...};result={...}。
 * <p>
 * 验签要用支付宝公钥，本项目没有这把公钥，所以成功的应答（resultStatus为9000）和带签名（result中有sign="..."）
 * 的应答一律校验失败；没有签名的取消或失败应答无需校验。
 */
public class ResultChecker {
	/** 无需校验 */
	private static final int RESULT_NOTHING_SIGNED = 0;
	/** 签名无法校验 */
	private static final int RESULT_INVALID_SIGN = 1;

	private String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	/**
	 * 签名无法校验时返回1，否则返回0。
	 */
	public int checkSign() {
		String tag = ";result={";
		int start = result.indexOf(tag);
		if (result.startsWith("resultStatus={9000}")
				|| start >= 0 && result.indexOf("sign=\"", start + tag.length()) >= 0) {
			return RESULT_INVALID_SIGN;
		}
		return RESULT_NOTHING_SIGNED;
	}
}
