/*
 * Stand-in, not the real thing: it stands in for the Alipay secure-payment app (package
 * com.alipay.android.app) and its payment service, which are not part of this project. Its Binder
 * answers the payment call MobileSecurePayer makes with an unpaid answer, nothing signed.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the secure-payment app's payment service (action com.alipay.android.app.IAlixPay).
 * The call carries the order string and is answered with a string; this one never pays.
 */
public class AlixPayService extends Service {
	private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
	private static final int TRANSACTION_PAY = IBinder.FIRST_CALL_TRANSACTION;

	/** resultStatus 6001: the user left without paying; nothing is signed. */
	private static final String UNPAID_ANSWER = "resultStatus={6001};memo={unpaid};result={}";

	private final Binder binder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_PAY) {
				data.enforceInterface(DESCRIPTOR);
				// The order string is read and not paid.
				data.readString();
				reply.writeNoException();
				reply.writeString(UNPAID_ANSWER);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
