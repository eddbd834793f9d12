/*
 * Success carries the user info from registration; failure carries an error code and message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * 注册回调
 */
public interface RegisterCallback {

	public void onRegisterSuccess(UserInfo userInfo);

	public void onFailure(int errorCode, String errorMessage);
}
