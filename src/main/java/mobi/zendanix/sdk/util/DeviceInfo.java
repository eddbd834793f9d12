/*
 * Holds the device facts plus two ids, and toJSON writes them as one flat JSON object. The
 * constructor is package-private, so DeviceInfoUtil is what builds it. The game id and package id
 * stay 0 until their setters run.
 */
package mobi.zendanix.sdk.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备信息，作为初始化请求的内容
 */
public class DeviceInfo {
	private String manufacturer;
	private String model;
	private String osVersion;
	private int sdkInt;
	private String resolution;
	private int gameId;
	private int packageId;

	DeviceInfo(String manufacturer, String model, String osVersion, int sdkInt, String resolution) {
		this.manufacturer = manufacturer;
		this.model = model;
		this.osVersion = osVersion;
		this.sdkInt = sdkInt;
		this.resolution = resolution;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public String toJSON() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("manufacturer", manufacturer);
		map.put("model", model);
		map.put("os_version", osVersion);
		map.put("sdk_int", sdkInt);
		map.put("resolution", resolution);
		map.put("game_id", gameId);
		// packageId is written under the key packet_id.
		map.put("packet_id", packageId);
		// A HashMap keeps no fixed order, so the order of keys in the output can vary.
		return new JSONObject(map).toString();
	}
}
