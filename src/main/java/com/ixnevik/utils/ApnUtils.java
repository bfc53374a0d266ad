/*
 * Reads and writes mobile APN entries through the telephony carriers content provider.
 * setCurrentAPN writes an apn_id to the preferred-APN URI, and getApnId finds a row's _id by its
 * name column. AddApn and updateApn copy the fields of an ApnInfo into ContentValues for an insert
 * or an update on the list URI. Each method catches its own exceptions and prints the stack trace
 * instead of throwing. getApnId, AddApn and updateApn report failure as -1, so callers must check
 * the returned value.
 */
package com.ixnevik.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class ApnUtils {
	/**
	 * The carriers path addresses the whole table of APN rows; the preferapn path addresses the
	 * preferred entry.
	 */
	private final String APN_URI = "content://telephony/carriers";
	private final String MAIN_APN = "content://telephony/carriers/preferapn";
	private final Uri APN_LIST_URI = Uri.parse(APN_URI);
	private final Uri APN_MAIN_URI = Uri.parse(MAIN_APN);
	private Context mContext;

	public ApnUtils(Context context) {
		mContext = context;
	}

	public void setCurrentAPN(int apnId) {
		try {
			ContentResolver resovler = mContext
					.getContentResolver();
			ContentValues value = new ContentValues();
			value.put("apn_id", apnId);
			// The update has no selection; it sets the preferred entry's apn_id to the given id.
			// Any exception is printed and swallowed, and the caller gets no result either way.
			resovler.update(APN_MAIN_URI, value, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The type argument is compared with each row's name column using equals, which is
	 * case-sensitive, and the first matching row wins.
	 */
	public int getApnId(String type) {
		try {
			ContentResolver resovler = mContext
					.getContentResolver();
			int apnId = -1;
			Cursor cr = resovler.query(APN_LIST_URI, new String[] {
					"_id", "name" }, null, null, null);
			try {
				// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never
				// runs and -1 is returned.
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					int name_column = cr.getColumnIndex("name");
					int id_column = cr.getColumnIndex("_id");
					if (!type.equals(cr.getString(name_column))) {
						// The cursor advances only on a mismatch, which keeps it on the matching
						// row for the read below.
						cr.moveToNext();
					} else {
						// The _id column is read as a short and widened to int.
						apnId = cr.getShort(id_column);
						break;
					}
				}
			} finally {
				cr.close();
			}
			return apnId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int AddApn(ApnInfo info) {
		int id = -1;
		try {
			ContentResolver resolver = mContext.getContentResolver();
			ContentValues values = new ContentValues();
			// authtype, current and _id are not written, so only these fourteen columns are set on
			// insert.
			values.put("name", info.name);
			values.put("apn", info.apn);
			values.put("type", info.type);
			values.put("numeric", info.numeric);
			values.put("mcc", info.mcc);
			values.put("mnc", info.mnc);
			values.put("proxy", info.proxy);
			values.put("port", info.port);
			values.put("mmsproxy", info.mmsproxy);
			values.put("mmsport", info.mmsport);
			values.put("user", info.user);
			values.put("server", info.server);
			values.put("password", info.password);
			values.put("mmsc", info.mmsc);
			Cursor c = null;
			try {
				// insert returns the new row's URI, or null when nothing was inserted. That URI is
				// then queried to read the _id the provider assigned.
				Uri newRow = resolver.insert(APN_LIST_URI, values);
				if (newRow != null) {
					c = resolver.query(newRow, null, null, null, null);
					int idIndex = c.getColumnIndex("_id");
					c.moveToFirst();
					id = c.getShort(idIndex);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public int updateApn(ApnInfo info) {
		int result = -1;
		try {
			ContentResolver resolver = mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", info.name);
			values.put("apn", info.apn);
			values.put("type", info.type);
			values.put("numeric", info.numeric);
			values.put("mcc", info.mcc);
			values.put("mnc", info.mnc);
			values.put("proxy", info.proxy);
			values.put("port", info.port);
			values.put("mmsproxy", info.mmsproxy);
			values.put("mmsport", info.mmsport);
			values.put("user", info.user);
			values.put("server", info.server);
			values.put("password", info.password);
			values.put("mmsc", info.mmsc);
			try {
				// The selection is built by appending info._id, so only the row with that id
				// changes. The result is the number of rows updated, 0 when none match, or -1 on
				// error.
				result = resolver.update(APN_LIST_URI, values, "_id=" + info._id, null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * ApnInfo is a non-static inner class, so each instance must be created through an ApnUtils
	 * object, for example utils.new ApnInfo(). All fields start as empty strings and stay strings
	 * even for numeric-looking columns such as port and mcc.
	 */
	public class ApnInfo {

		public ApnInfo() {

		}

		public ApnInfo(String name, String numeric, String _id, String mcc,
				String mnc, String apn, String user, String server,
				String password, String proxy, String port, String mmsproxy,
				String mmsport, String mmsc, String authtype, String type, String current) {
			this.name = name;
			this.numeric = numeric;
			this._id = _id;
			this.mcc = mcc;
			this.mnc = mnc;
			this.apn = apn;
			this.user = user;
			this.server = server;
			this.password = password;
			this.proxy = proxy;
			this.port = port;
			this.mmsproxy = mmsproxy;
			this.mmsport = mmsport;
			this.mmsc = mmsc;
			this.authtype = authtype;
			this.type = type;
			this.current = current;
		}

		public String name="";
		public String numeric="";
		public String _id="";
		public String mcc="";
		public String mnc="";
		public String apn="";
		public String user="";
		public String server="";
		public String password="";
		public String proxy="";
		public String port="";
		public String mmsproxy="";
		public String mmsport="";
		public String mmsc="";
		public String authtype="";
		public String type="";
		public String current="";    

		@Override
		public String toString() {
			return String.format("name=%s,numeric=%s,_id=%s,mcc=%s,mnc=%s,apn=%s,"
					+ "user=%s,server=%s,password=%s,proxy=%s,port=%s,mmsproxy=%s,mmsport=%s,"
					+ "mmsc=%s, authtype=%s,type=%s,current=%s,", 
					name, numeric, _id, mcc, mnc, apn, user, server, password, proxy, port, mmsproxy,
					mmsport, mmsc, authtype, type, current);
		}

	}
}
