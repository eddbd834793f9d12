/*
 * Stand-in for the SDK's server (www.sdk-host.example) and the payment server (www.paygame.example),
 * used by the tests and the start command. It serves TLS on 127.0.0.1:443 for both names with the
 * certificate the build makes; the address inside a scanned QR code is /payment/qrpay there. Every
 * answer is computed from the request; accounts live in memory. It bills nothing: card and QR
 * payments answer unpaid until a test switches that on with POST /stub/paid {"paid": true}.
 *
 * Usage: SdkServer [keystore [password [tls port]]]; the keystore and its password may also
 * come from javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	private static final String SDK_HOST = "https://www.sdk-host.example";
	private static final String PAY_HOST = "https://www.paygame.example";
	// The names PaymentView knows, in the order its buttons show them
	private static final String PAYWAYS = "alipay,alipay_wap,creditcard,unionpay,china_mobile,china_unicom,china_telecom,jcard,qrpay";
	private static final int MIN_AMOUNT = 10;
	// Filled by the payment views with (amount, amount * ratio, coin name, game name, account)
	private static final String DESCRIPTION = "充值%d元，可获得%d%s（%s，帐号：%s）";

	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger orderCount = new AtomicInteger();
	private static volatile boolean paid;

	public static void main(String[] args) throws Exception {
		String keystore = args.length > 0 ? args[0] : System.getProperty("javax.net.ssl.keyStore", "target/sdk-host.p12");
		char[] password = (args.length > 1 ? args[1] : System.getProperty("javax.net.ssl.keyStorePassword", "changeit")).toCharArray();
		int tlsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;

		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, tlsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", SdkServer::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.out.println("SdkServer listening on https://127.0.0.1:" + tlsPort
				+ " (www.sdk-host.example, www.paygame.example)");
	}

	/**
	 * Answers one request: 404 for an unknown path, 405 for a method other than POST, 400 for a body
	 * that is not a JSON object or lacks a field.
	 */
	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int status = 200;
		String answer;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				answer = message("只接受POST请求");
			} else {
				switch (path) {
				case "/api/v1/init":
					answer = init(new JSONObject(body)).toString();
					break;
				case "/api/v1/activate":
					answer = activate(new JSONObject(body)).toString();
					break;
				case "/api/v1/register":
					answer = register(new JSONObject(body)).toString();
					break;
				case "/api/v1/login":
					answer = login(new JSONObject(body)).toString();
					break;
				case "/payment/alipay_sign":
					answer = alipaySign(new JSONObject(body)).toString();
					break;
				case "/payment/alipay_wap":
					JSONObject order = form(body);
					form(order, exchange.getRequestURI().getRawQuery());
					answer = alipayWap(order);
					type = "text/html; charset=utf-8";
					break;
				case "/payment/union_pay/sign":
					answer = unionPaySign(new JSONObject(body)).toString();
					break;
				case "/payment/yeepay/card":
					answer = yeepayCard(new JSONObject(body)).toString();
					break;
				case "/payment/qrpay":
					answer = qrpay(new JSONObject(body)).toString();
					break;
				case "/stub/paid":
					paid = new JSONObject(body).getBoolean("paid");
					answer = new JSONObject().put("paid", paid).toString();
					break;
				default:
					status = 404;
					answer = message("地址不存在：" + path);
				}
			}
		} catch (JSONException e) {
			status = 400;
			answer = message(e.getMessage());
		} catch (RuntimeException e) {
			status = 500;
			answer = message(String.valueOf(e));
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The device facts (with the game and packet ids) -> a new device id, 32 hex digits (the client's
	 * AES key).
	 */
	private static JSONObject init(JSONObject device) {
		device.getInt("game_id");
		device.getInt("packet_id");
		byte[] id = new byte[16];
		random.nextBytes(id);
		StringBuilder hex = new StringBuilder();
		for (byte b : id) {
			hex.append(String.format("%02x", b));
		}
		return new JSONObject().put("device_id", hex.toString());
	}

	private static JSONObject activate(JSONObject request) {
		checkDeviceId(request);
		request.getInt("game_id");
		request.getInt("packet_id");
		return new JSONObject()
				.put("register_url", SDK_HOST + "/api/v1/register")
				.put("login_url", SDK_HOST + "/api/v1/login")
				.put("alipay_wap_url", PAY_HOST + "/payment/alipay_wap")
				.put("payways", PAYWAYS)
				.put("min_amount", MIN_AMOUNT)
				.put("game_name", "示例游戏")
				.put("notice", "欢迎来到示例游戏！单笔充值不少于" + MIN_AMOUNT + "元。")
				.put("description", DESCRIPTION);
	}

	private static JSONObject register(JSONObject request) {
		checkDeviceId(request);
		String account = request.get("login_account").toString();
		String password = request.get("password").toString();
		JSONObject answer = new JSONObject().put("login_account", account);
		if (account.isEmpty() || password.isEmpty()) {
			return answer.put("result", 0).put("message", "帐号和密码不能为空");
		}
		if (accounts.putIfAbsent(account, password) != null) {
			return answer.put("result", 2).put("message", "帐号已存在");
		}
		return answer.put("result", 1).put("message", "注册成功");
	}

	private static JSONObject login(JSONObject request) {
		checkDeviceId(request);
		String account = request.get("login_account").toString();
		String password = request.get("password").toString();
		String saved = accounts.get(account);
		JSONObject answer = new JSONObject().put("login_account", account);
		if (saved == null) {
			return answer.put("result", 0).put("message", "帐号不存在");
		}
		if (!saved.equals(password)) {
			return answer.put("result", 0).put("message", "密码错误");
		}
		return answer.put("result", 1).put("message", "登录成功");
	}

	/**
	 * The order in the Alipay key="value"&amp;... form, with a SHA-256 digest of it in place of a
	 * signature (the stand-in holds no merchant key).
	 */
	private static JSONObject alipaySign(JSONObject order) {
		String orderInfo = "out_trade_no=\"" + orderNo() + "\"&subject=\"" + subject(order) + "\"&body=\""
				+ orderBody(order) + "\"&total_fee=\"" + order.getInt("total_fee") + ".00\"";
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(orderInfo.getBytes(StandardCharsets.UTF_8));
			return new JSONObject().put("order_info", orderInfo).put("sign", Base64.getEncoder().encodeToString(digest))
					.put("sign_type", "SHA256");
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The page the web view shows for the form post: it names the order.
	 */
	private static String alipayWap(JSONObject order) {
		String orderNo = orderNo();
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝网页支付</title></head><body>"
				+ "<h3>订单 " + orderNo + "</h3><p>" + escape(subject(order)) + "，" + order.getInt("total_fee")
				+ "元</p><p>" + escape(orderBody(order)) + "</p></body></html>";
	}

	private static JSONObject unionPaySign(JSONObject order) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><orderNo>" + orderNo() + "</orderNo>"
				+ "<payway>" + escape(order.get("payway").toString()) + "</payway>"
				+ "<totalFee>" + order.getInt("total_fee") + ".00</totalFee>"
				+ "<subject>" + escape(subject(order)) + "</subject>"
				+ "<body>" + escape(orderBody(order)) + "</body></order>";
		return new JSONObject().put("code", 1).put("xml", xml);
	}

	private static JSONObject yeepayCard(JSONObject order) {
		String cardNo = order.get("card_no").toString();
		order.get("card_pass"); // required, though the stand-in checks no card
		if (!paid) {
			return new JSONObject().put("code", 0).put("message", "卡号或密码无效");
		}
		return new JSONObject().put("code", 1).put("message",
				"充值卡" + cardNo + "已受理：" + subject(order) + "，" + order.getInt("total_fee") + "元");
	}

	private static JSONObject qrpay(JSONObject order) {
		String answer = subject(order) + "，" + order.getInt("total_fee") + "元";
		if (!paid) {
			return new JSONObject().put("code", 0).put("message", "尚未支付：" + answer);
		}
		return new JSONObject().put("code", 1).put("message", "已支付：" + answer);
	}

	/**
	 * What the payment buys, e.g. "1000元宝".
	 */
	private static String subject(JSONObject order) {
		return order.getInt("total_fee") * order.getInt("ratio") + order.get("coin_name").toString();
	}

	private static String orderBody(JSONObject order) {
		return "游戏" + order.getInt("game_id") + "，服务器" + order.optInt("game_server_id") + "，帐号"
				+ order.get("user_id") + "，订单" + order.optString("cp_order_id");
	}

	private static String orderNo() {
		return String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), orderCount.incrementAndGet() % 10000);
	}

	private static void checkDeviceId(JSONObject request) {
		String deviceId = request.get("device_id").toString();
		if (!deviceId.matches("[0-9a-f]{32}")) {
			throw new JSONException("device_id不是32位十六进制数：" + deviceId);
		}
	}

	/**
	 * An application/x-www-form-urlencoded body as a JSON object of strings.
	 */
	private static JSONObject form(String body) {
		return form(new JSONObject(), body);
	}

	private static JSONObject form(JSONObject fields, String text) {
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int equals = pair.indexOf('=');
				String key = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String message(String message) {
		return new JSONObject().put("message", message).toString();
	}
}
