/*
 * Holder built once from parsed fields, with getters only; ActivateResultParser fills it from the
 * activation response. payways stays a single comma-separated string, so callers split it
 * themselves.
 */
package mobi.zendanix.sdk.game.object;

/**
 * 激活结果：登录、注册接口地址，支付方式及游戏信息
 */
public class ActivateResult {
	private String registerUrl;// 注册接口地址
	private String loginUrl;// 登陆接口地址
	private String alipayWapUrl;// 支付宝网页支付地址
	private String payways;// 支付方式，逗号分隔
	/**
	 * Parsed with getInt, so a fractional number in the response is cut to its whole part.
	 */
	private int minAmount;// 最低充值金额
	private String gameName;
	private String notice;// 登录界面公告
	private String description;// 支付说明模板

	public ActivateResult(String registerUrl, String loginUrl,
			String alipayWapUrl, String payways, int minAmount,
			String gameName, String notice, String description) {
		this.registerUrl = registerUrl;
		this.loginUrl = loginUrl;
		this.alipayWapUrl = alipayWapUrl;
		this.payways = payways;
		this.minAmount = minAmount;
		this.gameName = gameName;
		this.notice = notice;
		this.description = description;
	}

	public String getRegisterUrl() {
		return registerUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public String getAlipayWapUrl() {
		return alipayWapUrl;
	}

	public String getPayways() {
		return payways;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public String getGameName() {
		return gameName;
	}

	public String getNotice() {
		return notice;
	}

	public String getDescription() {
		return description;
	}
}
