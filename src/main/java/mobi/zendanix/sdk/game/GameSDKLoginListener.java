package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * 登录结果监听器，由游戏实现
 */
public interface GameSDKLoginListener {

	/**
	 * 登录或注册成功
	 */
	public void onLoginSucess(UserInfo userInfo);

	/**
	 * 用户取消登录
	 */
	public void onLoginCancelled();
}
