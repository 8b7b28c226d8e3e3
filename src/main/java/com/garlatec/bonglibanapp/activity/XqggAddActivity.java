/*
 * Builds a screen for writing a post with a title, body text and pictures, then uploads it as a
 * multipart request. On creation it calls "Xqgg/ischkadd" with the user token, and only a response
 * tagged "19" in readspon sets up the submit button. Pictures come from the camera (request 2) or
 * from ImageselActivity (request 1), whose result is cropped (request 3). Each resulting file path
 * goes into the static list behind MyAdapter.getMSelectedImage(), which the delete dialog, the
 * grid and the upload all share. Submitting disables the button until the "53" response arrives or
 * returnhandler counts NETWORKOUTTIME ticks.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.advui.MMAlert;
import com.garlatec.bonglibanapp.imagesels.imageloader.MyAdapter;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class XqggAddActivity extends BaseActivity {

	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	@ViewInject(R.id.editText1)
	EditText editText1;
	@ViewInject(R.id.editText2)
	EditText editText2;
	@ViewInject(R.id.editText3)
	EditText editText3;
	@ViewInject(R.id.editText4)
	EditText editText4;
	@ViewInject(R.id.okbtn)
	ImageButton okbtn;
	@ViewInject(R.id.addimgview)
	GridView addimgview;
	Button titlerightbtn;
	private GridAdapter adapter;
	/**
	 * Indices of the rows in the "选择图片" alert, matched in the switch below: 0 takes a photo, 1
	 * opens the picker.
	 */
	private static final int MMAlertSelect3 = 2;
	private static final int MMAlertSelect1 = 0; // 手机拍照
	private static final int MMAlertSelect2 = 1; // 从图库选择

	boolean isreflt = true;
	boolean isphoto = false;
	/**
	 * Holds the last bitmap decoded from a camera or crop result before it is saved.
	 */
	Bitmap bitTemp = null;
	/**
	 * Ticks counted by returnhandler since the last submit; reset to 0 on each submit and when the
	 * button is re-enabled.
	 */
	int clicksoure = 0;

	/**
	 * Uses a 12-hour "hh" field plus the per-instance randnum, so within one activity two names
	 * differ only by their second-level timestamp.
	 */
	private String picfilename() {
		return "" + DateFormat.format("yyyyMMddhhmmss_", Calendar.getInstance(Locale.CHINA)) + randnum + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file after the activity is recreated, so the request 2
		// branch can still read cameraFile and build the "sma_" name from imgname.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
			imgname = cameraFile.getName();
		}
		setContentView(R.layout.activity_xqggadd);
		ViewUtils.inject(activity);
		centertxt("发布新消息");
		leftbtn();

		// The same call runs again in readspon after a post is accepted.
		MyAdapter.setMSelectedImage();
		// A transparent selector stops the grid drawing its default press highlight over
		// thumbnails.
		addimgview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		addimgview.setAdapter(adapter);
		addimgview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// The cell at index size() is the add tile drawn by getView; any lower index is an
				// existing picture and opens the delete dialog instead.
				if (position == MyAdapter.getMSelectedImage().size()) {
					MMAlert.showAlert(activity, "选择图片",
							activity.getResources().getStringArray(R.array.send_img_item), null,
							new MMAlert.OnAlertSelectId() {
								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case MMAlertSelect1:
										// The camera writes into appstatic.sdcardpath on external
										// storage, so without mounted media only a toast is shown.
										if (Environment.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											// 跳转到照相界面
											Intent intentFromCapture = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// 确保图片目录存在
											File file = new File(appstatic.sdcardpath);
											if (!file.exists()) {
												file.mkdirs();
											}
											// Stored in fields because onActivityResult and
											// onSaveInstanceState read them after the camera
											// returns; EXTRA_OUTPUT tells the camera to write the
											// image to this file.
											imgname = picfilename();
											cameraFile = new File(file.getAbsoluteFile() + "/"
													+ imgname);
											intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(cameraFile));
											startActivityForResult(intentFromCapture, 2);
										} else {
											showTextToast("此功能需SD卡支持");
										}
										break;
									case MMAlertSelect2:
										// Picker results come back as request 1 with an "imgpath"
										// extra, which is then sent to the crop step.
										Intent i = new Intent(activity, ImageselActivity.class);
										i.putExtra("action", "complainadd");
										i.putExtra("chkitem", "checked");
										overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
										startActivityForResult(i, 1);
										break;
									default:
										break;
									}
								}

							});
				} else {
					final Dialog abar = new Dialog(context, R.style.dialog);
					View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_img_button, null);

					TextView titleview = (TextView) inflate.findViewById(R.id.primary_title);
					titleview.setText("确定删除这张图片吗?");

					ImageView tmpimg = (ImageView) inflate.findViewById(R.id.tmpimg);
					String myJpgPath = MyAdapter.getMSelectedImage().get(position);
					BitmapFactory.Options options = new BitmapFactory.Options();

					// Decodes at half width and height for the preview, e.g. a 1200x1600 photo
					// becomes 600x800, a quarter of the pixels.
					options.inSampleSize = 2;

					Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);

					tmpimg.setImageBitmap(bm);

					TextView btncancel = (TextView) inflate.findViewById(R.id.cancel);
					btncancel.setText("取消");
					btncancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							abar.dismiss();
						}
					});

					TextView btnconfirm = (TextView) inflate.findViewById(R.id.confirm);
					btnconfirm.setText("确定");
					btnconfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							abar.dismiss();
							// Removes by the position captured when the dialog opened, then
							// update() schedules the grid refresh.
							MyAdapter.getMSelectedImage().remove(position);
							adapter.update();
						}
					});
					abar.setContentView(inflate);

					Window dialogWindow = abar.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

					// Dialog width is the screen width minus 100 pixels.
					lp.width = screenWidth - 100; // 宽度
					dialogWindow.setAttributes(lp);

					abar.show();

				}
			}
		});

		// The "19" tag routes the reply to readspon, which calls rightbtn when jsonaction returns
		// false and otherwise passes appstatic.errorcode to errorcodetoaction.
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", appstatic.getUserinfo(activity).getToken());
		BaseHelperxmw.displayProcessBar(activity, "加载中", true);
		HttpUtil("Xqgg/ischkadd", rp, "19", 1, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果不是成功时直接返回
		if (resultCode != RESULT_OK) {
			// After this return, every later resultCode check is already true; a cancelled camera
			// or crop adds nothing.
			return;
		}
		

		// Gallery path: the chosen file is not added directly but passed to startPhotoZoom, and
		// the cropped bitmap arrives as request 3.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				if (data != null) {
					isreflt = false;
					if (data.hasExtra("imgpath")) {
						File file = new File(data.getStringExtra("imgpath"));
						startPhotoZoom(Uri.fromFile(file));
					}
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			isreflt = false;
			// PictureUtils gets a 600x600 bound and quality 70; the saved copy uses a "sma_"
			// prefix, and only that copy's path goes into the shared list.
			bitTemp = PictureUtils.getSmallBitmap(cameraFile.getAbsolutePath(), 600, 600);
			if (bitTemp != null) {
				PictureUtils.saveBitmap(bitTemp, appstatic.sdcardpath + File.separator + "sma_" + imgname, 70);
				MyAdapter.getMSelectedImage().add(appstatic.sdcardpath + File.separator + "sma_" + imgname);
				adapter.update();
			}
		}else if (requestCode == 3 ) {
			isreflt = false;
			// The crop intent sets return-data, so the bitmap comes back in the "data" extra and
			// is saved under the current imgname.
			bitTemp = (Bitmap) data.getParcelableExtra("data");
			if (bitTemp != null) {
				appstatic.saveBitmapSdcard(imgname, bitTemp);
				MyAdapter.getMSelectedImage().add(appstatic.sdcardpath + File.separator + imgname);
				adapter.update();
			}
		}
	}

	/**
	 * 裁剪图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 3:4 frame scaled to 300x400 PNG, returned inline and handled
		// as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);// 裁剪框比例
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 300);// 输出图片大小
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);// 若为false则表示不返回数据
		startActivityForResult(intent, 3);
	}

	@Override
	public void leftbtn() {
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(android.view.View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Back button runs the same sequence as the hardware back key: onBackPressed,
				// slide animation, finish.
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();

			// Returning true consumes the key so the default back handling does not run again.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		// "53" is the submit reply: closetime stops the ticks started by showtime; when jsonaction
		// returns false the shared selection is reset and the screen closes, otherwise tologin
		// handles the reply.
		if (onResult.equals("53")) {
			BaseHelperxmw.dismissProcessBar(activity);
			closetime();
			if (jsonaction(spon, true, true) == false) {
				MyAdapter.setMSelectedImage();
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				tologin(spon);
			}
		} else if (onResult.equals("19")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (jsonaction(spon, true, false) == false) {
				rightbtn();
			} else {
				errorcodetoaction(activity, appstatic.errorcode);
			}
		}
	};

	@Override
	public void rightbtn() {
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		// The button is hidden without user info; the click handler checks again and opens the
		// login screen in that case.
		if (appstatic.getUserinfo(activity) == null) {
			titlerightbtn.setVisibility(View.GONE);
		} else {
			titlerightbtn.setVisibility(View.VISIBLE);
		}

		titlerightbtn.setText("发表");
		titlerightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appstatic.getUserinfo(activity) == null) {
					
					Intent i = new Intent(activity, loginactivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				} else {
					// Title and content must be non-empty before any request is built; only a
					// toast is shown otherwise.
					if (editText1.getText().toString().equals("")) {
						showTextToast("请输入标题");
					} else if (editText2.getText().toString().equals("")) {
						showTextToast("请输入内容");
					} else {

						RequestParams rp = new RequestParams();
						rp.addBodyParameter("token", appstatic.getUserinfo(activity).getToken());
						if(MyAdapter.getMSelectedImage().size()>0){
							// Part names follow list positions and files that no longer exist are
							// skipped, so with three paths and the second missing the parts are
							// acfile0 and acfile2.
							for (int i = 0; i < MyAdapter.getMSelectedImage().size(); i++) {
								File file = new File(MyAdapter.getMSelectedImage().get(i));
								if (file.exists()) {
									rp.addBodyParameter("acfile" + i, file, "multipart/form-data");
								}
							}
						}
						
						rp.addBodyParameter("title", editText1.getText().toString());
						rp.addBodyParameter("cityid", appstatic.getUserinfo(activity).getCityid());
						rp.addBodyParameter("content", editText2.getText().toString());
						HttpUtil("Xqgg/addcon", rp, "53", 2, "正在提交...");
						// Disabled to block a second submit; clicksoure restarts at 0 and showtime
						// starts the ticks that reach returnhandler.
						titlerightbtn.setEnabled(false);
						clicksoure = 0;
						showtime();
					}
				}
			}
		});

	}

	@Override
	public void returnhandler() {
		super.returnhandler();
		clicksoure++;
		// Re-enables the button once NETWORKOUTTIME ticks pass without a "53" reply, so the user
		// can try again.
		if (clicksoure >= appstatic.NETWORKOUTTIME) {
			titlerightbtn.setEnabled(true);
			clicksoure = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Refreshes on return to the screen because another activity may have changed the
			// shared list.
			adapter.update();
		}
		// Page "BaoxouAdd" is opened here and closed in onPause, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart("BaoxouAdd");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoxouAdd");
		MobclickAgent.onPause(this);
	}

	File cameraFile;
	String imgname;
	/**
	 * Math.random()*899999 lies in [0, 899999), plus 100000 and rounded gives a six-digit value
	 * from 100000 to 999999, fixed for this instance.
	 */
	long randnum = Math.round(Math.random() * 899999 + 100000);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate; nothing is saved when no photo has been requested.
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * Draws one thumbnail per shared path plus a trailing add tile, using a ViewHolder to reuse
	 * cell views.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// One extra cell for the add tile, capped at 8: with 3 paths there are 4 cells; with 8
			// there are 8 cells and no add tile.
			return MyAdapter.getMSelectedImage().size() == 8 ? 8 : MyAdapter.getMSelectedImage().size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == MyAdapter.getMSelectedImage().size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.addimg));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Each bind decodes the file again within a 150x150 bound; no decoded bitmap is
				// cached between binds.
				Bitmap bitmap = PictureUtils
						.getSmallBitmap(MyAdapter.getMSelectedImage().get(position),
								150, 150);
				holder.image.setImageBitmap(bitmap);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the adapter in onCreate, so it runs on the main thread; it notifies the
		 * outer adapter field, which holds this instance.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Posts the refresh from a new thread, so the grid only changes on a later main-loop pass,
		 * not during update() itself.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
}
