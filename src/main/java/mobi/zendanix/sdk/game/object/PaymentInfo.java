/*
 * Mutable bean that is passed between components as a whole. It is Serializable, so every field,
 * including the nested UserInfo, must stay serializable for the object to be serialized. Three
 * setters have no matching getter here, so those values cannot be read back through this type.
 */
package mobi.zendanix.sdk.game.object;

import java.io.Serializable;

/**
 * 支付信息，由GameSDK填写后传给支付界面
 */
public class PaymentInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies keep loading after compatible field changes; it needs
	 * changing when a change breaks the stored form.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceId;
	private int packageId;
	private String alipayWapUrl;
	private String payways;// 支付方式，逗号分隔
	private int minAmount;// 最低充值金额
	private int gameId;
	private String gameName;
	private int serverId;
	private String cpOrderId;// 游戏方订单号
	private int requestAmount;// 游戏请求的充值金额
	/**
	 * For example, ratio 10 and 30 yuan give 300 coins.
	 */
	private int ratio;// 1元兑换的游戏币数量
	private String coinName;// 游戏币名称
	/**
	 * Held by reference; UserInfo is Serializable too, so it is serialized along with this object.
	 */
	private UserInfo userInfo;
	private String notice;
	private String description;// 支付说明模板

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	public String getPayways() {
		return payways;
	}

	public void setPayways(String payways) {
		this.payways = payways;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
