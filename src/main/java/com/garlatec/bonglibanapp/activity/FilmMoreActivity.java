/*
 * Shows one film passed in the "more" extra. It loads the film's video URL into a WebView sized to
 * a 4:3 box, fills in the title, description, score, counts and labels, and records the film in a
 * local JSON history capped at 50 entries. While the screen is open, a bright wake lock and window
 * flags keep the display on, and onDestroy releases the lock. The like and favorite buttons flip
 * local flags and icons and send add or delete requests through HttpUtil with tags 32 to 35, whose
 * replies come back through readspon. Every onResume also reports a view for the film.
 */
package com.garlatec.bonglibanapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.model.filmmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilmMoreActivity extends BaseActivity {
	@ViewInject(R.id.filmvideo)
	WebView filmvideo;
	//电影标题
	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	//电影内容
	@ViewInject(R.id.filmdectxt)
	TextView filmdectxt;
	@ViewInject(R.id.scoretxt)
	TextView scoretxt;
	@ViewInject(R.id.ratingbar)
	RatingBar ratingbar;
	@ViewInject(R.id.playnum)
	TextView playnum;
	@ViewInject(R.id.favnum)
	TextView favnum;
	@ViewInject(R.id.likenum)
	TextView likenum;
	@ViewInject(R.id.backbtn)
	ImageButton backbtn;
	@ViewInject(R.id.likebtn)
	ImageButton likebtn;
	@ViewInject(R.id.favbtn)
	ImageButton favbtn;
	@ViewInject(R.id.commentbtn)
	ImageButton commentbtn;
	@ViewInject(R.id.upbodybtn)
	ImageButton upbodybtn;

	@ViewInject(R.id.typetxt)
	TextView typetxt;
	@ViewInject(R.id.dirtxt)
	TextView dirtxt;
	@ViewInject(R.id.uptimetxt)
	TextView uptimetxt;
	PowerManager.WakeLock wakeLock;
	/**
	 * htmlPre and htmlPost wrap a body fragment into a full UTF-8 page whose body has zero margin.
	 */
	String htmlPost = "</body></html>";

	String htmlPre = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\"></head><body style='margin:0; pading:0;'>";
	
	/**
	 * Film shown by this screen. It stays null when the intent lacks the "more" extra, and init
	 * then leaves the views unfilled.
	 */
	filmmodel filmmodel = null;
	/**
	 * Like and favorite state as last toggled on this screen. Both start false, so the first tap
	 * on either button always sends the add request.
	 */
	boolean islike = false;
	boolean isfav = false;
	/**
	 * Set when the stored history already holds an entry with this film's id, which stops a second
	 * copy being appended.
	 */
	boolean isdiff = false;
	String savefilename = "filmlog.json";
	/**
	 * Viewing history read from savefilename and written back to it as a Gson JSON array.
	 */
	List<filmmodel> liststr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filmmore);
		ViewUtils.inject(activity);
		// The video height is three quarters of screenWidth, giving a 4:3 box; for example, 1080
		// pixels wide gives 810 high.
		int heights = screenWidth * 3 / 4;
		String htmlCode = "";
		htmlCode += "<embed type=\"application/x-shockwave-flash\"id=\"player1\" name=\"player1\" src=\"http://player.56.com/3000005735/open_MTMxNDczNzMy.swf\" width=\"100%\"height=\"100%\"allowfullscreen=\"true\"allowscripaccess=\"always\"/> ";
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heights);
		filmvideo.setLayoutParams(ll);

		filmvideo.getSettings().setJavaScriptEnabled(true);
		filmvideo.getSettings().setAllowFileAccess(true);
		filmvideo.getSettings().setSupportZoom(true);
		filmvideo.getSettings().setAppCacheEnabled(true);
		String context = htmlPre + htmlCode + htmlPost;
		Log.i("context", context);
		filmvideo.setWebViewClient(new WebViewClient());
		filmvideo.setWebChromeClient(new WebChromeClient());
		filmvideo.setScrollBarStyle(0);
		
		if (this.getIntent().hasExtra("more")) {
			filmmodel = (com.garlatec.bonglibanapp.model.filmmodel) this
					.getIntent().getSerializableExtra("more");
		}
		
		// Only the film's video URL is loaded into the WebView. Nothing is loaded when the film or
		// its URL is null.
		if (filmmodel != null && filmmodel.getVideo() != null) {
			filmvideo.loadUrl(filmmodel.getVideo());
		}
		
		//保存浏览记录到本地
		try {
			// An empty or missing file, or any parse failure caught below, leaves liststr null, so
			// a fresh list is started.
			String tmpstr = appstatic.readfile(savefilename);
			if (tmpstr != null && !tmpstr.equals("")) {
				liststr = new Gson().fromJson(tmpstr,
						new TypeToken<List<filmmodel>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (liststr == null) {
			liststr = new ArrayList<filmmodel>();
		} else {
			// A match keeps the existing entry where it is, so viewing a film again does not move
			// it toward the tail.
			for (filmmodel filmtmp : liststr) {
				if (filmtmp.getId().equals(filmmodel.getId())) {
					isdiff = true;
				}
			}
		}
		if (!isdiff) {
			liststr.add(filmmodel);
		}
		// Keeps the history at 50 entries after one addition by dropping the head entry, the
		// oldest, since add() appends at the tail.
		if (liststr.size() > 50) {
			liststr.remove(0);
		}

		// The whole list is rewritten each time. A failed write is only logged, and the screen
		// still opens.
		String str = new Gson().toJson(liststr);
		try {
			appstatic.writeFile(savefilename, str);
		} catch (IOException e) {
			e.printStackTrace();
			
		}

		init();
	}

	/**
	 * Takes the wake lock and sets the window flags before filling the views. The lock taken here
	 * is balanced only by the release in onDestroy.
	 */
	private void init() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
						.getCanonicalName());
		wakeLock.acquire();
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// These flags let the screen turn on, show over the lock screen and dismiss the keyguard
		// while this activity is in front.
		winParams.flags |= (WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.setAttributes(winParams);
		if (filmmodel != null) {
			filmtitletxt.setText(filmmodel.getTitle());
			filmdectxt.setText(filmmodel.getContent());
			scoretxt.setText(filmmodel.getScore() + "");
			// The score is halved onto the rating bar; for example, "8.6" shows 4.3 stars. The
			// score must parse as a float.
			float score = Float.parseFloat(filmmodel.getScore()) / 2;
			ratingbar.setRating(score);
			playnum.setText(chktype.numtostr(filmmodel.getViewcount()));
			favnum.setText(chktype.numtostr(filmmodel.getFavnum()));
			likenum.setText(chktype.numtostr(filmmodel.getLikenum()));
			// append keeps each label's existing text and adds the colored value after it.
			typetxt.append(spans(filmmodel.getTypename()));
			dirtxt.append(spans(filmmodel.getDirect()));
			uptimetxt.append(spans(filmmodel.getYearname()));

		}
	}

	@OnClick({ R.id.backbtn, R.id.likebtn, R.id.favbtn, R.id.commentbtn, R.id.upbodybtn })
	public void clickl(View v) {
		if (v.getId() == R.id.backbtn) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			this.finish();
		} else if (v.getId() == R.id.likebtn) {
			// 喜欢电影
			if (islike) {
				if (appstatic.getUserinfo(activity) != null
						&& appstatic.getUserinfo(activity).getToken() != null) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("filmid", filmmodel.getId());
					HttpUtil("like/dellike", rp, "33", 1, "");
					likebtn.setImageResource(R.drawable.filmmore_like);
					islike = false;
				}
			} else {
				if (appstatic.getUserinfo(activity) != null
						&& appstatic.getUserinfo(activity).getToken() != null) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("filmid", filmmodel.getId());
					HttpUtil("like/addlike", rp, "32", 1, "");
					likebtn.setImageResource(R.drawable.btn_detail_likeselected);
					islike = true;
				}
			}

		} else if (v.getId() == R.id.favbtn) {
			// 收藏电影
			if (isfav) {
				if (appstatic.getUserinfo(activity) != null
						&& appstatic.getUserinfo(activity).getToken() != null) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("filmid", filmmodel.getId());
					HttpUtil("favorite/delfav", rp, "35", 1, "");
					favbtn.setImageResource(R.drawable.filmmore_fav);
					isfav = false;
				}
			} else {
				if (appstatic.getUserinfo(activity) != null
						&& appstatic.getUserinfo(activity).getToken() != null) {
					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("filmid", filmmodel.getId());
					HttpUtil("favorite/addfav", rp, "34", 1, "");
					favbtn.setImageResource(R.drawable.btn_detail_favoriteselected);
					isfav = true;
				}
			}

		} else if (v.getId() == R.id.commentbtn) {

			Intent i = new Intent(activity, CommentActivity.class);
			// The whole film object is passed on under the same "more" key this screen reads,
			// while the upload screen below gets only the id.
			i.putExtra("more", filmmodel);
			startActivity(i);
			overridePendingTransition(R.anim.activity_slide_in,
					R.anim.activity_slide_out);
		} else if (v.getId() == R.id.upbodybtn) {
			Intent i = new Intent(activity, FilmWordUpActivity.class);
			i.putExtra("id", filmmodel.getId());
			startActivity(i);
			overridePendingTransition(R.anim.activity_slide_in,
					R.anim.activity_slide_out);
		}

	}

	@Override
	public void readspon(String spon, String onResult) {

		super.readspon(spon, onResult);
		if (onResult.equals("32") || onResult.equals("33")
				|| onResult.equals("34") || onResult.equals("35")) {
			if (jsonaction(spon)) {
				tologin(spon);
			}
		}
	}

	/**
	 * The back key closes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit as the back button and returns true, so the base class
		// does not handle it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Colors the whole string with filmmorecolor. The span is inclusive at its start, so text
	 * inserted at the front would take the color too.
	 */
	private SpannableString spans(String str) {
		SpannableString spanText = new SpannableString(str);
		spanText.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.filmmorecolor)), 0, spanText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the WebView along with the activity pauses the page's processing while the
		// screen is hidden.
		filmvideo.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the lock taken in init.
		wakeLock.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		filmvideo.onResume();
		RequestParams rp = new RequestParams();
		// A view is counted on every resume, including each return from the comment or upload
		// screens opened here.
		rp.addQueryStringParameter("filmid", filmmodel.getId());
		HttpUtil("film/addviewcount", rp, "31", 1, "");
	}

}
