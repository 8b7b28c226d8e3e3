/*
 * Loads the current text for one film and lets the user submit replacement wording. When an "id"
 * extra is present, onCreate requests the text with tag "61", and readspon puts the reply into
 * wordtxt. The title bar's right button sends the token, the film id and the new text with tag
 * "62". A successful reply closes the screen. The text area's scroll view is sized in onCreate to
 * three fifths of the screen height.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;

public class FilmWordUpActivity extends BaseActivity {

	@ViewInject(R.id.infoedit)
	EditText infoedit;

	@ViewInject(R.id.titlerightbtn)
	Button titlerightbtn;

	@ViewInject(R.id.wordscroll)
	ScrollView wordscroll;
	@ViewInject(R.id.wordtxt)
	TextView wordtxt;

	/**
	 * Taken from the "id" extra. It stays empty when the extra is missing, and is then also sent
	 * empty on submit.
	 */
	String filmid = "";

	/**
	 * The last loaded text. It is normalized so a null from readcontext never reaches the
	 * TextView.
	 */
	String ret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filmwordup);
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("改词");

		if (getIntent().hasExtra("id")) {
			filmid = getIntent().getStringExtra("id");
			RequestParams rp = new RequestParams();
			rp.addQueryStringParameter("filmid", filmid);
			HttpUtil("script", rp, "61", 1, "");
		}

		// Integer math multiplies first, so a 1920 pixel tall screen gives 1920 * 3 / 5 = 1152
		// pixels for the scroll view.
		int heights = screenHeight * 3 / 5;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heights);
		wordscroll.setLayoutParams(ll);

	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightbtn() {
		// Replaces the injected reference with the same view looked up again before setting its
		// text and listener.
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("提交");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String upinfoedit = infoedit.getText().toString();

				if (upinfoedit == null || upinfoedit.equals("")) {
					showTextToast("发表内容不能为空");
				} else {

					RequestParams rp = new RequestParams();
					rp.addQueryStringParameter("token", appstatic
							.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("id", filmid);
					rp.addQueryStringParameter("context", upinfoedit);
					HttpUtil("script/addscript", rp, "62", 1, "");

				}

			}
		});
	}

	@Override
	public void readspon(String spon, String requestcode) {
		super.readspon(spon, requestcode);

		if (requestcode.equals("61")) {
			// An empty response is taken as a failed request for either tag, and only a retry
			// toast is shown.
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else {
				// When jsonaction reports true, the text view is cleared instead of keeping
				// earlier text.
				if (jsonaction(spon)) {
					wordtxt.setText("");
				} else {
					ret = new jsonfromlist(spon).readcontext();

					if (ret == null || ret.equals("")) {
						ret = "";
					}

					wordtxt.setText(ret);
				}
			}
		} else if (requestcode.equals("62")) {
			if (spon.equals("")) {
				showTextToast("请求失败,请重试");
			} else {
				// Only a false jsonaction result closes the screen. Otherwise the typed text stays
				// so the user can try again.
				if (!jsonaction(spon)) {
					onBackPressed();
					overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
					finish();
				}
			}
		}
	}

}
