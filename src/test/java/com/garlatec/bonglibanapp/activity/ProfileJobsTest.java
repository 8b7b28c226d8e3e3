/*
 * Robolectric tests cover the profile screen MeSetActivity, reached from the me tab, and the
 * community list UserareaActivity. profile keeps the screen's controller so tests can pause and
 * resume it; that makes it reload after a child screen has changed the user. Each change is
 * checked twice: on screen, and on the server through info, q, server or chosen.
 */
package com.garlatec.bonglibanapp.activity;

import static com.garlatec.bonglibanapp.activity.MeJobsTest.meTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.parkmodel;
import com.garlatec.bonglibanapp.model.userinfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends AppTest {
	/** Starts the screen `from` asked for, keeping its controller (to resume it later). */
	/** The me tab's profile screen. */
	static ActivityController<MeSetActivity> profile() throws Exception {
		TabfragmentActivity tab = meTab();
		click(tab, R.id.rone);
		// The controller, not just the activity, is returned so callers can pause, resume or
		// recreate the screen.
		return nextCtl(tab, MeSetActivity.class);
	}

	@Test
	public void profileEditsNameSexAndSignature() throws Exception {
		userinfo u = signIn();
		ActivityController<MeSetActivity> c = profile();
		MeSetActivity set = c.get();
		assertEquals(u.getNickname(), text(set, R.id.usernicktxt));
		assertEquals(u.getMobilenum(), text(set, R.id.usernumtxt));
		assertEquals("未设置兴趣", text(set, R.id.userseaor));

		click(set, R.id.rtwo);
		MeUpInfoActivity up = next(set, MeUpInfoActivity.class);
		assertEquals("修改昵称", text(up, R.id.centertxt));
		// The edit box starts with the current nickname.
		assertEquals(u.getNickname(), text(up, R.id.infoedit));
		((TextView) up.findViewById(R.id.infoedit)).setText("");
		// An empty value is refused with a toast and the screen stays open.
		click(up, R.id.sendinfobtn);
		assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) up.findViewById(R.id.infoedit)).setText("小王");
		click(up, R.id.sendinfobtn);
		waitFor(up::isFinishing);
		assertEquals("小王", info("usermanager", "token", u.getToken()).getString("usernick"));

		// Resuming makes the profile reload and show the new nickname.
		c.pause().resume();
		assertEquals("小王", text(set, R.id.usernicktxt));
		// rfive opens the same edit screen, this time for the signature.
		click(set, R.id.rfive);
		up = next(set, MeUpInfoActivity.class);
		((TextView) up.findViewById(R.id.infoedit)).setText("周末跑步");
		click(up, R.id.sendinfobtn);
		waitFor(up::isFinishing);
		c.pause().resume();
		assertEquals("周末跑步", text(set, R.id.userdectxt));
		assertEquals("周末跑步", info("usermanager", "token", u.getToken()).getString("userdescription"));

		// Choosing a sex updates the screen at once; the server's "sex" field becomes "1" later,
		// hence the polling below.
		click(set, R.id.rthree);
		dialogClick("男");
		assertEquals("男", text(set, R.id.usersextxt));
		waitFor(() -> {
			try { return info("usermanager", "token", u.getToken()).getString("sex").equals("1"); } catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		userinfo u = signIn();
		// pictures(1) supplies one image; p0.png is the file the grid shows and the crop must
		// receive.
		File pic = new File(pictures(1), "p0.png");

		MeSetActivity set = profile().get();
		click(set, R.id.rone);
		dialogClick("从相册选择");
		ImageselActivity sel = next(set, ImageselActivity.class);
		GridView grid = (GridView) sel.findViewById(R.id.id_gridView);
		waitFor(() -> count(grid) == 1);
		assertEquals("1张", text(sel, R.id.id_total_count));
		tap(grid, 0);
		assertTrue(sel.isFinishing());
		// The picker has finished with a result; Robolectric does not pass results back by itself,
		// so it is delivered here by hand.
		shadowOf(set).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());

		Intent crop = shadowOf(set).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(pic), crop.getData());
		// The crop result carries the bitmap in the "data" extra; the screen uploads it and stores
		// the returned image name.
		shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		waitFor(() -> !appstatic.getUserinfo(set).getUserimg().isEmpty());
		String img = info("usermanager", "token", u.getToken()).getString("userimg");
		assertEquals(img, appstatic.getUserinfo(set).getUserimg());
		// The uploaded image is served under upload/ with that name.
		assertTrue(call("upload/" + img).length() > 0);
	}

	@Test
	public void avatarPhotoIsCroppedAfterTheScreenWasRebuiltForTheCamera() throws Exception {
		signIn();
		// Storage is marked mounted before the camera option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MeSetActivity> c = profile();
		click(c.get(), R.id.rone);
		dialogClick("拍照");
		Uri photo = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen is rebuilt while the camera is away; the crop must still get the same photo
		// Uri, so the screen has to keep it across recreation.
		c.recreate();
		// The result comes with a null data intent, so the screen can only crop from the Uri it
		// kept.
		c.get().onActivityResult(2, Activity.RESULT_OK, null);
		Intent crop = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
	}

	@Test
	public void jobAndInterestsAreChosenFromTheirGrids() throws Exception {
		userinfo u = signIn();
		ActivityController<MeSetActivity> c = profile();
		MeSetActivity set = c.get();
		click(set, R.id.rserven);
		UserjobActivity job = next(set, UserjobActivity.class);
		AdapterView<?> jobs = (AdapterView<?>) job.findViewById(R.id.imggrid);
		waitFor(() -> count(jobs) == 2);
		// every choice shows in full on the screen
		assertEquals(2, jobs.getChildCount());
		// The last cell's bottom must lie within the grid's height.
		assertTrue(jobs.getChildAt(1).getBottom() <= jobs.getHeight());
		// Tapping the second job finishes the picker; the server then marks only that entry:
		// "0,1".
		tap(jobs, 1);
		waitFor(job::isFinishing);
		c.pause().resume();
		assertEquals("教师", text(set, R.id.userjob));
		assertEquals("0,1", chosen("Usermanager/userjob", u));

		click(set, R.id.rsix);
		UsersavorActivity sv = next(set, UsersavorActivity.class);
		AdapterView<?> all = (AdapterView<?>) sv.findViewById(R.id.imggrid), mine = (AdapterView<?>) sv.findViewById(R.id.chkedgridview);
		waitFor(() -> count(all) == 2);
		assertEquals(2, all.getChildCount());
		assertTrue(all.getChildAt(1).getBottom() <= all.getHeight());
		tap(all, 0);
		// A second tap on the same interest is refused with a toast.
		tap(all, 0);
		assertEquals("已经选择此兴趣", ShadowToast.getTextOfLatestToast());
		tap(all, 1);
		// Tapping a chosen interest removes it, leaving the second one, which the server marks as
		// "0,1".
		assertEquals(2, count(mine));
		tap(mine, 0);
		assertEquals(1, count(mine));
		click(sv, R.id.titlerightbtn);
		waitFor(sv::isFinishing);
		c.pause().resume();
		assertEquals("已设置1个兴趣", text(set, R.id.userseaor));
		assertEquals("0,1", chosen("Usermanager/usersavor", u));
	}

	@Test
	public void myCommunitiesSwitchAndRemoveOne() throws Exception {
		userinfo u = signIn();
		// Adds community "2" to the user's list before the screen loads.
		q("area/addpark", "token", u.getToken(), "parkid", "2");
		TabfragmentActivity tab = meTab();
		click(tab, R.id.rsix);
		UserareaActivity a = next(tab, UserareaActivity.class);
		SwipeMenuListView lv = (SwipeMenuListView) a.findViewById(R.id.swipelistView);
		// Two communities plus a footer row.
		waitFor(() -> count(lv) == 3);
		assertEquals("翠湖小区", ((parkmodel) lv.getAdapter().getItem(0)).getParkname());
		assertEquals("阳光花园", ((parkmodel) lv.getAdapter().getItem(1)).getParkname());
		// choice marks the current community.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.choice).getVisibility());

		// Tapping a row makes it current in the stored user, in citymodel and on the server.
		tap(lv, 0);
		assertEquals("2", appstatic.getUserinfo(a).getCityid());
		assertEquals("翠湖小区", BaseActivity.citymodel.getPark_name());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.choice).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.choice).getVisibility());
		waitFor(() -> server(u, "usermanager").contains("\"cityid\":\"2\""));

		// Row 0 is now the current community, so deleting it is refused and the list is unchanged.
		menu(lv, 0);
		assertEquals("不能删除默认小区", ShadowToast.getTextOfLatestToast());
		assertEquals(3, count(lv));
		menu(lv, 1);
		assertEquals(2, count(lv));
		waitFor(() -> !server(u, "area/readfind").contains("阳光花园"));

		// After the delete, position 1 is the footer; its first child opens AreaActivity.
		View foot = ((ViewGroup) lv.getAdapter().getView(1, null, lv)).getChildAt(0);
		assertEquals(View.VISIBLE, foot.getVisibility());
		assertTrue(foot.performClick());
		next(a, AreaActivity.class);
	}

	static View row(SwipeMenuListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Taps the delete button behind row pos. */
	static void menu(SwipeMenuListView lv, int pos) {
		// The row's second child holds the swipe menu; its first button deletes the row.
		assertTrue(((ViewGroup) ((ViewGroup) row(lv, pos)).getChildAt(1)).getChildAt(0).performClick());
	}

	static String server(userinfo u, String path) {
		// Wraps checked exceptions so this can run inside waitFor lambdas.
		try { return q(path, "token", u.getToken()); } catch (Exception e) { throw new RuntimeException(e); }
	}

	/** The ischk marks of a choice list as the server keeps them for u, in list order. */
	static String chosen(String path, userinfo u) throws Exception {
		// Joins the "ischk" field of every entry in "info", in order; for example two entries with
		// "0" and "1" give "0,1".
		org.json.JSONArray a = new org.json.JSONObject(q(path, "token", u.getToken())).getJSONArray("info");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.length(); i++) b.append(i > 0 ? "," : "").append(a.getJSONObject(i).getString("ischk"));
		return b.toString();
	}
}
