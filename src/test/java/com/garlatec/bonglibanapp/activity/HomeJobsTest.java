/*
 * Robolectric tests for the home tab: banners, notices and the grid of helper kinds, the screens
 * each one opens, helper profiles with their replies, favourite helpers, and how guests are sent
 * to log in. home launches the tabs and waits until all three home lists have loaded. cell and
 * helpersOf open screens from the kinds grid. items and helperRow read list data while taking
 * header and footer rows into account. Server state is set up or checked through call and list.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.guangguomodel;
import com.garlatec.bonglibanapp.model.jobmodel;
import com.garlatec.bonglibanapp.model.parkusermodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.xqggmodel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {
	/** Signs in as a seeded user (password 123456). */
	static userinfo signInAs(String tel) throws Exception {
		// Logs in with usertype 0 and the shared seeded password, then saves the user so screens
		// opened later act as signed in.
		userinfo u = new jsonfromlist(call("login?username=" + tel + "&pwd=123456&usertype=0")).readuserinfo();
		appstatic.saveuser(RuntimeEnvironment.getApplication(), u);
		return u;
	}

	/** The items of the data rows of a list (without its header and footer rows). */
	@SuppressWarnings("unchecked")
	static <T> List<T> items(ListView lv) {
		ListAdapter a = lv.getAdapter();
		List<T> l = new ArrayList<>();
		// Only data rows are taken: with 5 adapter items, 1 header and 1 footer, positions 1 to 3
		// are read; the items are cast unchecked to what the caller expects.
		if (a != null) for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) l.add((T) a.getItem(i));
		return l;
	}

	/** The list position of the helper row with this nick. */
	static int helperRow(ListView lv, String nick) {
		List<parkusermodel> l = items(lv);
		// The index is shifted back by the header count, so it can be passed straight to item
		// clicks and adapter getView; no match fails the test with the nick.
		for (int i = 0; i < l.size(); i++) if (l.get(i).getUsernick().equals(nick)) return i + lv.getHeaderViewsCount();
		throw new AssertionError("no helper " + nick);
	}

	/**
	 * Waits for at least n rows, not exactly n; tests that need an exact count assert it
	 * afterwards.
	 */
	static void waitRows(ListView lv, int n) { waitFor(() -> rows(lv) >= n); }

	/** The tabs, on the home tab once banners, notices and helper kinds have loaded. */
	static TabfragmentActivity home() {
		TabfragmentActivity tab = launch(TabfragmentActivity.class);
		Gallery g = tab.findViewById(R.id.headgallery);
		ListView x = tab.findViewById(R.id.xqgglist);
		GridView jobs = tab.findViewById(R.id.id_gridView);
		View none = tab.findViewById(R.id.infostxts);
		// The notices list may never get an adapter when there are none, so a visible no-notices
		// text also counts as loaded.
		waitFor(() -> g.getAdapter() != null && (x.getAdapter() != null || none.getVisibility() == View.VISIBLE) && jobs.getAdapter() != null);
		return tab;
	}

	static <T extends Activity> T cell(TabfragmentActivity tab, int pos, Class<T> cls) {
		GridView g = tab.findViewById(R.id.id_gridView);
		// performItemClick has to find a listener, and the screen it started is then opened.
		assertTrue(g.performItemClick(null, pos, pos));
		return next(tab, cls);
	}

	/** Home kinds cell -> that kind's helpers, loaded. */
	static ParkuserActivity helpersOf(TabfragmentActivity tab, int pos) {
		ParkuserActivity p = cell(tab, pos, ParkuserActivity.class);
		waitRows(p.findViewById(R.id.typelistview), 1);
		return p;
	}

	@Test
	public void homeTabShowsBannersNoticesAndHelperKindsEachOpeningItsScreen() throws Exception {
		userinfo u = signIn();
		// A notice is added on the server first so the notices list has a known first entry.
		call("Xqgg/addcon?token=" + u.getToken() + "&title=" + enc("本周五停水") + "&content=" + enc("上午九点到十二点") + "&pardid=1");
		TabfragmentActivity tab = home();
		Gallery g = tab.findViewById(R.id.headgallery);
		ListView x = tab.findViewById(R.id.xqgglist);
		GridView jobs = tab.findViewById(R.id.id_gridView);

		assertEquals("社区团购上线", ((guangguomodel) g.getAdapter().getItem(0)).getTitle());
		g.performItemClick(null, 1, 1);
		// Only the started intent is checked here, and the web screen gets the banner's title as
		// the extra "titles".
		Intent web = shadowOf(tab).getNextStartedActivity();
		assertEquals(WebviewguanggouActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("家政服务", web.getStringExtra("titles"));

		assertEquals("本周五停水", ((xqggmodel) x.getAdapter().getItem(0)).getTitle());
		x.performItemClick(null, 0, 0);
		assertEquals("本周五停水", ((xqggmodel) shadowOf(tab).getNextStartedActivity().getSerializableExtra("more")).getTitle());

		List<String> kinds = new ArrayList<>();
		for (int i = 0; i < jobs.getAdapter().getCount(); i++) kinds.add(((jobmodel) jobs.getAdapter().getItem(i)).getJobname());
		// The kinds grid must hold exactly these six kinds in this order; cell positions used in
		// the other tests depend on it.
		assertEquals(List.of("家电维修", "买菜", "找牛人", "保洁", "搬家", "牛人收藏"), kinds);
		assertEquals(kinds.size(), jobs.getChildCount());
		// Every cell has a child view and the last one ends within the grid's height, so all six
		// kinds show without scrolling.
		assertTrue(jobs.getChildAt(kinds.size() - 1).getBottom() <= jobs.getHeight());
		jobs.performItemClick(null, 3, 3);
		Intent helpers = shadowOf(tab).getNextStartedActivity();
		assertEquals(ParkuserActivity.class.getName(), helpers.getComponent().getClassName());
		assertEquals("保洁", ((jobmodel) helpers.getSerializableExtra("more")).getJobname());

		int[] ids = {R.id.leftonebtn, R.id.lefttwobtn, R.id.rightonebtn, R.id.righttwobtn, R.id.jobmoretxt, R.id.xqggtxt};
		Class<?>[] screens = {TuangouActivity.class, CarbaoActivity.class, TelmoneyActivity.class, WebviewbanglipaiActivity.class, JobMoreActivity.class, XqggActivity.class};
		// ids and screens are paired by index: the button at ids[i] must start screens[i].
		for (int i = 0; i < ids.length; i++) {
			click(tab, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void helperKindsHelpersAndAProfileWithItsRepliesAndPicture() throws Exception {
		signIn();
		TabfragmentActivity tab = home();
		click(tab, R.id.jobmoretxt);
		JobMoreActivity k = next(tab, JobMoreActivity.class);
		ListView kl = k.findViewById(R.id.typelistview);
		waitRows(kl, 4);
		// Index 3 is the fourth data row, since items leaves header rows out.
		assertEquals("搬家", ((jobmodel) items(kl).get(3)).getJobname());
		shadowOf(kl).performItemClick(1);
		ParkuserActivity p = next(k, ParkuserActivity.class);
		assertEquals("家电维修牛人", text(p, R.id.centertxt));
		ListView pl = p.findViewById(R.id.typelistview);
		waitRows(pl, 2);
		// The helper is found by nick, because the order of helpers in the list is not assumed.
		shadowOf(pl).performItemClick(helperRow(pl, "刘师傅"));

		ParkuserMoreActivity m = next(p, ParkuserMoreActivity.class);
		assertEquals("刘师傅", text(m, R.id.usernicktxt));
		assertEquals("80", text(m, R.id.pricetxt));
		ListView replies = m.findViewById(R.id.typelistview);
		waitRows(replies, 1);
		// Exactly one reply is expected for this helper.
		assertEquals(1, rows(replies));
		assertEquals("来得很快，修得很好", ((com.garlatec.bonglibanapp.model.lourenreplymodel) items(replies).get(0)).getContent());
		click(m, R.id.usericon);
		VPImage v = next(m, VPImage.class);
		// Tapping the avatar opens a picture viewer with one image.
		assertEquals(1, ((Gallery) v.findViewById(R.id.vp)).getAdapter().getCount());
	}

	@Test
	public void favouriteHelpersAreListedAndOneIsRemoved() throws Exception {
		// This seeded user has two favourite helpers, listed by grid cell 5.
		userinfo u = signInAs("13900000062");
		ParkuserSeachActivity s = cell(home(), 5, ParkuserSeachActivity.class);
		ListView l = s.findViewById(R.id.typelistview);
		waitRows(l, 2);
		assertEquals(2, rows(l));
		int pos = helperRow(l, "刘师傅");
		// The long-click listener is called directly with the helper's position, and confirming
		// the dialog removes that helper from the list at once.
		l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.confirm).performClick();
		assertEquals(1, rows(l));
		// The server list is polled until one favourite is left, and it must be the other helper.
		waitFor(() -> {
			try { return list("Jobs/usersealist?token=" + u.getToken()).length() == 1; } catch (Exception e) { throw new RuntimeException(e); }
		});
		assertEquals("王师傅", list("Jobs/usersealist?token=" + u.getToken()).getJSONObject(0).getString("usernick"));
		shadowOf(l).performItemClick(1);
		next(s, ParkuserMoreActivity.class);
	}

	@Test
	public void aGuestIsSentToLoginToOrderOrSeeFavourites() throws Exception {
		// Setting a city without signing in lets the home tab load for a guest.
		BaseActivity.citymodel = new jsonfromlist(call("xqlist/cityfind?cityid=1")).citymodel();
		TabfragmentActivity tab = home();
		// Cells 2 and 5 both send a guest to login with the log-in-again toast.
		for (int pos : new int[] {2, 5}) {
			cell(tab, pos, loginactivity.class);
			assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		}
		ParkuserActivity p = helpersOf(tab, 0);
		ListView pl = p.findViewById(R.id.typelistview);
		// A helper row view is built from the adapter, and its order button is clicked directly;
		// for a guest this opens login.
		View row = pl.getAdapter().getView(helperRow(pl, "刘师傅"), null, pl);
		row.findViewById(R.id.toorderbtn).performClick();
		next(p, loginactivity.class);
	}
}
