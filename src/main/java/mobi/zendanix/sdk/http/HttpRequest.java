/*
 * One instance is one request. AsyncTask runs onPreExecute, doInBackground and onPostExecute in
 * that order, and a task can be executed only once, so each call needs a new HttpRequest.
 * errorCode and errorMessage carry failures from the worker thread to the main thread, and an
 * errorCode of 0 means success.
 */
package mobi.zendanix.sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.components.progress.ProgressView;
import mobi.zendanix.sdk.game.object.parser.Parser;
import mobi.zendanix.sdk.util.LogUtil;

import org.json.JSONException;

/**
 * 网络请求：execute(url, body)把JSON以UTF-8编码POST到url，请求期间显示进度界面，
 * 用parser解析返回的JSON，结束后在主线程关闭进度界面并回调callback
 */
public class HttpRequest<T> extends AsyncTask<String, Void, T> {
	/** 无法连接服务器 */
	private static final int ERROR_CONNECTION = -1;
	/** 返回数据无法解析 */
	private static final int ERROR_RESPONSE = -2;

	/**
	 * In milliseconds, applied separately to connecting and to each read, so a whole request can
	 * take longer than 20 seconds.
	 */
	private static final int TIMEOUT = 20000;

	private ProgressView progressView;
	private Parser<T> parser;
	private HttpCallback<T> callback;

	// 在后台线程设置，在onPostExecute中读取
	private int errorCode;
	private String errorMessage;

	public HttpRequest(Context context, ProgressView progressView,
			Parser<T> parser, HttpCallback<T> callback) {
		this.progressView = progressView;
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before the worker starts, so the progress view must be ready to
		// show when execute is called.
		progressView.show();
	}

	/**
	 * params[0]为地址，params[1]为请求的JSON文本
	 */
	@Override
	protected T doInBackground(String... params) {
		String response;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params[0])
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			byte[] body = params[1].getBytes("UTF-8");
			// Fixed-length mode sends Content-Length and streams the body instead of buffering it.
			// The length counts UTF-8 bytes, so two Chinese characters count as six bytes.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			// Any status other than 200, including other 2xx codes, is reported with the status
			// itself as the error code.
			if (status != HttpURLConnection.HTTP_OK) {
				errorCode = status;
				errorMessage = "服务器错误：" + status;
				return null;
			}
			response = read(connection.getInputStream());
		} catch (IOException e) {
			LogUtil.e(e);
			errorCode = ERROR_CONNECTION;
			errorMessage = "网络连接失败，请检查网络后再试！";
			return null;
		} finally {
			// Runs on every path, including the early returns and the IOException branch.
			if (connection != null) {
				connection.disconnect();
			}
		}

		// Parsing sits outside the connection try, so a JSON error gets its own error code rather
		// than the connection one.
		try {
			return parser.parse(response);
		} catch (JSONException e) {
			LogUtil.e(e);
			errorCode = ERROR_RESPONSE;
			errorMessage = "服务器返回数据错误！";
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		progressView.close();
		// errorCode stays 0 only when no failure branch ran; a parser that returns null still
		// counts as success.
		if (errorCode == 0) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(errorCode, errorMessage);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		in.close();
		// Bytes are gathered first and decoded once, so a multibyte character split across two
		// reads is not broken.
		return out.toString("UTF-8");
	}
}
