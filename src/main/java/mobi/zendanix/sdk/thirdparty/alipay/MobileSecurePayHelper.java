/*
 * Checks whether the Alipay secure payment package is installed by asking PackageManager for it;
 * MobileSecurePayer binds to a service in the same package.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 检测手机上是否安装了支付宝安全支付服务。
 */
public class MobileSecurePayHelper {
	/** 支付宝安全支付服务的包名 */
	static final String MSP_PACKAGE = "com.alipay.android.app";

	private Activity context;

	public MobileSecurePayHelper(Activity context) {
		this.context = context;
	}

	/**
	 * 已安装时返回true；未安装时提示用户并返回false。
	 */
	public boolean detectMobile_sp() {
		try {
			// Absence shows up only as a NameNotFoundException, after which the user sees an alert
			// that triggers nothing further.
			context.getPackageManager().getPackageInfo(MSP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			BaseHelper.showDialog(context, "提示", "未检测到支付宝安全支付服务，请安装后再试！",
					android.R.drawable.ic_dialog_alert, null);
			return false;
		}
	}
}
