package mobi.zendanix.sdk.http;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface HttpCallback<T> {

	/**
	 * 请求成功，object为解析后的返回结果
	 */
	public void onSuccess(T object);

	/**
	 * 请求失败，errorCode为HTTP状态码，无法连接或返回数据无法解析时为负数
	 */
	public void onFailure(int errorCode, String errorMessage);
}
