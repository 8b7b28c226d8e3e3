/*
 * Covers the film side of the app: filtered film lists, the search tab, topics, the recommended
 * tab with its banner, the older home menu, film details, comments, word changes, film requests,
 * viewing history, and the user's likes and favourites. host places tab fragments into
 * TabfragmentActivity. texts and rowTexts flatten each row's visible TextViews into one string so
 * list contents can be compared as text. film looks a film up by title in the list returned by
 * call("film"), so tests start from server data such as 功夫 and 速度与激情 rather than fixed ids. The
 * local files sealog.json and filmlog.json are emptied at the start of the tests that depend on
 * them.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.Fragmentaction.MainFragment;
import com.garlatec.bonglibanapp.Fragmentaction.MainiFragment;
import com.garlatec.bonglibanapp.Fragmentaction.SeachFragment;
import com.garlatec.bonglibanapp.Fragmentaction.TopicFragment;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.advui.PullToRefreshGridView;
import com.garlatec.bonglibanapp.advui.gallerys;
import com.garlatec.bonglibanapp.model.filmmodel;
import com.garlatec.bonglibanapp.model.userinfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FilmJobsTest extends AppTest {
	/**
	 * This explicit intent for class c carries extras such as more, id, topicid or filmname when a
	 * screen is launched directly.
	 */
	static Intent in(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** The main tabs screen with f in place of its tab fragment, as its own transactions do. */
	static TabfragmentActivity host(Fragment f) {
		TabfragmentActivity t = launch(TabfragmentActivity.class);
		// commitNow applies the replace before returning, so the fragment's views can be found as
		// soon as host returns.
		t.getFragmentManager().beginTransaction().replace(R.id.fragments, f).commitNow();
		return t;
	}

	/** Every text shown under v, joined by "|". */
	static String texts(View v) {
		// A TextView adds its text and a "|" even when it is hidden; only a group that is not
		// VISIBLE is skipped, taking all its children with it. For example, a visible row holding
		// "A" and "B" gives "A|B|".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The texts of each data row of a list (header and footer rows left out). */
	static List<String> rowTexts(AbsListView lv) {
		List<String> l = new ArrayList<>();
		Adapter ad = lv.getAdapter();
		// Header and footer rows are left out by unwrapping HeaderViewListAdapter. A list without
		// headers is read directly, and a list with no adapter yields an empty list.
		if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		// Each row is built fresh with getView(i, null, lv), so the texts come from the adapter's
		// data rather than from views on screen.
		if (ad != null) for (int i = 0; i < ad.getCount(); i++) l.add(texts(ad.getView(i, null, lv)));
		return l;
	}

	static List<String> loaded(AbsListView lv) {
		// Waits for at least one data row, then reads again so the returned list is the current
		// one.
		waitFor(() -> !rowTexts(lv).isEmpty());
		return rowTexts(lv);
	}

	/** Taps the data row i of a list (after its header rows). */
	static void tapRow(android.widget.ListView lv, int i) {
		// For example, with one header, data row 0 is list position 1; the id passed is always 0.
		lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
	}

	/** Taps the clickable view around the text s. */
	static void clickText(View root, String s) {
		// Finds the view showing s, then walks up to the nearest ancestor with a click listener,
		// because the text itself is often not the clickable view.
		View v = find(root, s);
		assertNotNull("no text " + s, v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		assertTrue(v.performClick());
		// The main looper is idled so any work posted by the click has run before the caller
		// checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static filmmodel film(String title) throws Exception {
		// If no film matches, an AssertionError naming the title is thrown, so missing seed data
		// fails the test with that name.
		for (filmmodel f : new jsonfromlist(call("film")).listfilm()) if (f.getTitle().equals(title)) return f;
		throw new AssertionError(title);
	}

	@Test
	public void filmListFollowsItsFilterAndOpensAFilm() {
		// topicid 1 narrows the list to that topic's films, here only 功夫, and the title extra
		// becomes the screen's centre text.
		MainActivity a = launch(MainActivity.class, in(MainActivity.class).putExtra("topicid", "1").putExtra("title", "周末亲子活动"));
		assertEquals("周末亲子活动", text(a, R.id.centertxt));
		com.garlatec.bonglibanapp.advui.CustomListView lv = a.findViewById(R.id.typelistview);
		List<String> r = loaded(lv);
		assertEquals(1, r.size());
		assertTrue(r.get(0).contains("功夫"));
		tapRow(lv, 0);
		assertEquals("功夫", text(next(a, FilmMoreActivity.class), R.id.filmtitletxt));
	}

	@Test
	public void searchOffersAreasTypesYearsHotWordsAndKeepsHistory() throws Exception {
		// History is emptied first, so the history block starts GONE and only this test's search
		// appears in it.
		appstatic.writeFile("sealog.json", "");
		// One request is added before the count is read, so the expected 共N人求片 text includes it.
		call("requestvideo/addvideo?videoname=x");
		String want = "共" + new jsonfromlist(call("requestvideo/rqnum")).rqnum() + "人求片";
		TabfragmentActivity t = host(new SeachFragment());
		// One wait covers the request count and the hot-word, type, area and year blocks before
		// any of them is tapped.
		waitFor(() -> text(t, R.id.reqeuestnumtxt).equals(want) && texts(t.findViewById(R.id.tabtwo)).contains("喜剧之王")
				&& texts(t.findViewById(R.id.tabthree)).contains("动作") && texts(t.findViewById(R.id.tabfor)).contains("欧美")
				&& texts(t.findViewById(R.id.tabfive)).contains("2014年"));
		assertEquals(View.GONE, t.findViewById(R.id.sealoglinear).getVisibility());

		clickText(t.findViewById(R.id.tabthree), "动作");
		assertTrue(loaded(next(t, MainActivity.class).findViewById(R.id.typelistview)).get(0).contains("速度与激情"));
		clickText(t.findViewById(R.id.tabfor), "大陆");
		assertTrue(loaded(next(t, MainActivity.class).findViewById(R.id.typelistview)).get(0).contains("功夫"));
		clickText(t.findViewById(R.id.tabfive), "2014年");
		MainActivity y = next(t, MainActivity.class);
		// The year block passes its year as yearid with the trailing 年 dropped: tapping 2014年
		// gives "2014".
		assertEquals("2014", y.getIntent().getStringExtra("yearid"));
		List<String> years = loaded(y.findViewById(R.id.typelistview));
		assertEquals(1, years.size());
		assertTrue(years.get(0).contains("功夫"));
		clickText(t.findViewById(R.id.tabtwo), "功夫icon"); // a top hot word ends in its mark, an image over "icon"
		assertEquals("功夫", next(t, MainActivity.class).getIntent().getStringExtra("filmname"));

		type(t, R.id.searchedit, "激情");
		click(t, R.id.searchbtn);
		assertTrue(loaded(next(t, MainActivity.class).findViewById(R.id.typelistview)).get(0).contains("速度与激情"));
		// A search clears the box and writes the term to history, so a fresh fragment shows
		// sealoglinear and lists 激情.
		assertEquals("", text(t, R.id.searchedit));
		TabfragmentActivity again = host(new SeachFragment());
		assertEquals(View.VISIBLE, again.findViewById(R.id.sealoglinear).getVisibility());
		waitFor(() -> texts(again.findViewById(R.id.tabone)).contains("激情"));
		// Deleting history hides the block and leaves sealog.json empty.
		click(again, R.id.delsealogtxt);
		assertEquals(View.GONE, again.findViewById(R.id.sealoglinear).getVisibility());
		assertEquals("", appstatic.readfile("sealog.json"));

		click(again, R.id.linone);
		next(again, RequestVideoActivity.class);
	}

	@Test
	public void topicsOpenTheirFilmList() throws Exception {
		// The title is made unique from the start of the new user's token, and it is URL-encoded
		// below because it contains Chinese text.
		String title = "专题" + signIn().getToken().substring(0, 6);
		call("Usertopic/addcon?token=" + appstatic.getUserinfo(RuntimeEnvironment.getApplication()).getToken() + "&title=" + java.net.URLEncoder.encode(title, "UTF-8") + "&content=c");
		TabfragmentActivity t = host(new TopicFragment());
		assertEquals("专题", text(t, R.id.centertxt));
		android.widget.ListView lv = t.findViewById(R.id.typelistview);
		assertTrue(loaded(lv).get(0).contains(title));
		tapRow(lv, 0);
		MainActivity m = next(t, MainActivity.class);
		assertEquals(title, text(m, R.id.centertxt));
		// The new topic has no films, so its film list shows the 未添加内容 toast.
		waitForToast("未添加内容");
	}

	@Test
	public void recommendedListsFilmsUnderTheBannerOfPushedOnes() {
		TabfragmentActivity t = host(new MainFragment());
		android.widget.ListView lv = t.findViewById(R.id.typelistview);
		// The recommended list holds two films and the banner gallery holds one pushed film, 功夫.
		assertEquals(2, loaded(lv).size());
		gallerys g = t.findViewById(R.id.headgallery);
		waitFor(() -> g.getAdapter() != null);
		assertEquals(1, g.getAdapter().getCount());
		g.performItemClick(null, 0, 0);
		assertEquals("功夫", text(next(t, FilmMoreActivity.class), R.id.filmtitletxt));
		// Row order is not fixed here, so the index of 速度与激情 is found from the row texts before
		// the tap.
		int i = rowTexts(lv).get(0).contains("速度与激情") ? 0 : 1;
		tapRow(lv, i);
		assertEquals("速度与激情", text(next(t, FilmMoreActivity.class), R.id.filmtitletxt));
	}

	@Test
	public void olderHomeMenuShowsTheUserAndOpensItsScreens() throws Exception {
		TabfragmentActivity g = host(new MainiFragment());
		// Before sign-in the login row shows, and the order button leads to the login screen.
		assertEquals(View.VISIBLE, g.findViewById(R.id.loginlin).getVisibility());
		click(g, R.id.orderbtn);
		next(g, loginactivity.class);
		userinfo u = signIn();
		TabfragmentActivity t = host(new MainiFragment());
		assertEquals("推荐", text(t, R.id.centertxt));
		assertEquals(u.getNickname(), text(t, R.id.usernick));
		assertEquals(View.GONE, t.findViewById(R.id.loginlin).getVisibility());
		click(t, R.id.mainbtntwobtn);
		next(t, ComplainActivity.class);
		click(t, R.id.lincity);
		// The city screen opened from this menu receives action "complain".
		assertEquals("complain", next(t, CityActivity.class).getIntent().getStringExtra("action"));
		click(t, R.id.userbtn);
		next(t, MeActivity.class);
	}

	@Test
	public void detailsCountViewsAndKeepLikesAndFavourites() throws Exception {
		userinfo u = signIn();
		filmmodel f = film("功夫");
		FilmMoreActivity a = launch(FilmMoreActivity.class, in(FilmMoreActivity.class).putExtra("more", f));
		assertEquals("功夫", text(a, R.id.filmtitletxt));
		// The detail shows the film's rating as 4 stars and an upload time ending in 2014年.
		assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.ratingbar)).getRating(), 0.01);
		assertTrue(text(a, R.id.uptimetxt).endsWith("2014年"));
		// Opening the detail must raise the film's view count on the server above the value read
		// before launch.
		int views = Integer.parseInt(f.getViewcount());
		// Checked exceptions from call are wrapped in RuntimeException inside each wait condition.
		waitFor(() -> { try { return Integer.parseInt(film("功夫").getViewcount()) > views; } catch (Exception e) { throw new RuntimeException(e); } });
		click(a, R.id.likebtn);
		click(a, R.id.favbtn);
		String tk = "?token=" + u.getToken();
		waitFor(() -> { try { return call("like" + tk).contains("功夫") && call("favorite" + tk).contains("功夫"); } catch (Exception e) { throw new RuntimeException(e); } });
		// A second tap on like removes the like on the server.
		click(a, R.id.likebtn);
		waitFor(() -> { try { return !call("like" + tk).contains("功夫"); } catch (Exception e) { throw new RuntimeException(e); } });

		click(a, R.id.commentbtn);
		// The comment screen receives the whole film as the more extra, while the word-change
		// screen receives only its id.
		assertEquals(f.getId(), ((filmmodel) next(a, CommentActivity.class).getIntent().getSerializableExtra("more")).getId());
		click(a, R.id.upbodybtn);
		assertEquals(f.getId(), next(a, FilmWordUpActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void commentsListAndTakeNewOnesWithAScore() throws Exception {
		userinfo u = signIn();
		filmmodel f = film("速度与激情");
		CommentActivity a = launch(CommentActivity.class, in(CommentActivity.class).putExtra("more", f));
		type(a, R.id.commedit, "好看");
		click(a, R.id.sendbtn);
		// A quick comment sent from the bottom box appears in the list.
		waitFor(() -> String.join("", rowTexts(a.findViewById(R.id.typelistview))).contains("好看"));

		click(a, R.id.relas);
		CommentAddActivity c = next(a, CommentAddActivity.class);
		((SeekBar) c.findViewById(R.id.scoreseekBar)).setProgress(90);
		// Worked example: progress 90 is shown as the score 9.0.
		assertEquals("9.0", text(c, R.id.scoretxt));
		type(c, R.id.infoedit, "飙车过瘾");
		click(c, R.id.titlerightbtn);
		waitFor(c::isFinishing);
		settle(); // the screen closes on the score's answer; the comment's own request may still run
		// The comment text is stored Base64-encoded with NO_WRAP, so the expected text is encoded
		// the same way before matching.
		assertTrue(call("comment?id=" + f.getId()).contains(android.util.Base64.encodeToString("飙车过瘾".getBytes(), android.util.Base64.NO_WRAP)));
		// readscore returns this user's own score, 9.0.
		assertEquals("9.0", new jsonfromlist(call("comment/readscore?id=" + f.getId() + "&token=" + u.getToken())).readscore());

		CommentActivity b = launch(CommentActivity.class, in(CommentActivity.class).putExtra("more", f));
		waitFor(() -> ((RatingBar) b.findViewById(R.id.ratingbar)).getRating() == 4.5f);
		List<String> r = loaded(b.findViewById(R.id.typelistview));
		assertTrue(String.join("", r).contains("好看") && String.join("", r).contains("飙车过瘾"));

		// opened while offline; once the network is back, a comment can still be sent
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is removed only for the launch and restored before sending, so the
		// screen starts offline but the send goes out online.
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		CommentActivity off = launch(CommentActivity.class, in(CommentActivity.class).putExtra("more", f));
		shadowOf(cm).setActiveNetworkInfo(on);
		type(off, R.id.commedit, "断网后发");
		click(off, R.id.sendbtn);
		waitFor(() -> String.join("", rowTexts(off.findViewById(R.id.typelistview))).contains("断网后发"));
	}

	@Test
	public void wordChangesAreSentAndListedAsMine() throws Exception {
		userinfo u = signIn();
		filmmodel f = film("速度与激情");
		FilmWordUpActivity a = launch(FilmWordUpActivity.class, in(FilmWordUpActivity.class).putExtra("id", f.getId()));
		assertEquals("改词", text(a, R.id.centertxt));
		type(a, R.id.infoedit, "我的改词" + u.getToken());
		click(a, R.id.titlerightbtn);
		waitFor(a::isFinishing);
		FilmWordUpActivity b = launch(FilmWordUpActivity.class, in(FilmWordUpActivity.class).putExtra("id", f.getId()));
		waitFor(() -> text(b, R.id.wordtxt).equals("我的改词" + u.getToken()));

		MeScriptActivity m = launch(MeScriptActivity.class);
		List<String> r = loaded(m.findViewById(R.id.typelistview));
		assertEquals(1, r.size());
		assertTrue(r.get(0).contains("速度与激情") && r.get(0).contains("正在审核"));
		tapRow(m.findViewById(R.id.typelistview), 0);
		FilmMoreActivity film = next(m, FilmMoreActivity.class);
		assertEquals("速度与激情", text(film, R.id.filmtitletxt));
		click(film, R.id.likebtn);
		settle();
		assertTrue(call("like?token=" + u.getToken()).contains("速度与激情"));
	}

	@Test
	public void aFilmRequestIsStoredAndCounted() throws Exception {
		int before = Integer.parseInt(new jsonfromlist(call("requestvideo/rqnum")).rqnum());
		RequestVideoActivity a = launch(RequestVideoActivity.class);
		click(a, R.id.sendrvbtn);
		// An empty name sets an error on the field and keeps the screen open; with a name and
		// director the screen finishes and the count rises by exactly one.
		assertEquals("不能为空", ((EditText) a.findViewById(R.id.videoname)).getError().toString());
		assertFalse(a.isFinishing());
		type(a, R.id.videoname, "大话西游");
		type(a, R.id.direct, "刘镇伟");
		click(a, R.id.sendrvbtn);
		waitFor(a::isFinishing);
		assertEquals(before + 1, Integer.parseInt(new jsonfromlist(call("requestvideo/rqnum")).rqnum()));
	}

	@Test
	public void historyKeepsOpenedFilmsOnceAndDeletesThem() throws Exception {
		// The history file is emptied first, so the first launch finds nothing and toasts 未找到观看历史.
		appstatic.writeFile("filmlog.json", "");
		launch(FilmHistoryActivity.class);
		waitForToast("未找到观看历史");
		// Opening 功夫 twice and 速度与激情 once leaves two entries with 功夫 first, so a repeat adds no
		// second row.
		for (String s : new String[] {"功夫", "速度与激情", "功夫"})
			launch(FilmMoreActivity.class, in(FilmMoreActivity.class).putExtra("more", film(s)));
		FilmHistoryActivity a = launch(FilmHistoryActivity.class);
		AbsListView grid = ((PullToRefreshGridView) a.findViewById(R.id.typegridp)).getRefreshableView();
		List<String> r = loaded(grid);
		assertEquals(2, r.size());
		assertTrue(r.get(0).contains("功夫") && r.get(1).contains("速度与激情"));
		// The right title button enters edit mode and its text becomes 取消; a row's delete button
		// then removes it from both the grid and filmlog.json.
		click(a, R.id.titlerightbtn);
		assertEquals("取消", text(a, R.id.titlerightbtn));
		assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delbtn).performClick());
		assertEquals(1, rowTexts(grid).size());
		assertFalse(appstatic.readfile("filmlog.json").contains("功夫"));
	}

	@Test
	public void favouritesAndLikesListTheUsersFilmsAndRemoveThem() throws Exception {
		userinfo u = signIn();
		String tk = "&token=" + u.getToken();
		// One favourite and one like are seeded directly, so each list holds a single, different
		// film.
		call("favorite/addfav?filmid=" + film("功夫").getId() + tk);
		call("like/addlike?filmid=" + film("速度与激情").getId() + tk);
		MeLikeActivity l = launch(MeLikeActivity.class);
		assertEquals("我的喜欢", text(l, R.id.centertxt));
		List<String> likes = loaded(((PullToRefreshGridView) l.findViewById(R.id.typegridp)).getRefreshableView());
		assertEquals(1, likes.size());
		assertTrue(likes.get(0).contains("速度与激情"));

		MeFavActivity a = launch(MeFavActivity.class);
		AbsListView grid = ((PullToRefreshGridView) a.findViewById(R.id.typegridp)).getRefreshableView();
		List<String> favs = loaded(grid);
		assertEquals(1, favs.size());
		assertTrue(favs.get(0).contains("功夫"));
		click(a, R.id.titlerightbtn);
		assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delbtn).performClick());
		assertEquals(0, grid.getAdapter().getCount());
		// tk begins with "&", so a dummy x= parameter opens the query string; the favourite leaves
		// the grid at once and is then polled for on the server.
		waitFor(() -> { try { return !call("favorite?x=" + tk).contains("功夫"); } catch (Exception e) { throw new RuntimeException(e); } });
	}

	@Test
	public void commentsAndFormsRefuseEmptyTextAndAskGuestsToLogIn() throws Exception {
		filmmodel f = film("功夫");
		CommentActivity a = launch(CommentActivity.class, in(CommentActivity.class).putExtra("more", f));
		type(a, R.id.commedit, "游客评论");
		click(a, R.id.sendbtn);
		// A guest's send and score taps both lead to the login screen instead of posting.
		next(a, loginactivity.class);
		click(a, R.id.relas);
		next(a, loginactivity.class);

		signIn();
		CommentActivity b = launch(CommentActivity.class, in(CommentActivity.class).putExtra("more", f));
		settle(); // the comment lists' own toasts come before the ones checked here
		click(b, R.id.sendbtn);
		waitForToast("请输入评论内容");
		CommentAddActivity c = launch(CommentAddActivity.class, in(CommentAddActivity.class).putExtra("id", f.getId()).putExtra("score", "0"));
		click(c, R.id.titlerightbtn);
		waitForToast("发表内容不能为空");
		FilmWordUpActivity w = launch(FilmWordUpActivity.class, in(FilmWordUpActivity.class).putExtra("id", f.getId()));
		click(w, R.id.titlerightbtn);
		waitForToast("发表内容不能为空");
		// Neither form closes after an empty submit.
		assertFalse(c.isFinishing() || w.isFinishing());

		// A film name with no match toasts 未添加内容 and hides the list.
		MainActivity m = launch(MainActivity.class, in(MainActivity.class).putExtra("filmname", "喜剧之王"));
		waitForToast("未添加内容");
		assertEquals(View.GONE, m.findViewById(R.id.typelistview).getVisibility());
	}
}
