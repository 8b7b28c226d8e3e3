/*
 * End-to-end Robolectric tests of sign-in, registration, password reset and change, the settings
 * screen and logout, run against the server provided by AppTest. register creates users over the
 * server's HTTP API using the SMS code the server exposes; account also signs the user in and
 * saves it as the app's current user; settings walks the tab UI to the settings screen. urls
 * installs a process-wide ResponseCache that records each requested address, forgetUrls removes it
 * after every test, and noPasswordIn checks the recorded addresses.
 */
package com.garlatec.bonglibanapp.activity;

import static com.garlatec.bonglibanapp.activity.StartJobsTest.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.advui.ProgressWebView;
import com.garlatec.bonglibanapp.model.userinfo;

import java.io.File;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTest {
	/**
	 * Static counter shared by register and registerWithTheSmsCodeAndReadTheTerms; "%06d" pads it
	 * to six digits, so the first call gives "13655000001", an 11-digit number.
	 */
	private static int n;

	/** Registers a fresh number with password 123456 (in community 1 when city) and returns it. */
	static String register(boolean city) throws Exception {
		String tel = "13655" + String.format("%06d", ++n);
		call("Login/checkuser?tel=" + tel);
		// The code comes from the test server, not an SMS. Without cityid=1 the user has no
		// community, which loginRejectsEmptyFieldsWrongPasswordAndQq relies on to reach the
		// community choice.
		call("login/register?mobilenum=" + tel + "&pwd=123456" + (city ? "&cityid=1" : "") + "&num=" + server.smsCode(tel));
		return tel;
	}

	/** A fresh user, signed in and saved as the app's user. */
	static userinfo account(boolean city) throws Exception {
		// Login with usertype=0 returns the user and token; saveuser makes every screen treat this
		// user as signed in.
		userinfo u = new jsonfromlist(call("login?username=" + register(city) + "&pwd=123456&usertype=0")).readuserinfo();
		appstatic.saveuser(RuntimeEnvironment.getApplication(), u);
		return u;
	}

	/** The addresses that requests open from now until the test ends. */
	static List<String> urls() {
		// Requests run on background threads, adding entries while the test thread reads, hence
		// the synchronized list.
		List<String> l = Collections.synchronizedList(new ArrayList<>());
		ResponseCache.setDefault(new ResponseCache() {
			// HttpURLConnection consults the default ResponseCache before each request; returning
			// null reports a miss, so the request still goes to the network and the address is
			// only recorded.
			public CacheResponse get(URI u, String method, Map<String, List<String>> headers) { l.add(u.toString()); return null; }
			public CacheRequest put(URI u, URLConnection c) { return null; }
		});
		return l;
	}

	@After
	public void forgetUrls() {
		// Without this reset the recorder would stay installed and keep collecting addresses in
		// later tests.
		ResponseCache.setDefault(null);
	}

	/** Fails when a password was sent in an address, where logs and caches keep it. */
	static void noPasswordIn(List<String> urls) {
		// An empty list fails so that a test cannot pass when no request was recorded at all.
		assertFalse(urls.isEmpty());
		for (String u : urls) assertFalse(u, u.contains("pwd="));
	}

	static boolean canLogin(String tel, String pwd) throws Exception {
		// readuserinfo gives null when the server refuses the login, which is what turns this into
		// a yes/no check.
		return new jsonfromlist(call("login?username=" + tel + "&pwd=" + pwd + "&usertype=0")).readuserinfo() != null;
	}

	/** Tabs, then the Me tab's settings row once the tab shows the user and its requests have answered. */
	static SetActivity settings() throws Exception {
		TabfragmentActivity t = launch(TabfragmentActivity.class);
		click(t, R.id.linmtfor);
		waitFor(() -> text(t.mef3.getView(), R.id.usernick).equals(appstatic.getUserinfo(t).getNickname()));
		settle();
		// performClick returns true only when a click listener is set, so this also proves the row
		// is wired.
		assertTrue(t.mef3.getView().findViewById(R.id.rserven).performClick());
		return next(t, SetActivity.class);
	}

	@Test
	public void loginFromTheCityChoiceOpensTheTabs() throws Exception {
		String tel = register(true);
		AreaActivity a = launch(AreaActivity.class);
		click(a, R.id.titlerightbtn);
		loginactivity l = next(a, loginactivity.class);
		type(l, R.id.repicename, tel);
		type(l, R.id.actor, "123456");
		// Installed after typing and just before the tap, so only the requests the login triggers
		// are recorded.
		List<String> sent = urls();
		click(l, R.id.topone);
		StartJobsTest.opens(l, TabfragmentActivity.class);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		noPasswordIn(sent);
		userinfo u = appstatic.getUserinfo(l);
		assertEquals(tel, u.getMobilenum());
		// The server looks up the saved token and maps it back to the same number.
		assertEquals(tel, stored(u.getToken()).getMobilenum());
	}

	@Test
	public void loginRejectsEmptyFieldsWrongPasswordAndQq() throws Exception {
		String tel = register(false);
		loginactivity l = launch(loginactivity.class);
		click(l, R.id.topone);
		// Local checks toast at once and are read directly; answers from the server need
		// waitForToast.
		assertEquals("用户名不能空且长度大于6", ShadowToast.getTextOfLatestToast());
		type(l, R.id.repicename, tel);
		click(l, R.id.topone);
		assertEquals("密码不能空且长度大于6", ShadowToast.getTextOfLatestToast());
		type(l, R.id.actor, "654321");
		click(l, R.id.topone);
		waitForToast("用户名或密码错误");
		click(l, R.id.button3);
		waitForToast("QQ登录出错,请稍后再试");
		// After three failed attempts no screen has opened and no user has been saved.
		assertNull(shadowOf(l).getNextStartedActivity());
		assertNull(appstatic.getUserinfo(l));
		// a user without a community goes on to choose one
		type(l, R.id.actor, "123456");
		click(l, R.id.topone);
		// A user registered without a community lands on the area screen with xqaction "1".
		assertEquals("1", waitNext(l, AreaActivity.class).getIntent().getStringExtra("xqaction"));
	}

	@Test
	public void registerWithTheSmsCodeAndReadTheTerms() throws Exception {
		loginactivity l = launch(loginactivity.class);
		click(l, R.id.logintxt);
		registeractivity r = next(l, registeractivity.class);
		click(r, R.id.xytxt);
		WebviewsActivity w = next(r, WebviewsActivity.class);
		assertEquals("用户协议", text(w.getWindow().getDecorView(), R.id.centertxt));
		assertEquals("file:///android_asset/xy.html", shadowOf((ProgressWebView) w.findViewById(R.id.loadcomwebview)).getLastLoadedUrl());

		String tel = "13766" + String.format("%06d", ++n);
		type(r, R.id.usernametxt, tel);
		// The SMS button is only tapped once r.issor turns true after the number is typed.
		waitFor(() -> r.issor);
		click(r, R.id.smsbtn);
		waitForToast("验证码已发送");
		assertFalse(r.findViewById(R.id.smsbtn).isEnabled());
		type(r, R.id.userpwd, "abc123");
		type(r, R.id.userrepwd, "abc123");
		// Prefixing "x" guarantees a code that differs from the real one.
		type(r, R.id.useremailtxt, "x" + server.smsCode(tel));
		click(r, R.id.topone);
		waitForToast("验证码不正确");
		type(r, R.id.useremailtxt, server.smsCode(tel));
		List<String> sent = urls();
		click(r, R.id.topone);
		waitNext(r, loginactivity.class);
		noPasswordIn(sent);
		assertTrue(canLogin(tel, "abc123"));
	}

	@Test
	public void forgotPasswordSetsANewOneWithTheSmsCode() throws Exception {
		String tel = register(true);
		loginactivity l = launch(loginactivity.class);
		click(l, R.id.regtxt);
		forgotpwd f = next(l, forgotpwd.class);
		type(f, R.id.usernametxt, tel);
		click(f, R.id.smsbtn);
		waitForToast("验证码已发送");
		type(f, R.id.useremailtxt, "x" + server.smsCode(tel));
		click(f, R.id.nextbtn);
		waitForToast("验证码不正确");
		// The new-password section stays hidden until the code is accepted; after that it shows
		// and fitlin hides.
		assertEquals(View.GONE, f.findViewById(R.id.nextlin).getVisibility());
		type(f, R.id.useremailtxt, server.smsCode(tel));
		click(f, R.id.nextbtn);
		waitFor(() -> f.findViewById(R.id.nextlin).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, f.findViewById(R.id.fitlin).getVisibility());
		type(f, R.id.userpwd, "newpass");
		type(f, R.id.userrepwd, "newpass");
		List<String> sent = urls();
		click(f, R.id.topone);
		waitNext(f, loginactivity.class);
		noPasswordIn(sent);
		assertTrue(canLogin(tel, "newpass"));
		// The old password must stop working, not just the new one start working.
		assertFalse(canLogin(tel, "123456"));
	}

	@Test
	public void changePasswordFromTheSettings() throws Exception {
		userinfo u = account(true);
		SetActivity s = settings();
		click(s, R.id.relafive);
		UpUserpwdActivity p = next(s, UpUserpwdActivity.class);
		click(p, R.id.okimgbtn);
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		type(p, R.id.oldpwd, "000000");
		type(p, R.id.newpwd, "654321");
		type(p, R.id.comnewpwd, "654321");
		click(p, R.id.okimgbtn);
		waitForToast("原密码错误");
		type(p, R.id.oldpwd, "123456");
		click(p, R.id.okimgbtn);
		waitForToast("密码修改成功");
		assertTrue(canLogin(u.getMobilenum(), "654321"));
	}

	@Test
	public void settingsClearTheCacheCheckTheVersionAndShowAbout() throws Exception {
		account(true);
		File dir = new File(appstatic.sdcardpath());
		// Emptying the folder means the size label reflects only the file written next.
		for (File f : dir.listFiles()) f.delete();
		// 1536 bytes is 1.5 × 1024, shown as "1.50KB".
		Files.write(new File(dir, "pic.jpg").toPath(), new byte[1536]);
		SetActivity s = settings();
		assertEquals("1.50KB", text(s.getWindow().getDecorView(), R.id.filmtitletxt));
		click(s, R.id.relaone);
		// Clearing blanks the label and removes the folder itself.
		assertEquals("", text(s.getWindow().getDecorView(), R.id.filmtitletxt));
		assertFalse(dir.exists());

		click(s, R.id.relatwo);
		waitForToast("当前是最新版");
		// With versionCode 0 the installed app is older than the server's version, so the second
		// check offers an upgrade dialog instead of the up-to-date toast.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 0;
		click(s, R.id.relatwo);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("版本升级"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().endsWith("修复已知问题"));
		assertEquals("升级", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.dismiss();

		click(s, R.id.relafor);
		AboutActivity about = next(s, AboutActivity.class);
		assertEquals(about.getString(R.string.app_name), text(about.getWindow().getDecorView(), R.id.titletxt));
		assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.vertxt));
	}

	@Test
	public void logOutForgetsTheUserAndReturnsToTheCityChoice() throws Exception {
		userinfo u = account(true);
		SetActivity s = settings();
		click(s, R.id.relasix);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirm button before the next screen is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", next(s, AreaActivity.class).getIntent().getStringExtra("xqaction"));
		assertTrue(s.isFinishing());
		assertNull(appstatic.getUserinfo(s));
		// The token is dropped on the server side after the screen has already moved on, so this
		// polls; the lambda rethrows the checked exception unchecked.
		waitFor(() -> { try { return stored(u.getToken()) == null; } catch (Exception e) { throw new RuntimeException(e); } });
	}
}
