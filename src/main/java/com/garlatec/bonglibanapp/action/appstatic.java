/*
 * Holds process-wide settings and state in static fields, with helpers for network state, the
 * stored user, local files, hashing and version info. init keeps a context and resource values on
 * the first call from getNetWork, getUserinfo or saveuser. writeFile, readfile and deleteFile use
 * that stored context, so one of those three must have run first. The user lives as Gson JSON in
 * the appusers preferences.
 */
package com.garlatec.bonglibanapp.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.model.userinfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * App-wide state and helpers. openurl, Serviceimgurl and sdcardpath are filled from the first
 * Context handed to getNetWork, getUserinfo or saveuser, each only while still null.
 */
public class appstatic {
	/** Server address that request paths are appended to (R.string.openurl). */
	public static String openurl;
	/** Address that image paths from the server are appended to (R.string.serviceimgurl). */
	public static String Serviceimgurl;
	/** Rows per page for lists. */
	public static String readpage = "10";
	/** Rows per page for the user's own lists. */
	public static String readuserpage = "10";
	/** 0 no network, 1 Wi-Fi, 2 mobile data; set by getNetWork. */
	public static int NETWORKSTSTUS = 0;
	/** Seconds (timer ticks) a submit button stays disabled. */
	public static int NETWORKOUTTIME = 10;
	/** Last error code from the server, "" when none. */
	public static String errorcode = "";
	public static String JPUSHID = "";
	/** Writable folder for pictures and downloads. */
	public static String sdcardpath;
	/** Set once the version check has run in this process. */
	public static boolean isshowview = false;
	public static String orderid = "";
	public static String orderstatus = "";
	/** Customer service number. */
	public static String telnumber = "400-000-0000";

	/**
	 * Preferably the application context, which outlives any single screen; set once by init.
	 */
	private static Context appcontext;

	private static void init(Context context) {
		if (appcontext == null) {
			// Falls back to the given context only when it reports no application context.
			appcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		if (openurl == null) {
			openurl = context.getString(R.string.openurl);
		}
		if (Serviceimgurl == null) {
			Serviceimgurl = context.getString(R.string.serviceimgurl);
		}
		if (sdcardpath == null) {
			// getExternalFilesDir returns null when external storage is unavailable, so the
			// internal cache folder is used instead.
			File dir = context.getExternalFilesDir(null);
			sdcardpath = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
		}
	}

	public static void getNetWork(Context context) {
		init(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			NETWORKSTSTUS = 0;
		} else {
			// Any connected type other than Wi-Fi counts as mobile data (2).
			NETWORKSTSTUS = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}
	}

	/**
	 * Stores the signed-in user as JSON; null removes it (sign-out).
	 */
	public static void saveuser(Context context, userinfo user) {
		init(context);
		SharedPreferences.Editor ed = context.getSharedPreferences("appusers", Context.MODE_PRIVATE).edit();
		if (user == null) {
			// clear drops user, usertype and token together, so nothing of the old login stays.
			ed.clear();
		} else {
			// usertype and token are what WelActivity renews the login with on the next start.
			ed.putString("user", new Gson().toJson(user)).putString("usertype", user.getLogintype()).putString("token", user.getToken());
		}
		// commit writes synchronously, so a getUserinfo right after sees the change.
		ed.commit();
	}

	/**
	 * The stored user, or null when nobody is signed in.
	 */
	public static userinfo getUserinfo(Context context) {
		init(context);
		String json = context.getSharedPreferences("appusers", Context.MODE_PRIVATE).getString("user", null);
		return json == null ? null : new Gson().fromJson(json, userinfo.class);
	}

	/**
	 * Generic Gson decode of json into cls; malformed JSON makes Gson throw.
	 */
	public static <T> T getPerson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	/** Local text files (history, response cache) live in the app's files folder. */
	public static void writeFile(String name, String text) throws IOException {
		// Overwrites any earlier content of the named file.
		try (FileOutputStream out = new FileOutputStream(new File(appcontext.getFilesDir(), name))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The file's text, or "" when it does not exist.
	 */
	public static String readfile(String name) throws IOException {
		File file = new File(appcontext.getFilesDir(), name);
		if (!file.exists()) {
			return "";
		}
		try (FileInputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Deletes the file when it was last written more than seconds ago.
	 */
	public static void deleteFile(String name, int seconds) {
		File file = new File(appcontext.getFilesDir(), name);
		// Multiplying by a long keeps large spans from overflowing int; for example, seconds =
		// 3600 deletes files older than an hour.
		if (file.exists() && System.currentTimeMillis() - file.lastModified() > seconds * 1000L) {
			file.delete();
		}
	}

	/**
	 * sdcardpath with a trailing separator, the folder created if missing.
	 */
	public static String sdcardpath() {
		// The folder is created on each call if missing; a false result from mkdirs, as when it
		// already exists, is ignored.
		new File(sdcardpath).mkdirs();
		return sdcardpath + File.separator;
	}

	/**
	 * Saves bitmap as sdcardpath/name (JPEG, full quality).
	 */
	public static void saveBitmapSdcard(String name, Bitmap bitmap) {
		// Writes at quality 100 into the folder that sdcardpath() has just ensured.
		PictureUtils.saveBitmap(bitmap, sdcardpath() + name, 100);
	}

	/**
	 * A new unique id, sent with orders so a repeated submit can be recognised.
	 */
	public static String getuuid(Context context) {
		// context is unused; each call gives a fresh random UUID string.
		return UUID.randomUUID().toString();
	}

	/**
	 * Throws NameNotFoundException when the package lookup fails.
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static String getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		// Returned as text; fileupver parses it back to an int for comparison.
		return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
	}

	/**
	 * Opens the dialer with tel filled in.
	 */
	public static void callphone(Context context, String tel) {
		// ACTION_DIAL only opens the dialer with the number, so nothing is dialled without the
		// user.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/**
	 * Lowercase hex SHA-1 of the UTF-8 bytes of str.
	 */
	public static String SHA1(String str) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure yields an empty string instead of an exception.
			return "";
		}
	}
}
