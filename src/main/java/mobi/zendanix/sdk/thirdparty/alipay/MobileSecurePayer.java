/*
 * Sends an order string to the payment service over a raw Binder transaction and passes back its
 * reply. pay binds to the service; once connected, a background thread writes the interface token
 * and the order, then reads the reply string. It posts that string to the caller's Handler and
 * unbinds.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mobi.zendanix.sdk.util.LogUtil;

/**
 * 把订单交给支付宝安全支付服务，并把它的应答字符串发给Handler。
 */
public class MobileSecurePayer {
	/** 支付服务的action，也是它Binder接口的描述符 */
	private static final String ALIX_PAY = "com.alipay.android.app.IAlixPay";
	/** 携带订单字符串、应答字符串的那个调用 */
	private static final int TRANSACTION_PAY = IBinder.FIRST_CALL_TRANSACTION;

	/**
	 * 绑定支付服务，在后台线程里提交订单，应答作为Message（what为what，obj为应答字符串）发给handler，然后解除绑定。
	 */
	public void pay(final String info, final Handler handler, final int what, final Activity activity) {
		// Setting the package makes the intent explicit, so bindService reaches only that
		// package's service.
		Intent intent = new Intent(ALIX_PAY);
		intent.setPackage(MobileSecurePayHelper.MSP_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder service) {
				// Kept here so the worker thread unbinds the very connection that was bound.
				final ServiceConnection connection = this;
				// transact blocks until the service answers, so it runs off the thread that
				// delivers onServiceConnected.
				new Thread() {
					@Override
					public void run() {
						String result = null;
						Parcel data = Parcel.obtain();
						Parcel reply = Parcel.obtain();
						try {
							data.writeInterfaceToken(ALIX_PAY);
							data.writeString(info);
							service.transact(TRANSACTION_PAY, data, reply, 0);
							// Rethrows any exception the service wrote into the reply, before the
							// string is read.
							reply.readException();
							result = reply.readString();
						} catch (RemoteException e) {
							LogUtil.e(e);
						} finally {
							reply.recycle();
							data.recycle();
						}
						// Also sent after a RemoteException, with obj left null.
						handler.obtainMessage(what, result).sendToTarget();
						activity.unbindService(connection);
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// When bindService returns false nothing will connect and no reply would arrive, so the
		// caller gets an exception instead.
		if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IllegalStateException("Cannot bind " + ALIX_PAY);
		}
	}
}
