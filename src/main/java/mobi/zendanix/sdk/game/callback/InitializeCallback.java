/*
 * Delivers either the parsed initialisation result carrying the device id, or an error code with
 * its message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.InitializeResult;

/**
 * 初始化回调
 */
public interface InitializeCallback {

	public void onInitSuccess(InitializeResult initializeResult);

	public void onFailure(int errorCode, String errorMessage);
}
