/*
 * Sends HTTP GET, POST and PUT requests through HttpURLConnection and returns the response body as
 * text or raw bytes. Each request builds a URL, applies the instance timeouts through setConPar
 * and the headers in mHeads, writes any body, reads the whole response, and stores the response
 * code in mStatusCode for getStatusCode. Timeouts, encoding and headers must be set before a
 * request to affect it, and they stay in force for every later request on the same instance.
 */
package com.ixnevik.network;

import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZltdHttpConnection {
	/**
	 * Charset used to turn request bodies and query values into bytes; responses are read with the
	 * platform default charset instead.
	 */
	private String mEncoding = "UTF-8";
	private final String POST = "POST";
	private final String PUT = "PUT";
	private final int BUF_SIZE = 1024;

	/**
	 * Both timeouts are in milliseconds, so 10 * 1000 gives 10 seconds; HttpURLConnection treats 0
	 * as no timeout.
	 */
	private int mConTimeout = 10 * 1000;
	private int mSoTimeout = 10 * 1000;
	/**
	 * Holds the code of the most recent request, starting at 0, and keeps its old value when a
	 * request throws before it is read.
	 */
	private int mStatusCode;

	/**
	 * Sent unchanged as request properties on every request while non-null; postForm replaces it.
	 */
	private Map<String, String> mHeads;

	private final String TAG = "ZltdHttpConnection";

	public String get(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		String geturl = url + (params == null ? "" : toGetParams(params));
		LogUtils.d(TAG, "get url:" + geturl);
		URL u = null;
		try {
			u = new URL(geturl);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// A malformed URL is only logged, so the method returns an empty string instead of
		// throwing.
		if (u != null) {
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			if (mHeads != null) {
				for (String key : mHeads.keySet()) {
					con.setRequestProperty(key, mHeads.get(key));
				}
			}
			setConPar(con);

			// Reading the input stream sends the request; for an error status it throws
			// IOException, so the method exits before mStatusCode is updated.
			InputStreamReader in = new InputStreamReader(con.getInputStream());
			setStatusCode(con);
			// Non-200 success codes such as 204 leave the body unread and return an empty string.
			if (mStatusCode == HttpURLConnection.HTTP_OK) {
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;
				// readLine drops line terminators, so multi-line responses come back joined with
				// no newlines.
				while ((inputLine = buffer.readLine()) != null) {
					sb.append(inputLine);
				}
			}
			in.close();
			con.disconnect();
		}
		LogUtils.d(TAG, "post response:" + sb);
		return sb.toString();
	}

	public String post(String url, String content) throws IOException {
		URL u = null;
		StringBuilder sb = new StringBuilder();
		try {
			LogUtils.d(TAG, "post url:" + url);
			u = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (u != null) {
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			setConPar(con);
			con.setDoInput(true);// 读取流
			con.setDoOutput(true);// 写入流
			// Method and headers must be set before getOutputStream, because that call connects,
			// and HttpURLConnection rejects property changes after connecting.
			con.setRequestMethod(POST);
			if (mHeads != null) {
				for (String key : mHeads.keySet()) {
					con.setRequestProperty(key, mHeads.get(key));
				}
			}

			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);
			
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			LogUtils.d(TAG, "post content:" + content);
			out.write(content.getBytes(mEncoding));
			out.flush();
			out.close();

			// The whole body is read before setStatusCode, so the code recorded belongs to a
			// response that has been fully read.
			BufferedReader buf = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine = null;
			while ((inputLine = buf.readLine()) != null) {
				sb.append(inputLine);
			}
			LogUtils.d(TAG, "post response:" + sb);
			buf.close();
			
			setStatusCode(con);
			con.disconnect();
		}
		return sb.toString();
	}

	public byte[] post(String url, byte[] content) throws IOException {
		URL u = null;
		try {
			LogUtils.d(TAG, "post url:" + url);
			u = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Unlike the string variants, a malformed URL makes this method return null rather than an
		// empty result.
		if (u != null) {
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			setConPar(con);
			con.setDoInput(true);// 读取流
			con.setDoOutput(true);// 写入流
			con.setRequestMethod(POST);
			if (mHeads != null) {
				for (String key : mHeads.keySet()) {
					con.setRequestProperty(key, mHeads.get(key));
				}
			}

			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(content);
			out.flush();
			out.close();

			byte[] buf = new byte[BUF_SIZE];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream inputStream = con.getInputStream();
			int count;
			// Copies the response in chunks of at most BUF_SIZE bytes until read reports end of
			// stream with -1.
			while ((count = inputStream.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			byte[] data = baos.toByteArray();
			inputStream.close();
			baos.close();

			setStatusCode(con);
			con.disconnect();
			return data;
		}
		return null;
	}

	public String postForm(String url, Map<String, String> params) throws IOException {
		String query = toPostParams(params);
		Map<String, String> head = new HashMap<String, String>();
		// This map replaces any headers set earlier, so later requests on this instance also send
		// only this Content-type.
		head.put("Content-type", "application/x-www-form-urlencoded");
		setHeads(head);
		return post(url, query);
	}

	public String put(String url, String content) throws IOException {
		URL u = null;
		StringBuilder sb = new StringBuilder();
		try {
			LogUtils.d(TAG, "post url:" + url);
			u = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (u != null) {
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			setConPar(con);
			con.setDoInput(true);// 读取流
			con.setDoOutput(true);// 写入流
			// Same flow as the string POST, differing only in the request method.
			con.setRequestMethod(PUT);
			if (mHeads != null) {
				for (String key : mHeads.keySet()) {
					con.setRequestProperty(key, mHeads.get(key));
				}
			}

			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			LogUtils.d(TAG, "post content:" + content);
			out.write(content.getBytes(mEncoding));
			out.flush();
			out.close();

			BufferedReader buf = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine = null;
			while ((inputLine = buf.readLine()) != null) {
				sb.append(inputLine);
			}
			LogUtils.d(TAG, "post response:" + sb);
			buf.close();
			
			setStatusCode(con);
			con.disconnect();
		}
		return sb.toString();
	}

	public int getConTimeout() {
		return mConTimeout;
	}

	public void setConTimeout(int mConTimeout) {
		this.mConTimeout = mConTimeout;
	}

	public int getSoTimeout() {
		return mSoTimeout;
	}

	public void setSoTimeout(int mSoTimeout) {
		this.mSoTimeout = mSoTimeout;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getEncoding() {
		return mEncoding;
	}

	public void setEncoding(String mEncoding) {
		this.mEncoding = mEncoding;
	}

	public Map<String, String> getHeads() {
		return mHeads;
	}

	public void setHeads(Map<String, String> mHeads) {
		this.mHeads = mHeads;
	}

	/**
	 * Joins pairs as key=value separated by "&" in the map's iteration order; {a: "1", b: "2"} can
	 * give "a=1&b=2", and a null map gives "".
	 */
	private String toPostParams(Map<String, String> params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Set<String> keys = params.keySet();
		int len = params.size();
		int i = 0;
		for (String key : keys) {
			sb.append(key);
			sb.append("=");
			sb.append(params.get(key));
			// The counter puts "&" between pairs but not after the last one.
			if (++i < len) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	// Builds a query string starting with '?', values URL-encoded with mEncoding
	private String toGetParams(Map<String, String> params) {
		StringBuffer s = new StringBuffer("?");
		Set<String> keys = params.keySet();
		int len = params.size();
		int i = 0;
		for (String key : keys) {
			try {
				// If the encoding is unsupported, "key=" is already appended before encode throws,
				// so the pair appears with an empty value.
				s.append(key).append("=").append(URLEncoder.encode(params.get(key), mEncoding));
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			if (++i < len) {
				s.append("&");
			}
		}
		return s.toString();
	}

	private void setConPar(HttpURLConnection con) {
		con.setConnectTimeout(mConTimeout);
		con.setReadTimeout(mSoTimeout);
	}

	/**
	 * Failures to read the code are only logged, leaving the previous mStatusCode in place.
	 */
	private void setStatusCode(HttpURLConnection con) {
		try {
			mStatusCode = con.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		}
	}

}
