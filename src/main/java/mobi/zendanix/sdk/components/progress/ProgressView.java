package mobi.zendanix.sdk.components.progress;

/**
 * 网络请求进行中显示的进度界面
 */
public interface ProgressView {

	/**
	 * 显示进度
	 */
	public void show();

	/**
	 * 关闭进度
	 */
	public void close();
}
