/*
 * Keys for the progress texts, which StringLoader.getString turns into text.
 */
package mobi.zendanix.sdk.resource;

/**
 * SDK使用的文字
 */
public enum StringValue {
	initialize, login, pay, register
}
