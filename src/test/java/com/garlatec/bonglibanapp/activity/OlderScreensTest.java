/*
 * Robolectric tests cover the app's older screens: the complaint and repair forms, the city
 * picker, MeActivity, the SetFragment settings, a user's page, the web login and the old
 * group-buying list. They use FilmJobsTest's static helpers alongside AppTest's. Results are
 * checked through loaded URLs, started intents, toasts and server records read back with call.
 * Submitted content carries the user's token so that a server query finds only the record this
 * test made.
 */
package com.garlatec.bonglibanapp.activity;

import static com.garlatec.bonglibanapp.activity.FilmJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.Fragmentaction.SetFragment;
import com.garlatec.bonglibanapp.action.WeiboConstant;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.model.tuangoumodel;
import com.garlatec.bonglibanapp.model.usernearinfo;
import com.garlatec.bonglibanapp.model.userinfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OlderScreensTest extends AppTest {
	/** Picks the entry starting with s in the choice sheet on screen. */
	static void pick(String s) {
		// Finds the entry by its text in the latest dialog's decor view and clicks it.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
	}

	static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Fills and submits the complaint form, then waits for it to finish; it returns the same
	 * activity so a caller can keep checking it.
	 */
	static ComplainAddActivity fill(ComplainAddActivity c, String kind, String content) {
		click(c, R.id.relaone);
		pick(kind);
		type(c, R.id.editText3, "13900000009");
		type(c, R.id.editText4, content);
		click(c, R.id.okbtn);
		waitFor(c::isFinishing);
		return c;
	}

	@Test
	public void complaintsAndRepairsAreListedAndFiled() throws Exception {
		userinfo u = signIn();
		ComplainActivity a = launch(ComplainActivity.class);
		WebView w = a.findViewById(R.id.loadcomwebview);
		// The list web view starts on the user's own complaints, with the token in the query.
		String mine = shadowOf(w).getLastLoadedUrl();
		assertEquals(appstatic.openurl + "xqlist/tousu?token=" + u.getToken(), mine);
		// comrightbtn reloads the same page with type=1, the repair list.
		click(a, R.id.comrightbtn);
		String repairs = shadowOf(w).getLastLoadedUrl();
		assertEquals(appstatic.openurl + "xqlist/tousu?type=1&token=" + u.getToken(), repairs);

		click(a, R.id.addbtn);
		ComplainAddActivity c = next(a, ComplainAddActivity.class);
		// The form validates in a fixed order (kind, phone, content); each click reports only the
		// first missing field.
		click(c, R.id.okbtn);
		waitForToast("请选择问题类型");
		click(c, R.id.relaone);
		pick("投诉");
		assertEquals("投诉", text(c, R.id.filmtitletxt));
		click(c, R.id.okbtn);
		waitForToast("请输入您的电话");
		type(c, R.id.editText3, "13900000009");
		click(c, R.id.okbtn);
		waitForToast("请输入您的问题");
		// Appending the token makes the content unique, so the lookup below matches this test's
		// record only.
		type(c, R.id.editText4, "楼道灯坏了" + u.getToken());
		click(c, R.id.okbtn);
		waitFor(c::isFinishing);
		String stored = call("complain?content=" + enc("楼道灯坏了" + u.getToken()));
		// xid "1" is the signed-in user's community; the next test changes it to "2" and expects
		// the new value here.
		assertTrue(stored.contains("\"phonenumber\":\"13900000009\"") && stored.contains("\"xid\":\"1\""));

		// Choosing 报修 files to the repair store instead of the complaint store.
		fill(launch(ComplainAddActivity.class), "报修", "水管漏水" + u.getToken());
		assertTrue(call("repair?content=" + enc("水管漏水" + u.getToken())).contains("\"phonenumber\":\"13900000009\""));
	}

	@Test
	public void theComplaintFormChangesTheCommunityThroughTheCityList() throws Exception {
		userinfo u = signIn();
		ComplainActivity a = launch(ComplainActivity.class);
		// The add screen shows the current community's name, so the test waits for citymodel to
		// load first.
		waitFor(() -> BaseActivity.citymodel != null);
		click(a, R.id.addbtn);
		ComplainAddActivity c = next(a, ComplainAddActivity.class);
		assertEquals("阳光花园", text(c, R.id.titlerightbtn));
		click(c, R.id.titlerightbtn);
		CityActivity city = next(c, CityActivity.class);
		ListView lv = city.findViewById(R.id.country_lvcountry);
		assertTrue(loaded(lv).size() >= 3);
		// Typing filters the city list down to the one matching community.
		type(city, R.id.filter_edit, "翠湖");
		List<String> r = rowTexts(lv);
		assertEquals(1, r.size());
		assertTrue(r.get(0).contains("翠湖小区"));
		// Position 0 is the single filtered row.
		lv.performItemClick(null, 0, 0);
		waitFor(city::isFinishing);
		// Picking a community updates the static citymodel, the stored user and the server record
		// together.
		assertEquals("翠湖小区", BaseActivity.citymodel.getPark_name());
		assertEquals("2", appstatic.getUserinfo(c).getCityid());
		assertEquals("2", new JSONObject(call("usermanager?token=" + u.getToken())).getJSONObject("info").getString("cityid"));
		// The same form, after the picker returns, now files under xid "2".
		fill(c, "投诉", "噪音" + u.getToken());
		assertTrue(call("complain?content=" + enc("噪音" + u.getToken())).contains("\"xid\":\"2\""));
	}

	@Test
	public void olderMePageShowsTheUserOrOffersLogin() throws Exception {
		// Without signIn the old page offers login and routes rone to the login screen.
		MeActivity g = launch(MeActivity.class);
		assertEquals(View.VISIBLE, g.findViewById(R.id.loginlin).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.setlin).getVisibility());
		click(g, R.id.rone);
		next(g, loginactivity.class);

		userinfo u = signIn();
		// The description is set on the server before launch, so the page must fetch it.
		call("usermanager/upuserinfo?token=" + u.getToken() + "&userdescription=" + enc("爱看电影"));
		MeActivity m = launch(MeActivity.class);
		waitFor(() -> text(m, R.id.userdec).equals("爱看电影"));
		assertEquals(u.getNickname(), text(m, R.id.usernick));
		// The page also saves the refreshed user locally, keeping the token.
		assertEquals("爱看电影", appstatic.getUserinfo(m).getDescription());
		assertEquals(u.getToken(), appstatic.getUserinfo(m).getToken());
		assertEquals(View.VISIBLE, m.findViewById(R.id.rsix).getVisibility());
		click(m, R.id.rone);
		next(m, MeSetActivity.class);
		click(m, R.id.rtwo);
		next(m, OrderActivity.class);
		click(m, R.id.rsix);
		next(m, CityActivity.class);
		click(m, R.id.rserven);
		next(m, SetActivity.class);
		click(m, R.id.rfive);
		next(m, AboutActivity.class);
		click(m, R.id.rthree);
		// rthree on this page dials at once with ACTION_DIAL and no confirm dialog, unlike the
		// tab's ACTION_CALL.
		Intent dial = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + m.telnum, dial.getDataString());
	}

	@Test
	public void olderSettingsCheckTheVersionAndLogOut() throws Exception {
		signIn();
		appstatic.getNetWork(RuntimeEnvironment.getApplication());
		java.io.File f = new java.io.File(appstatic.sdcardpath, "cache.tmp");
		// A 2048-byte file in appstatic.sdcardpath gives relaone something to clear.
		java.nio.file.Files.write(f.toPath(), new byte[2048]);
		// host shows the fragment inside a TabfragmentActivity.
		TabfragmentActivity t = host(new SetFragment());
		assertEquals("设置", text(t, R.id.centertxt));
		assertNotEquals("", text(t, R.id.filmtitletxt));
		click(t, R.id.relaone);
		// relaone deletes the file and empties filmtitletxt.
		assertEquals("", text(t, R.id.filmtitletxt));
		assertFalse(f.exists());
		click(t, R.id.relatwo);
		waitForToast("当前是最新版");
		assertEquals("意见反馈", ((TextView) ((ViewGroup) t.findViewById(R.id.relafor)).getChildAt(0)).getText().toString());
		click(t, R.id.relafor);
		next(t, FeedbackActivity.class);
		assertEquals(View.VISIBLE, t.findViewById(R.id.relasix).getVisibility());
		click(t, R.id.relasix);
		// The negative button keeps the user; only the positive button logs out and hides relasix.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(appstatic.getUserinfo(t));
		click(t, R.id.relasix);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(appstatic.getUserinfo(t));
		assertEquals(View.GONE, t.findViewById(R.id.relasix).getVisibility());
	}

	@Test
	public void aUsersPageShowsTheProfileAndTheirPosts() throws Exception {
		userinfo u = signIn();
		call("Bbs/addcon?token=" + u.getToken() + "&title=" + enc("我的帖子") + "&content=c");
		// The user's id is read from the server, then used to fetch the profile object the page
		// takes as its "more" extra.
		String id = new JSONObject(call("usermanager?token=" + u.getToken())).getJSONObject("info").getString("id");
		usernearinfo n = new jsonfromlist(call("usermanager/userinfo?userid=" + id)).usernearinfo();
		UsernearActivity a = launch(UsernearActivity.class, in(UsernearActivity.class).putExtra("more", n));
		assertEquals(u.getNickname(), text(a, R.id.usernick));
		assertEquals("阳光花园", text(a, R.id.parktxt));
		ListView lv = a.findViewById(R.id.typelistview);
		List<String> r = loaded(lv);
		assertEquals(1, r.size());
		assertTrue(r.get(0).contains("我的帖子"));
		// The single post sits at item position 2; clicking it passes the post as a bbsmodel
		// extra.
		lv.performItemClick(null, 2, 0);
		assertEquals("我的帖子", ((bbsmodel) next(a, BbsmoreActivity.class).getIntent().getSerializableExtra("more")).getTitle());

		// With no "more" extra the page reports 参数传递出错.
		launch(UsernearActivity.class);
		assertEquals("参数传递出错", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webLoginOpensTheAuthorizePageAndStaysWithoutAToken() {
		WebViewActivity a = launch(WebViewActivity.class);
		assertEquals(WeiboConstant.SINA_OAUTH, shadowOf(a.webview).getLastLoadedUrl());
		WebViewClient c = shadowOf(a.webview).getWebViewClient();
		View bar = a.findViewById(R.id.show_request_progress_bar);
		// The client callbacks are called directly with a callback URL that carries an error and
		// no token: the progress bar shows on start and hides on finish.
		c.onPageStarted(a.webview, "http://www.callback.example/?error=access_denied", null);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		c.onPageFinished(a.webview, "http://www.callback.example/?error=access_denied");
		waitFor(() -> bar.getVisibility() == View.INVISIBLE);
		// No token is taken from the denied callback, and the screen stays open.
		assertEquals("", BaseActivity.WeiBoToken);
		assertFalse(a.isFinishing());
	}

	@Test
	public void olderGroupBuyingListsDealsOpensOneAndSearches() throws Exception {
		launch(TuangouActivity_old.class);
		// Logged out, the old list refuses with 请先登录.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		userinfo u = signIn();
		TuangouActivity_old a = launch(TuangouActivity_old.class);
		ListView lv = a.findViewById(R.id.typelistview);
		List<String> r = loaded(lv);
		int i = 0;
		while (!r.get(i).contains("水果套餐")) i++;
		tapRow(lv, i);
		assertEquals("水果套餐", ((tuangoumodel) next(a, TuangoumoreActivity.class).getIntent().getSerializableExtra("tm")).getTitle());
		type(a, R.id.seaedit, "火锅");
		click(a, R.id.seabtn);
		// The search URL carries the keyword as typed, unencoded, plus the token.
		assertEquals(appstatic.openurl + "Searchtuangou/index?keyword=火锅&token=" + u.getToken(),
				next(a, WebviewdzdpActivity.class).getIntent().getStringExtra("action"));
		String id = new JSONObject(call("usermanager?token=" + u.getToken())).getJSONObject("info").getString("id");
		// Opening the deal records a click with clickid 1 for this user; the server is polled
		// until it appears.
		waitFor(() -> { try { return call("clicks?clickid=1&userid=" + id).contains("\"clickid\""); } catch (Exception e) { throw new RuntimeException(e); } });
	}
}
