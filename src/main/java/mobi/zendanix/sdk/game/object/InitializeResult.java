/*
 * Holds the single device id string read by InitializeResultParser.
 */
package mobi.zendanix.sdk.game.object;

/**
 * 初始化结果：服务器分配的设备ID
 */
public class InitializeResult {
	private String deviceId;

	public InitializeResult(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
