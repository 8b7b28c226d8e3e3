/*
 * Lets the user write a comment and set a score for the item whose id arrives in the "id" extra.
 * The seek bar works in tenths, so score = progress / 10, and an incoming "score" extra sets both
 * the label and the bar. Publishing posts the text first; readspon then sends the score and closes
 * the screen once that succeeds. An error reply at either step goes to tologin.
 */
package com.garlatec.bonglibanapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;

public class CommentAddActivity extends BaseActivity {
	@ViewInject(R.id.infoedit)
	EditText infoedit;
	@ViewInject(R.id.scoreseekBar)
	SeekBar scoreseekBar;
	@ViewInject(R.id.scoretxt)
	TextView scoretxt;
	/**
	 * score and scoreten are kept in step, with scoreten = score * 10.
	 */
	float score=0.0f;
	int scoreten=0;
	String filmid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentadd);
		ViewUtils.inject(activity);
		leftbtn();
		rightbtn();
		centertxt("发表评论");
		if(getIntent().hasExtra("score")){
			// The "score" extra must parse as a float. For example, "4.5" shows the label 4.5 and
			// sets progress 45. The listener is attached only afterwards, so this setProgress does
			// not reach onProgressChanged.
			score=Float.parseFloat( getIntent().getStringExtra("score"));
			scoretxt.setText(score+"");
			// The cast truncates toward zero, so any part of score finer than a tenth is dropped
			// from the bar.
			scoreten=(int)(score*10);
			scoreseekBar.setProgress(scoreten);
		}
		if(getIntent().hasExtra("id")){
			filmid=getIntent().getStringExtra("id");
		}
		scoreseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				scoreten=progress;
				// Dividing by 10.0f keeps the fraction: progress 37 gives score 3.7, where integer
				// division would give 3.
				score=scoreten/10.0f;
				scoretxt.setText(score+"");
				
			}
		});
	}
	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnflag=false;
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();	
				returnflag=true;
		 }else{
			 returnflag=super.onKeyDown(keyCode, event);
		 }
		 return returnflag;
	}
    @ViewInject(R.id.titlerightbtn)
	Button titlerightbtn;
	@Override
	public void rightbtn() {
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		titlerightbtn.setVisibility(View.VISIBLE);
		titlerightbtn.setText("发表");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String upinfoedit =  infoedit.getText().toString();
				
				// An empty text blocks both requests with a toast, so a score can't be sent on its
				// own.
				if (upinfoedit != null && !upinfoedit.equals("")) {
					RequestParams rp=new RequestParams();
					rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
					rp.addQueryStringParameter("id", filmid);
					rp.addQueryStringParameter("context",upinfoedit);
					// The score request goes out once the comment reply "51" succeeds, and the
					// screen closes on the score reply "52".
					HttpUtil("comment/addcomment", rp, "51", 1, "");
				}else
				{
					showTextToast("发表内容不能为空");
				}
				
			}
		});

	
	}
	@Override
	public void readspon(String spon, String onResult) {
		// The base class handles every reply first, before this screen's tag checks.
		super.readspon(spon, onResult);
		if(onResult.equals("51"))
		{
			if (jsonaction(spon)) {
				tologin(spon);
			} else {
				// Sends the score as it stands when the comment reply arrives, as a float string
				// such as "3.7".
				RequestParams rpsetcore = new RequestParams();
				rpsetcore.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
				rpsetcore.addQueryStringParameter("id", filmid);
				rpsetcore.addQueryStringParameter("score", score+"");
				
				HttpUtil("comment/setscore", rpsetcore, "52", 1, "");
			}
		}
		if(onResult.equals("52"))
		{
			if (jsonaction(spon)) {
				tologin(spon);
			} else {
				// Reached only after both the comment and the score requests succeed.
				onBackPressed();
				overridePendingTransition(
						R.anim.alpha_in,
						R.anim.zoom_exit);
				finish();
			}
		}
	}
}
