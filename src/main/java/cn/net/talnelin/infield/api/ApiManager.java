/*
 * Asks a remote service for the package rule of a sign code. getPkgRule builds the request URL
 * from the configured API address and signs the code with a hash of the code joined to a fixed
 * key. It then posts the JSON body on a shared cached thread pool. The reply is parsed and
 * reported through a CallListener, whose onFinish runs after every outcome.
 */
package cn.net.talnelin.infield.api;

import cn.net.talnelin.infield.biz.imp.ParamterSetManager;

import com.ixnevik.utils.HttpRequests;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.util.Base64;

public class ApiManager {

	private static final String secretKey = "YOUR_SECRET_KEY";

	static ExecutorService mService = Executors.newCachedThreadPool();

	public static void main(String[] args) {
		getPkgRule("BZB000003096", null);
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes of data, or an empty string if
	 * digesting or encoding throws.
	 */
	static String getDataSignature(String data) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(data.getBytes("utf-8"));
			byte s[] = m.digest();
			return new String(Base64.encodeBase64(s), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void getPkgRule(final String signCode, final ApiManager.CallListener<PkgRuleResponse> listener) {
		final String url = ParamterSetManager.getInstance().getApiIp() + "/psp/packageRule/queryRule";
		final Map dataMap = new HashMap();
		dataMap.put("signCode", signCode);
		// The signature is taken over the sign code followed by the key, in that order; changing
		// the order or the encoding changes the value sent.
		dataMap.put("dataSignature", ApiManager.getDataSignature(signCode + secretKey));

		// The request runs on the pool, so the listener callbacks arrive on a pool thread rather
		// than the caller's thread.
		mService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String responese = HttpRequests.post(url, JsonUtils.toJson(dataMap));
					if (StringUtils.isEmpty(responese)) {
						listener.onFailed("服务器返回空");
						return;
					}
					PkgRuleResponse res = JsonUtils.fromJson(responese, PkgRuleResponse.class);
					if (res == null) {
						listener.onFailed("服务器返回序列化异常");
						return;
					}
					// A reply that parses but carries no data is reported as an unusable sign
					// code, not as success.
					if (res.getData() != null) {
						listener.onSuccess(res);
					} else {
						listener.onFailed("包签号不可用,请更换");
					}
				} catch (Exception e) {
					listener.onFailed("服务器异常");
					e.printStackTrace();
				} finally {
					listener.onFinish();
				}
			}
		});
	}

	public interface CallListener<T> {
		public void onSuccess(T data);

		public void onFailed(String msg);

		public void onFinish();
	}
}
