/*
 * Maps each StringValue to the progress text shown to the user; any value other than initialize,
 * login and pay, register included, falls to the registering text.
 */
package mobi.zendanix.sdk.resource;

/**
 * 取得SDK使用的文字
 */
public class StringLoader {

	public static String getString(StringValue value) {
		switch (value) {
		case initialize:
			return "正在初始化...";
		case login:
			return "正在登录...";
		case pay:
			return "正在提交支付信息...";
		default:
			return "正在注册...";
		}
	}
}
