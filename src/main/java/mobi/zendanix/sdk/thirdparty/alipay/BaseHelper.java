/*
 * Builds and shows an alert at once with a single confirm button; with a null listener, pressing
 * the button only closes the dialog.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 支付宝支付的提示对话框。
 */
public class BaseHelper {

	/**
	 * 显示只有一个“确定”按钮的对话框，按下时调用listener（可为null）。
	 */
	public static void showDialog(Activity context, String title, String message, int icon,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}
}
