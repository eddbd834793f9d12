/*
 * Keeps the SDK's state in one lazily created instance. Startup is a chain of callbacks: initSDK
 * calls initialize, init gets or restores a device id, onInitSuccess calls activate, and
 * onActivateSuccess stores the server settings, sets initalized and opens LoginActivity. login,
 * register and startPay refuse to run until that flag is set. A successful login or register
 * stores userInfo, which startPay requires. The device id is also the AES key for the account and
 * password kept in local storage.
 */
package mobi.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.sdk.crypto.AES;
import mobi.zendanix.sdk.crypto.Crypto;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.view.FindPasswordMethods;
import mobi.zendanix.sdk.game.activity.view.FindPasswordView;
import mobi.zendanix.sdk.game.activity.view.GetVerifyMessageView;
import mobi.zendanix.sdk.game.activity.view.InitializeProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.ModifyPasswordView;
import mobi.zendanix.sdk.game.activity.view.RegisterProgressView;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.callback.ActivateCallback;
import mobi.zendanix.sdk.game.callback.InitializeCallback;
import mobi.zendanix.sdk.game.callback.LoginCallback;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.ActivateResult;
import mobi.zendanix.sdk.game.object.InitializeResult;
import mobi.zendanix.sdk.game.object.PaymentInfo;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.game.object.parser.ActivateResultParser;
import mobi.zendanix.sdk.game.object.parser.InitializeResultParser;
import mobi.zendanix.sdk.game.object.parser.UserInfoParser;
import mobi.zendanix.sdk.http.HttpCallback;
import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.util.DeviceInfo;
import mobi.zendanix.sdk.util.DeviceInfoUtil;
import mobi.zendanix.sdk.util.LocalStorage;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONObject;

/**
 * 游戏入口单例
 */
public class GameSDK implements InitializeCallback, ActivateCallback {
	/**
	 * Static so the asynchronous activation callback can start LoginActivity from the Activity
	 * given to initSDK; every initSDK call overwrites it.
	 */
	public static Activity mActivity;
	private int gameId;
	private int packetId;
	/**
	 * Created once under the lock; the context captured at that first creation is kept for the
	 * life of the process.
	 */
	private static GameSDK instance;// 单例
	private static final Lock lock = new ReentrantLock();
	/**
	 * Always the application context, since getInstance(Context) is the only caller of the
	 * constructor.
	 */
	private Context context;
	/**
	 * Comes from local storage or the init response and doubles as the hex AES key for saved
	 * credentials; it is null until onInitSuccess or InitializeListener sets it.
	 */
	private String deviceId;// 设备ID
	private String loginUrl;// 登陆接口地址
	private String registerUrl;// 注册接口地址
	private String payways;
	private int minAmount;
	private String alipayWapUrl;
	private UserInfo userInfo;// 登陆后用户基本信息
	/**
	 * Set to true only in onActivateSuccess and never reset.
	 */
	private boolean initalized;// 是否完成初始化
	private String notice;
	private String description;
	private String gameName;
	private GameSDKLoginListener gameSDKLoginListener;
	private GameSDKPaymentListener gameSDKPaymentListener;

	private GameSDK(Context context) {
		this.context = context;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param activity
	 *            Activity
	 * @param packetIdstr
	 *            String
	 */
	public static void initSDK(Activity activity, String packetIdstr, GameSDKLoginListener gameSDKLoginListener) {
		// The listener is checked first, because login results for the game are delivered through
		// it.
		if(gameSDKLoginListener == null) {
			throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
		}
		mActivity = activity;
		GameSDK.getInstance(activity);
		// If the string gives 0, the packet id comes from manifest meta-data, default 0; the game
		// id always comes from meta-data, default 1.
		instance.packetId = StringUtil.toInt(packetIdstr);
		if(instance.packetId==0){
			instance.packetId = MetaDataUtil.getInt(activity, "ZENDANIX_PACKET_ID", 0);
		}
		instance.gameId  = MetaDataUtil.getInt(activity, "ZENDANIX_GAME_ID", 1);
		instance.gameSDKLoginListener = gameSDKLoginListener;
		// Starts the asynchronous startup chain; initSDK returns before it completes.
		instance.initialize();// SDK初始化
	}

	/**
	 * The lock makes concurrent first calls create only one instance; the context of later calls
	 * is ignored.
	 */
	public static GameSDK getInstance(Context context) {
		try {
			lock.lock();
			if (instance == null) {
				instance = new GameSDK(context.getApplicationContext());
			}
			return instance;
		} finally {
			lock.unlock();
		}
	}

	public static GameSDK getInstance() {
		// Throws until getInstance(Context) or initSDK has created the instance.
		if (instance == null) {
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
		}

		return instance;
	}

	public boolean isInitalized() {
		return initalized;
	}

	public void initialize() {
		init(this);// 初始化
	}

	public int getGameId(){
		return this.gameId;
	}

	public String getAlipayWapUrl() {
		return alipayWapUrl;
	}

	/**
	 * 初始化，取到设备ID
	 */
	private void init(InitializeCallback initializeCallback) {
		final LocalStorage localStorage = LocalStorage.getInstance(context);
		final String deviceId = localStorage.getString("device_id");
		// With a stored device id there is no network call: a result is built from that id and
		// onInitSuccess runs at once, on the calling thread.
		if (StringUtil.isEmpty(deviceId)) {
			// On first run, the device info plus game and packet ids is posted to the init
			// endpoint, and InitializeListener saves the id it returns.
			DeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo(context);
			deviceInfo.setGameId(gameId);
			deviceInfo.setPackageId(packetId);
			final String api = String.format("https://www.sdk-host.example/api/v1/%s", "init");
			HttpRequest<InitializeResult> request = new HttpRequest<InitializeResult>(context, new InitializeProgressView(context), new InitializeResultParser(), new InitializeListener(
					initializeCallback));
			request.execute(api, deviceInfo.toJSON());
		} else {
			InitializeResult initializeResult = new InitializeResult(deviceId);
			initializeCallback.onInitSuccess(initializeResult);
		}
	}

	/**
	 * 激活
	 * 
	 * @param activateCallback
	 */
	private void activate(ActivateCallback activateCallback) {
		final String api = String.format("https://www.sdk-host.example/api/v1/%s", "activate");
		HttpRequest<ActivateResult> request = new HttpRequest<ActivateResult>(context, new InitializeProgressView(context), new ActivateResultParser(), new ActivateListener(activateCallback));
		// The body is built by string concatenation: packet_id is quoted as a string and game_id
		// is a number, while login and register send both as numbers through JSONObject.
		request.execute(api, "{\"device_id\":\"" + deviceId + "\",\"game_id\":" + gameId + ",\"packet_id\":\"" + packetId + "\"}");
	}

	/**
	 * 登陆
	 * 
	 * @param loginAccount
	 *            String
	 * @param password
	 *            String
	 * @param loginCallback
	 *            LoginCallback
	 */
	public void login(String loginAccount, String password, LoginCallback loginCallback) {
		// Before activation loginUrl is still null, so the call is refused with a toast and
		// nothing is sent.
		if (!initalized) {
			makeToast("初始化失败，请退出程序后再试！");
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("device_id", deviceId);
				json.put("packet_id", packetId);
				json.put("game_id", gameId);
				json.put("login_account", loginAccount);
				json.put("password", password);
				// LoginListener keeps userInfo only when the server's result is 1.
				HttpRequest<UserInfo> request = new HttpRequest<UserInfo>(context, new LoginProgressView(context), new UserInfoParser(), new LoginListener(loginCallback));
				request.execute(loginUrl, json.toString());
			} catch (Exception e) {
				makeToast("登录失败，请稍后再试！");
			}
		}
	}

	/**
	 * 返回这台设备上保存的登陆帐号
	 */
	public String getSavedLoginAccount() {
		final LocalStorage localStorage = LocalStorage.getInstance(context);
		String loginAccount;
		// If deviceId is still null, decrypt returns null, and so does this method; any exception,
		// such as a key that does not decode to 16 bytes, gives an empty string.
		try {
			Crypto crypto = new AES();
			loginAccount = crypto.decrypt(deviceId, localStorage.getString("login_account", ""));
		} catch (Exception e) {
			loginAccount = "";
		}

		return loginAccount;
	}

	public void saveLoginAccount(String loginAccount) {
		final LocalStorage localStorage = LocalStorage.getInstance(context);
		try {
			Crypto crypto = new AES();
			// Errors are swallowed and any earlier saved value stays; with a null deviceId,
			// encrypt returns null and that null is passed to putString.
			localStorage.putString("login_account", crypto.encrypt(deviceId, loginAccount));
		} catch (Exception e) {
		}
	}

	/**
	 * 返回这台设备上保存的登陆密码
	 */
	public String getSavedPassword() {
		final LocalStorage localStorage = LocalStorage.getInstance(context);
		String password;
		// Same scheme as getSavedLoginAccount, under the password key.
		try {
			Crypto crypto = new AES();
			password = crypto.decrypt(deviceId, localStorage.getString("password", ""));
		} catch (Exception e) {
			password = "";
		}

		return password;
	}

	public void savePassword(String password) {
		final LocalStorage localStorage = LocalStorage.getInstance(context);
		// Same as saveLoginAccount: failures are ignored silently.
		try {
			Crypto crypto = new AES();
			localStorage.putString("password", crypto.encrypt(deviceId, password));
		} catch (Exception e) {
		}
	}

	/**
	 * 注册
	 * 
	 * @param loginAccount
	 *            String
	 * @param password
	 *            String
	 * @param registerCallback
	 *            RegisterCallback
	 */
	public void register(String loginAccount, String password, RegisterCallback registerCallback) {
		// Mirrors login but posts to registerUrl. RegisterListener also records userInfo on
		// success, so a newly registered user can pay at once.
		if (!initalized) {
			makeToast("初始化失败，请退出程序后再试！");
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("device_id", deviceId);
				json.put("packet_id", packetId);
				json.put("game_id", gameId);
				json.put("login_account", loginAccount);
				json.put("password", password);

				HttpRequest<UserInfo> request = new HttpRequest<UserInfo>(context, new RegisterProgressView(context), new UserInfoParser(), new RegisterListener(registerCallback));
				request.execute(registerUrl, json.toString());
			} catch (Exception e) {
				makeToast("注册失败，请稍后再试！");
			}
		}
	}

	/**
	 * 支付
	 * 
	 * @param context
	 * @param serverId
	 * @param cpOrderId
	 * @param requestAmount
	 * @param ratio
	 * @param coinName
	 * @param gameSDKPaymentListener
	 */
	public static void startPay(Activity context, int serverId, String cpOrderId, int requestAmount, int ratio, String coinName, GameSDKPaymentListener gameSDKPaymentListener) {
		// instance is dereferenced without a check, so getInstance or initSDK must have run first.
		if (!instance.initalized) {
			instance.makeToast("初始化失败，请退出程序后再试！");
		} else if (instance.userInfo == null || instance.userInfo.getResult() != 1) {
			instance.makeToast("用户未登录");
		} else {
			// Kept on the instance so notifyPaymentFinish and notifyPaymentCancelled can reach it;
			// each startPay replaces the previous listener.
			instance.gameSDKPaymentListener = gameSDKPaymentListener;
			Intent paymentIntent = new Intent(context, PaymentActivity.class);

			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setDeviceId(instance.deviceId);
			paymentInfo.setPackageId(instance.packetId);
			paymentInfo.setAlipayWapUrl(instance.alipayWapUrl);
			paymentInfo.setPayways(instance.payways);
			paymentInfo.setMinAmount(instance.minAmount);
			paymentInfo.setGameId(instance.gameId);
			paymentInfo.setGameName(instance.gameName);
			paymentInfo.setServerId(serverId);
			paymentInfo.setCpOrderId(cpOrderId);
			paymentInfo.setRequestAmount(requestAmount);
			paymentInfo.setRatio(ratio);
			paymentInfo.setCoinName(coinName);
			paymentInfo.setUserInfo(instance.userInfo);
			paymentInfo.setNotice(instance.notice);
			paymentInfo.setDescription(instance.description);
			// Putting the object in an Intent extra requires PaymentInfo to be Serializable or
			// Parcelable.
			paymentIntent.putExtra("payment_info", paymentInfo);
			context.startActivity(paymentIntent);
		}
	}

	public void makeToast(String message) {
		// Uses the application context, so callbacks can call it with no Activity at hand.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示默认登陆View
	 */
	public LoginView createDefaultLoginView(Activity activity) {
		// Each display method adds its view over the activity's current content at full size
		// instead of replacing it, so repeated calls stack views.
		LoginView loginView = new LoginView(activity,notice);
		activity.addContentView(loginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return loginView;
	}

	/**
	 * 显示找回密码1View
	 */
	public FindPasswordView displayFindPasswordView(Activity activity) {
		FindPasswordView findPasswordView = new FindPasswordView(activity);
		activity.addContentView(findPasswordView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return findPasswordView;
	}

	/**
	 * 显示找回密码2 View
	 */
	public FindPasswordMethods displayFindPasswordMethods(Activity activity) {
		FindPasswordMethods findPasswordMethods = new FindPasswordMethods(activity);
		activity.addContentView(findPasswordMethods, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return findPasswordMethods;
	}

	/**
	 * 显示找回密码3 View
	 */
	public GetVerifyMessageView displayGetVerifyMessageView(Activity activity) {
		GetVerifyMessageView getVerifyMessageView = new GetVerifyMessageView(activity);
		activity.addContentView(getVerifyMessageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return getVerifyMessageView;
	}

	/**
	 * 显示找回密码4 View
	 */
	public ModifyPasswordView displayModifyPasswordView(Activity activity) {
		ModifyPasswordView modifyPasswordView = new ModifyPasswordView(activity);
		activity.addContentView(modifyPasswordView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return modifyPasswordView;
	}

	/**
	 * 显示默认注册View
	 */
	public RegisterView createDefaultRegisterView(Activity activity) {
		RegisterView registerView = new RegisterView(activity);
		activity.addContentView(registerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return registerView;
	}

	@Override
	public void onInitSuccess(InitializeResult initializeResult) {
		// Set here as well because the stored-id path in init never writes the field.
		deviceId = initializeResult.getDeviceId();
		// Activation always follows init, with this instance as its callback.
		this.activate(this);
	}

	@Override
	public void onActivateSuccess(ActivateResult activateResult) {
		// All server settings are copied before the flag is set.
		registerUrl = activateResult.getRegisterUrl();
		loginUrl = activateResult.getLoginUrl();
		alipayWapUrl = activateResult.getAlipayWapUrl();
		payways = activateResult.getPayways();
		minAmount = activateResult.getMinAmount();
		this.gameName = activateResult.getGameName();
		this.notice = activateResult.getNotice();
		this.description = activateResult.getDescription();
		initalized = true;
		// Uses the static mActivity, so initSDK must have run; with only getInstance(Context),
		// mActivity is null.
		final Intent loginIntent = new Intent(mActivity,LoginActivity.class);
		mActivity.startActivity(loginIntent);
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Failures from both init and activate end here and only show a toast, leaving initalized
		// false, so later login, register and startPay calls are refused.
		makeToast("系统错误：" + errorMessage);
	}

	/**
	 * On success it records and persists the device id before passing the result on, so later runs
	 * take the stored-id path in init.
	 */
	private class InitializeListener implements HttpCallback<InitializeResult> {
		private InitializeCallback callback;

		private InitializeListener(InitializeCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(InitializeResult object) {
			deviceId = object.getDeviceId();
			LocalStorage localStorage = LocalStorage.getInstance(context);
			localStorage.putString("device_id", object.getDeviceId());
			callback.onInitSuccess(object);
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onFailure(errorCode, errorMessage);
		}
	}

	/**
	 * Only forwards results; storing the settings is left to onActivateSuccess.
	 */
	private class ActivateListener implements HttpCallback<ActivateResult> {
		private ActivateCallback callback;

		private ActivateListener(ActivateCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(ActivateResult object) {
			callback.onActivateSuccess(object);
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			callback.onFailure(errorCode, errorMessage);
		}
	}

	private class LoginListener implements HttpCallback<UserInfo> {
		private LoginCallback loginCallback;

		private LoginListener(LoginCallback loginCallback) {
			this.loginCallback = loginCallback;
		}

		@Override
		public void onSuccess(UserInfo object) {
			// A parsed response can still be a rejection: any result other than 1 goes to
			// onFailure with the server's result code and message.
			if (object.getResult() == 1) {
				userInfo = object;
				loginCallback.onLoginSuccess(object);
			} else {
				loginCallback.onFailure(object.getResult(), object.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			loginCallback.onFailure(errorCode, errorMessage);
		}
	}

	private class RegisterListener implements HttpCallback<UserInfo> {
		private RegisterCallback registerCallback;

		private RegisterListener(RegisterCallback registerCallback) {
			this.registerCallback = registerCallback;
		}

		@Override
		public void onSuccess(UserInfo object) {

			// Same rule as LoginListener: only result 1 counts as success and replaces userInfo.
			if (object.getResult() == 1) {
				userInfo = object;
				registerCallback.onRegisterSuccess(object);
			} else {
				registerCallback.onFailure(object.getResult(), object.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			registerCallback.onFailure(errorCode, errorMessage);
		}
	}
	
	public void notifyLoginSuccess(UserInfo userInfo){
		// The null check covers use through getInstance(Context) without initSDK; initSDK itself
		// rejects a null listener.
		if(gameSDKLoginListener != null){
			gameSDKLoginListener.onLoginSucess(userInfo);
		}
	}
	
	public void notifyLoginCanceled(){
		if(gameSDKLoginListener != null){
			gameSDKLoginListener.onLoginCancelled();
		}
	}
	
	public void notifyPaymentFinish(){
		// Does nothing if no payment was started, because this listener is set only in startPay.
		if(gameSDKPaymentListener != null){
			gameSDKPaymentListener.onPayFinished();
		}
	}
	
	public void notifyPaymentCancelled(){
		if(gameSDKPaymentListener != null){
			gameSDKPaymentListener.onPayCancelled();
		}
	}
}
