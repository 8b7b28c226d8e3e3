package com.garlatec.bonglibanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.activity.WelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/**
 * Starts the program (README): the stand-in server with stubs/server/seed.json, then WelActivity
 * as on a first launch and on a later one, following each screen that the app opens by itself.
 * Prints each activity and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Shared by both runs in start(), so the second launch's files keep counting on from the
	 * first.
	 */
	int shot;

	@Test
	public void start() throws Exception {
		// The server is opened with port argument 0, and the port it actually listens on is read
		// back from server.port() on the next line.
		ApiServer server = ApiServer.start(0, "stubs/server/seed.json");
		// These are static fields, so they must be set before the first activity is built; every
		// screen reads its server address from them.
		appstatic.openurl = "http://127.0.0.1:" + server.port() + "/";
		appstatic.Serviceimgurl = appstatic.openurl + "upload/";
		follow(new Intent(RuntimeEnvironment.getApplication(), WelActivity.class));
		// The second run starts in the same process with whatever the first run left behind, so it
		// can take a different path through the screens.
		follow(new Intent(RuntimeEnvironment.getApplication(), WelActivity.class));
		server.stop();
	}

	void follow(Intent intent) throws Exception {
		while (intent != null) {
			// The class comes from the intent's component name, which means every intent followed
			// must name an explicit activity class.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			intent = null;
			// Up to 120 rounds of 200 ms of looper time each, about 24 s of simulated time. The 50
			// ms real sleep gives background requests time to answer, and the loop stops as soon
			// as a next activity has been started.
			for (int i = 0; i < 120 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				Thread.sleep(50);
				// getNextStartedActivity removes the intent it returns, so each started activity
				// is followed only once.
				intent = shadowOf(a).getNextStartedActivity();
			}
			save(a);
		}
	}

	void save(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
		// still gets a 1x1 bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// For example, the third shot of a WelActivity is saved as
		// target/screens/3-WelActivity.png; the counter goes up before the name is built, so
		// numbering starts at 1.
		File f = new File("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use; FileOutputStream would fail if the folder were
		// missing.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shot + ": " + a.getClass().getName() + " -> " + f);
	}
}
