/*
 * Static helpers shared across the app, with their state held in static fields: the logged-in
 * user, the connection in progress and the single progress dialog. initStrings loads server
 * addresses, keys and the version name once. getJSONData fetches a URL, and decodeRSA decrypts the
 * body with the configured public key. refreshUser, reached through checkLoginByServer and
 * updateUserinfoByServer, fetches via ApiHelper and writes the reply into currentUser with
 * readUser. The remaining methods show dialogs and toasts, format values and handle images.
 */
package com.brivovo.wanshida.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.brivovo.wanshida.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class Utility {
	private static final String TAG = Utility.class.getSimpleName();

	// 当前登录的用户, null表示未登录
	public static User currentUser;
	// 商家电话
	public static String shopPhone;
	public static boolean giftFragmentHasCreated;
	public static int statusBarHeight;

	private static String tokenKey;
	private static String rsaPublicKey;
	/**
	 * Holds the request in progress so cancelGetJsonData can disconnect it; when requests overlap,
	 * it refers to the one opened last.
	 */
	private static HttpURLConnection currentConnection;
	/**
	 * At most one progress dialog is kept here.
	 */
	private static ProgressDialog progressDialog;

	public interface LoginCompleteListener {
		void onLoginComplete(boolean isLoginSuccess);
	}

	/**
	 * 从配置中读取服务器地址、商家id、客服电话、密钥和版本名 (只读一次)
	 */
	public static void initStrings(Context context) {
		// tokenKey is the last field assigned, so a non-null value means an earlier call has
		// already finished.
		if (tokenKey != null) {
			return;
		}
		String server = context.getString(R.string.server_url);
		// The server string is joined directly to each path, so it needs its own trailing "/" for
		// URL_HEAD to end in "api/".
		Constant.URL_HEAD = server + "api/";
		Constant.URL_IMG_HEAD = server + "img/";
		Constant.URL_IMG_HEAD_WOO_GIFT = server + "wooimg/";
		Constant.URL_WOO_WEB_URL_HEAD = server + "web/";
		Constant.URL_DOWNLOAD = server + "download/%s";
		Constant.SHOP_ID = context.getString(R.string.shopid);
		shopPhone = context.getString(R.string.shop_phone);
		rsaPublicKey = context.getString(R.string.rsa_public_key);
		// If the package is not found, versionName stays null and the token key is still loaded.
		try {
			ApplicationManager.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tokenKey = context.getString(R.string.token_key);
	}

	public static String getTokenKey() {
		return tokenKey;
	}

	/**
	 * GET请求, 返回UTF-8文本; 非200或内容为空时返回null
	 */
	public static String getJSONData(String url) throws ClientProtocolException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		currentConnection = conn;
		try {
			// Any status other than 200 returns null without reading the body; the finally block
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String body = readAll(conn.getInputStream()).toString("UTF-8");
			// An empty body is treated the same as a failure, so callers only need to test for
			// null.
			return body.length() == 0 ? null : body;
		} finally {
			conn.disconnect();
			// Cleared after disconnecting, so a later cancel does not act on a finished
			// connection.
			currentConnection = null;
		}
	}

	private static ByteArrayOutputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		try {
			// Copies 4096 bytes at a time until read stops returning data; the stream is closed
			// even if reading throws.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		return out;
	}

	// 中断正在进行的请求
	public static void cancelGetJsonData() {
		// Copied into a local first, because the request thread may set the field to null between
		// the check and the call.
		HttpURLConnection conn = currentConnection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 用公钥解密服务器返回的加密数据 (Base64, 128字节一块); 以"{"开头的是未加密的错误信息, 原样返回
	 */
	public static String decodeRSA(String body) {
		// A null body is returned as null. A body starting with "{" is plain JSON and skips
		// decryption.
		if (body == null || body.startsWith("{")) {
			return body;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] data = Base64.decode(body, Base64.DEFAULT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each block of up to 128 bytes is decrypted separately and the results are joined
			// before UTF-8 decoding. A 256-byte input becomes two blocks, at offsets 0 and 128.
			for (int i = 0; i < data.length; i += 128) {
				out.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, whether in the key or in a block, is logged and gives null.
			Debug.e(TAG, "decodeRSA: " + e);
			return null;
		}
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "正在加载...");
	}

	public static void showProgressDialog(Context context, String msg) {
		// Closes the previous dialog first, so none is left on screen without a reference.
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// dismiss throws this when the dialog's window is no longer attached, for example
				// after its activity has gone; the error is only printed.
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void creadToast(Toast toast, String msg, Context context) {
		showToast(context, msg);
	}

	// 提示服务器返回的message
	public static void toastErrorMessage(String json, Context context) {
		// Falls back to the generic failure text when the JSON is invalid or has no "message".
		String msg = ApiErorrManager.getMsg(3);
		try {
			msg = new JSONObject(json).getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToast(context, msg);
	}

	public static void showShareChannelsDialog(Activity activity, int type, String content, Object extra) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	// 积分与哇点互换的说明
	public static void showUnionDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("积分互换")
				.setMessage("本店积分可以与哇点互换啦！在礼品页绑定哇点账号后即可互换。").setPositiveButton("知道了", null).show();
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// 图片是否还是默认图
	public static boolean checkImageDefault(Context context, ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// Compares constant states, so an image still showing default_icon counts as the default;
		// so does an ImageView with no drawable at all.
		return drawable == null || drawable.getConstantState() == context.getResources()
				.getDrawable(R.drawable.default_icon).getConstantState();
	}

	public static String getFormatedFloatString(double value) {
		// Always gives two decimals; 3.5 becomes "3.50".
		return new DecimalFormat("0.00").format(value);
	}

	public static String formatMoney(String money) {
		try {
			return getFormatedFloatString(Double.parseDouble(money));
		} catch (Exception e) {
			// Text that is not a number comes back unchanged, and null gives "0.00".
			return money == null ? "0.00" : money;
		}
	}

	// 北京时间
	public static String getFormatedDateInChina(long time) {
		// Formats milliseconds since the epoch in Asia/Shanghai time, whatever the device's own
		// time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(time));
	}

	public static String html2Text(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString();
	}

	// 图片宽度改为percent%, 去掉固定的宽高
	public static String parseImagePersent(String html, int percent) {
		if (html == null) {
			return "";
		}
		Matcher m = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Removes every width or height attribute from this tag, whether its value is quoted
			// or bare.
			String img = m.group().replaceAll("(?i)\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", "");
			// substring(4) drops the "<img" prefix, so <img src="a.png"> with percent 100 becomes
			// <img width="100%" src="a.png">.
			img = "<img width=\"" + percent + "%\"" + img.substring(4);
			// quoteReplacement stops any "$" or "\" inside the tag from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(img));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// 图片的缓存文件名
	public static String generateImageId(String url) {
		return StringUtil.getMD5Str(url, 32);
	}

	public static Bitmap loadImageFromUrl(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static Bitmap getBitmapFromUrl(String url) throws IOException {
		return loadImageFromUrl(url);
	}

	// versionName比服务器的最新版本旧时返回true
	public static boolean checkUpdate(String versionName, String lastestVersion) {
		try {
			String[] current = versionName.split("\\.");
			String[] lastest = lastestVersion.split("\\.");
			// Missing parts count as 0. Comparing "1.2" with "1.2.1" reaches 0 against 1 at the
			// third place and returns true.
			for (int i = 0; i < Math.max(current.length, lastest.length); i++) {
				int a = i < current.length ? Integer.parseInt(current[i]) : 0;
				int b = i < lastest.length ? Integer.parseInt(lastest[i]) : 0;
				if (a != b) {
					return b > a;
				}
			}
		} catch (Exception e) {
			// A part that is not a number, or a null argument, ends here and gives false.
			e.printStackTrace();
		}
		return false;
	}

	// 保存用户信息, 下次启动时恢复
	public static void storeUserInfo(Context context) {
		if (currentUser == null) {
			return;
		}
		// Nothing is stored when no user is logged in.
		new DatabaseHelper(context).storeUserInfo();
		MyPreferencesManager.setLastUserId(context, currentUser.getUserId());
	}

	// 保存应用的其他信息
	public static void storeInfoWhenExitApp(Context context) {
		giftFragmentHasCreated = false;
	}

	/**
	 * 用保存的账号和密码重新登录, 更新用户信息; 服务器拒绝时退出登录
	 */
	public static void checkLoginByServer(Activity activity, LoginCompleteListener listener) {
		User user = currentUser;
		// Uses the phone number as the account when there is one, and otherwise the email.
		String account = TextUtils.isEmpty(user.getPhoneNumber()) ? user.getUserEmail() : user.getPhoneNumber();
		refreshUser(activity, URLProcessor.bulidUrl("userLogin", "account", account, "password",
				user.getUserPassword()), true, listener);
	}

	// 第三方登录的用户: 从服务器更新用户信息
	public static void updateUserinfoByServer(Activity activity, LoginCompleteListener listener) {
		refreshUser(activity, URLProcessor.bulidUrl("userInfo", "uid", currentUser.getUserId()), false, listener);
	}

	/**
	 * 把userLogin/userInfo返回的用户信息写入user, 并保存商家的积分兑换比例
	 */
	public static void readUser(Context context, User user, JSONObject data) {
		user.setUserEmail(data.optString("email"));
		user.setUserNickName(data.optString("nickname"));
		user.setPhoneNumber(data.optString("phone"));
		user.setIntegral(data.optInt("integral"));
		user.setBindWoo(data.optInt("bindWoo") == 1);
		user.setWooUserName(data.optString("wooUserName"));
		user.setWooIntegral(data.optInt("wooIntegral"));
		// pCredit and pWoo go into preferences, not into the user object. Any missing key reads as
		// 0 or as an empty string.
		MyPreferencesManager.setpCredit(context, data.optInt("pCredit"));
		MyPreferencesManager.setpWoo(context, data.optInt("pWoo"));
	}

	private static void refreshUser(final Context context, String url, final boolean logoutWhenRefused,
			final LoginCompleteListener listener) {
		new ApiHelper().getJSONData(url, new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				boolean success = false;
				try {
					// When the fetch fails, result is "" and parsing throws, so the call counts as
					// a failure.
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Code 100 is applied only while a user is still logged in. Code 103 logs out
					// only when logoutWhenRefused is true, which is the case only for the password
					// re-login.
					if (code == 100 && currentUser != null) {
						readUser(context, currentUser, json.getJSONObject("data"));
						success = true;
					} else if (code == 103 && logoutWhenRefused) {
						currentUser = null;
						MyPreferencesManager.setLastUserId(context, null);
					}
				} catch (Exception e) {
					Debug.e(TAG, "refreshUser: " + e);
				}
				// The listener is called every time, with false on any error or refusal.
				listener.onLoginComplete(success);
			}
		});
	}
}
