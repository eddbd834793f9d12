/*
 * Reports either the parsed activation result or an error code with its message.
 */
package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.ActivateResult;

/**
 * 激活回调
 */
public interface ActivateCallback {

	public void onActivateSuccess(ActivateResult activateResult);

	public void onFailure(int errorCode, String errorMessage);
}
