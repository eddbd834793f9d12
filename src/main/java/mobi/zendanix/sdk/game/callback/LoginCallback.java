/*
 * Success carries the user info; failure carries an error code and message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallback {

	public void onLoginSuccess(UserInfo userInfo);

	public void onFailure(int errorCode, String errorMessage);
}
