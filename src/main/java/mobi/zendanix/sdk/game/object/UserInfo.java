/*
 * Result of login or registration. It is Serializable so it can be carried inside PaymentInfo.
 * UserInfoParser turns a missing message or account into an empty string.
 */
package mobi.zendanix.sdk.game.object;

import java.io.Serializable;

/**
 * 登录、注册结果及用户信息，result为1表示成功
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int result;
	private String message;
	private String loginAccount;

	public UserInfo(int result, String message, String loginAccount) {
		this.result = result;
		this.message = message;
		this.loginAccount = loginAccount;
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getLoginAccount() {
		return loginAccount;
	}
}
