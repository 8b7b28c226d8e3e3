/*
 * Tests the start-up paths that run through WelActivity: renewing a saved login or dropping one
 * the server no longer accepts, picking a city, area and community, and moving between the four
 * tabs before leaving with back. opens checks which activity was started without launching it, row
 * clicks a swipelistView row once it has loaded, and stored reads the user back from the server by
 * token. StartTest.laterLaunch runs first wherever the splash, not the first-launch guide, has to
 * show.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.Fragmentaction.BanglibanFragment;
import com.garlatec.bonglibanapp.Fragmentaction.MeFragment;
import com.garlatec.bonglibanapp.Fragmentaction.TuajianFragment;
import com.garlatec.bonglibanapp.Fragmentaction.YezuozhijiaFragment;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.userinfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartJobsTest extends AppTest {
	/** Checks the activity that from started last, without opening it. */
	static void opens(Activity from, Class<?> cls) {
		// peek leaves the intent queued, and the next line then consumes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Clicks row pos of the screen's list once the list holds it. */
	static void row(Activity a, int pos) {
		ListView lv = a.findViewById(R.id.swipelistView);
		// The list fills after loading, so this waits for an adapter that holds more than pos
		// rows.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
		// Passes the row's view, position and id, as a real tap would.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
	}

	static userinfo stored(String token) throws Exception {
		// Reads the user as the server holds it now, apart from the app's saved copy.
		return new jsonfromlist(call("usermanager?token=" + token)).readuserinfo();
	}

	@Test
	public void savedLoginIsRenewedThenTheTabsOpen() throws Exception {
		StartTest.laterLaunch();
		userinfo u = signIn();
		// The nickname is changed on the server before launch, so the renamed user on the tabs
		// screen shows that the saved login was refreshed.
		call("usermanager/upuserinfo?token=" + u.getToken() + "&usernick=renewed");
		WelActivity w = launch(WelActivity.class);
		StartTest.passSplash(w);
		opens(w, TabfragmentActivity.class);
		assertEquals("renewed", appstatic.getUserinfo(w).getNickname());
		assertEquals(u.getToken(), appstatic.getUserinfo(w).getToken());

		// a token the server no longer knows: the saved user is dropped and login opens
		call("login/loginout?token=" + u.getToken());
		// islogin is static, so without this it would carry the first launch's value into the
		// second.
		BaseActivity.islogin = false; // a new app start
		WelActivity w2 = launch(WelActivity.class);
		StartTest.passSplash(w2);
		next(w2, loginactivity.class);
		assertNull(appstatic.getUserinfo(w2));
	}

	@Test
	public void choosingCityAreaAndCommunitySavesItToTheUser() throws Exception {
		StartTest.laterLaunch();
		userinfo u = AccountJobsTest.account(false);
		WelActivity w = launch(WelActivity.class);
		StartTest.passSplash(w);
		AreaActivity a = next(w, AreaActivity.class);
		// Two areas are listed at the top level.
		assertEquals(2, ((ListView) a.findViewById(R.id.swipelistView)).getCount());
		row(a, 0);
		AreacityActivity c = next(a, AreacityActivity.class);
		row(c, 0);
		ListView areas = c.findViewById(R.id.swipelistView);
		assertEquals(1, areas.getCount());
		assertEquals("南开区", text(areas.getAdapter().getView(0, null, areas), R.id.circle_cat));
		CitynewActivity n = next(c, CitynewActivity.class);
		row(n, 1);
		// Picking a community asks for confirmation in a dialog titled with the community's name.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("翠湖小区", text(d.getWindow().getDecorView(), R.id.second_title));
		d.findViewById(R.id.confirm).performClick();
		opens(n, TabfragmentActivity.class);
		// All three pickers are finished, so they are no longer on the stack under the tabs.
		assertTrue(a.isFinishing() && c.isFinishing() && n.isFinishing());
		// The choice is saved both in the app's user and on the server.
		assertEquals("2", appstatic.getUserinfo(n).getCityid());
		assertEquals("2", stored(u.getToken()).getCityid());

		// the user's own community is only marked as chosen
		CitynewActivity again = launch(CitynewActivity.class, new Intent(n, CitynewActivity.class).putExtra("areaid", "1"));
		row(again, 1);
		assertEquals("你已选择了此小区", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsSwitchAmongTheirFourScreensAndBackTwiceLeaves() throws Exception {
		signIn();
		TabfragmentActivity t = launch(TabfragmentActivity.class);
		assertTrue(t.tmpfragment instanceof TuajianFragment);
		// These are parallel arrays: tapping tabs[i] must show a fragment of shows[i], and the
		// last tab leads back to the first fragment.
		int[] tabs = { R.id.linmttwo, R.id.linmtthree, R.id.linmtfor, R.id.txtone };
		Class<?>[] shows = { YezuozhijiaFragment.class, BanglibanFragment.class, MeFragment.class, TuajianFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			Fragment before = t.tmpfragment;
			click(t, tabs[i]);
			Fragment f = t.tmpfragment;
			assertTrue(shows[i].isInstance(f));
			// Switching hides the previous fragment and shows the new one instead of replacing it.
			assertTrue(before.isHidden() && f.isVisible());
		}
		assertEquals("社区生活", text(t.mef1.getView(), R.id.centertxt));
		assertEquals("帮你办", text(t.mef2.getView(), R.id.centertxt));
		// The me fragment fills in the nickname after loading, so this waits for it.
		waitFor(() -> text(t.mef3.getView(), R.id.usernick).equals(appstatic.getUserinfo(t).getNickname()));

		// The first back only toasts; the second finishes the activity and starts the home screen.
		t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(t.isFinishing());
		waitForToast("再按一次退出");
		t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(t.isFinishing());
		assertTrue(shadowOf(t).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
