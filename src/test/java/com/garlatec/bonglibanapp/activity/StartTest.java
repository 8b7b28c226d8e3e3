/*
 * Tests WelActivity's first launch, its later launches and its jsonaction answer parser.
 * laterLaunch marks the app as already opened in the "welapp" preferences, which moves WelActivity
 * from the guide to the splash, and passSplash then advances the main looper until the splash
 * starts its next screen. Other test classes reuse both helpers.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.gallerys;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	static void laterLaunch() {
		// commit writes synchronously, so an activity launched right after it reads the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("welapp", Context.MODE_PRIVATE).edit().putString("appopen", "opened").commit();
	}

	/** Lets the splash timer tick until the app opens its next screen. */
	static void passSplash(WelActivity a) {
		waitFor(() -> {
			// idleFor runs delayed main-looper work in 200 ms steps; peeking leaves the start
			// queued for next().
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shadowOf(a).peekNextStartedActivity() != null;
		});
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseButtonGoesOn() {
		WelActivity a = launch(WelActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.siglinear).getVisibility());
		// The first-launch guide gallery holds four pages.
		assertEquals(4, ((gallerys) a.findViewById(R.id.mygallery)).getAdapter().getCount());
		click(a, R.id.tomainbtn);
		assertEquals("1", next(a, AreaActivity.class).getIntent().getStringExtra("xqaction"));
	}

	@Test
	public void laterLaunchShowsTheSplashThenAreaChoice() throws Exception {
		laterLaunch();
		WelActivity a = launch(WelActivity.class);
		// No guide shows and no screen starts at once; the next screen comes only after the splash
		// timer.
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.siglinear).getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
		passSplash(a);
		next(a, AreaActivity.class);
	}

	@Test
	public void jsonactionTellsErrorsFromNotices() {
		laterLaunch();
		WelActivity a = launch(WelActivity.class);
		// An answer with an error returns true, stores its errorcode and toasts the error text.
		assertTrue(a.jsonaction("{\"error\":\"bad\",\"errorcode\":\"1001\",\"ret\":\"\"}"));
		assertEquals("1001", appstatic.errorcode);
		assertEquals("bad", ShadowToast.getTextOfLatestToast());
		// An empty error returns false and toasts the ret text.
		assertFalse(a.jsonaction("{\"error\":\"\",\"errorcode\":\"\",\"ret\":\"done\"}"));
		assertEquals("done", ShadowToast.getTextOfLatestToast());
		// Unparsable text and null also return true, the same result as an error answer.
		assertTrue(a.jsonaction("not json"));
		assertTrue(a.jsonaction(null));
	}
}
