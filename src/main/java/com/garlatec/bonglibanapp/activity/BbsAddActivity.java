/*
 * Lets the user compose a new forum post with a title, content and a grid of attached images, then
 * uploads it as one multipart request. Image paths are kept in a list reached through
 * MyAdapter.getMSelectedImage(). The grid shows that list plus an add tile. Tapping the add tile
 * offers the camera or the image picker, and tapping an image offers to delete it. Camera shots
 * are shrunk and saved with a "sma_" prefix, while picked images pass through the system crop
 * screen first. The post goes out with tag "53", and readspon handles the reply; after success the
 * list is reset and the screen closes.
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

public class BbsAddActivity extends BaseActivity {

	/**
	 * Menu indices from the MMAlert item array; MMAlertSelect2 (1) is also the request code for
	 * the picker result, while the camera uses 2 and the crop uses 3.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	private GridAdapter adapter;
	boolean isreflt = true; //是否刷新
	boolean isphoto = false; //是否拍照
	Bitmap bitTemp = null; // 待处理图片
	/**
	 * Six-digit suffix fixed for the life of this instance: Math.random()*899999 lies in [0,
	 * 899999), so after adding 100000 and rounding the result falls within 100000..999999.
	 */
	long randnum = Math.round(Math.random() * 899999 + 100000);
	/**
	 * Counts returnhandler calls since the last submit, so the post button can be re-enabled after
	 * a timeout.
	 */
	int clicksoure = 0;
	@ViewInject(R.id.addimgview)
	GridView addimgview;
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
	Button titlerightbtn;

	// 照相机上传路径
	String imgname; // 图片重命名
	/**
	 * File the camera writes to; it is needed again in onActivityResult, so its path is saved
	 * across activity recreation.
	 */
	File cameraFile;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would have a null cameraFile when the camera result
		// for code 2 arrives.
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}
	/**
	 * Builds the name from the current time in yyyyMMddhhmmss form, an underscore, randnum and
	 * ".png"; "hh" is the 12-hour clock field.
	 */
	private String picfilename() {
		return "" + DateFormat.format("yyyyMMddhhmmss_",
				Calendar.getInstance(Locale.CHINA)) + randnum + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path and name stored by onSaveInstanceState so the pending camera result
		// can still be processed.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
			imgname = cameraFile.getName();
		}
		setContentView(R.layout.activity_bbsadd);
		// Fills the @ViewInject fields; it must run before addimgview or the edit texts are
		// touched.
		ViewUtils.inject(activity);
		centertxt("发表新帖");
		leftbtn();
		MyAdapter.setMSelectedImage(); // 活动开始的时候
		// A transparent selector hides the default press highlight on grid cells.
		addimgview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		addimgview.setAdapter(adapter);
		addimgview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The add tile sits at index size(), because getCount adds one cell after the
				// images.
				if (position == MyAdapter.getMSelectedImage().size() ) {
					MMAlert.showAlert(activity, "选择图片", activity
							.getResources().getStringArray(R.array.send_img_item),
							null, new MMAlert.OnAlertSelectId() {

								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
									case MMAlertSelect1:
									    	// The camera path needs external storage, because the
									    	// output file lives under appstatic.sdcardpath.
									    	if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

									    	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

									    	    File fileDir = new File(appstatic.sdcardpath);
									    	    if (!fileDir.exists()) {// 判断SD上是否存在该目录
									    	        fileDir.mkdirs();
									    	    }
									    	    // imgname and cameraFile are set before the camera
									    	    // is launched, since the result handler for code 2
									    	    // reads both.
									    	    imgname = picfilename();
									    	    cameraFile = new File(fileDir.getAbsoluteFile() + "/" +imgname);
									    	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
											startActivityForResult(intent, 2);
										}else{
											showTextToast("此功能需SD卡支持");
										}
										break;
									case MMAlertSelect2:
										Intent intent = new Intent(
												activity,
												ImageselActivity.class);
										// Extras passed to ImageselActivity; the chosen path comes
										// back in the "imgpath" extra.
										intent.putExtra("action", "complainadd");
										intent.putExtra("chkitem", "checked");
										overridePendingTransition(
												R.anim.in_from_right,
												R.anim.out_to_left);
										startActivityForResult(intent,
												MMAlertSelect2);
										break;

									default:
										break;
									}
								}

							});
				} else {
					// Confirmation dialog for deleting the tapped image, with a preview of it.
					final Dialog abar = new Dialog(context, R.style.dialog);
					View dialogView = null;
					LayoutInflater Inflater = LayoutInflater.from(context);
					dialogView = Inflater.inflate(
							R.layout.dialog_img_button, null);
					TextView primary_title = (TextView) dialogView
							.findViewById(R.id.primary_title);
					primary_title.setText("确定删除这张图片吗?");
					ImageView tmpimg = (ImageView) dialogView
							.findViewById(R.id.tmpimg);
					String myJpgPath = MyAdapter.getMSelectedImage().get(position);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes the preview at half its width and height, about a
					// quarter of the pixels.
					options.inSampleSize = 2;
					Bitmap bm = BitmapFactory.decodeFile(
							myJpgPath, options);
					tmpimg.setImageBitmap(bm);
					
					TextView cancel = (TextView) dialogView
							.findViewById(R.id.cancel);
					cancel.setText("取消");
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							abar.dismiss();
						}
					});

					TextView confirm = (TextView) dialogView
							.findViewById(R.id.confirm);
					confirm.setText("确定");
					confirm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							abar.dismiss();
							// Removes the index captured when the dialog was opened, then
							// refreshes the grid.
							MyAdapter.getMSelectedImage().remove(position);
							adapter.update();
						}
					});
					abar.setContentView(dialogView);
					Window dialogWindow = abar.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					// The dialog is sized to the screen width minus 100 px.
					lp.width = screenWidth - 100;
					dialogWindow.setAttributes(lp);
					abar.show();
				}
			}
		});

		rightbtn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker result: the file is not added yet; it is sent to the crop screen and added only
		// when request 3 returns.
		if (requestCode == MMAlertSelect2 && resultCode == RESULT_OK
				&& data != null) {
			if (data != null) {
				isreflt = false;
				if (data.hasExtra("imgpath")) {
					File file = new File(data.getStringExtra("imgpath"));
					startPhotoZoom(Uri.fromFile(file));
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {// 调用Camera
			isreflt = false;
			// Camera result: the full photo is decoded with 600x600 bounds and saved at quality 70
			// as "sma_"+imgname. That smaller copy's path, not cameraFile, joins the upload list.
			bitTemp = PictureUtils.getSmallBitmap(cameraFile.getAbsolutePath(), 600, 600);
			if (bitTemp != null) {
				PictureUtils.saveBitmap(bitTemp, appstatic.sdcardpath + File.separator + "sma_" + imgname,70);
				MyAdapter.getMSelectedImage().add(
						appstatic.sdcardpath + File.separator + "sma_" + imgname
						);
				adapter.update();
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {// 取得裁剪后的图片
			isreflt = false;
			// The crop screen returns the bitmap itself in "data" because startPhotoZoom sets
			// return-data; it is saved under imgname and that path is added.
			bitTemp = data.getParcelableExtra("data");
			if (bitTemp != null) {
				appstatic.saveBitmapSdcard(imgname, bitTemp);
				MyAdapter.getMSelectedImage().add(
						appstatic.sdcardpath + File.separator + imgname);
				adapter.update();
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks the crop screen for a 3:4 selection scaled to 300x400, which keeps the same 3:4
		// ratio.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁切
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		// With return-data the cropped bitmap comes back inside the result intent, where the
		// branch for code 3 reads it as "data".
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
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
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	// 返回上一页
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here with the same close animation as the title-bar back
		// button; other keys go to the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void readspon(String spon, String onResult) {

		super.readspon(spon, onResult);

		// Only the reply tagged "53", sent by the post button, is handled here.
		if (onResult.equals("53")) {
			BaseHelperxmw.dismissProcessBar(activity);
			closetime();
			boolean b = jsonaction(spon, true, true);
			// When jsonaction returns false, the image list is reset and the screen closes;
			// otherwise the reply goes to tologin.
			if (b == false) {
				MyAdapter.setMSelectedImage(); // 销毁引用
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();

			} else {
				tologin(spon);
			}

		}

	}

	@Override
	public void rightbtn() {
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);

		// The button is hidden without user info, but the click handler still checks and opens the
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
					overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
				} else {
					// Title and content are required; only an exactly empty string is refused, so
					// text of spaces passes.
					if(editText1.getText().toString().equals("")){
						showTextToast("请输入标题");
					}else if(editText2.getText().toString().equals("")){
						showTextToast("请输入内容");
					}else{
						RequestParams rp = new RequestParams();
						rp.addBodyParameter("token", appstatic
								.getUserinfo(activity).getToken());
						// 图片
						if (MyAdapter.getMSelectedImage().size() > 0) {
							// Each existing file becomes part "acfile"+i, using its list index. If
							// the file at index 1 is missing, the parts are acfile0 and acfile2.
							for (int i = 0; i < MyAdapter.getMSelectedImage()
									.size(); i++) {
								File file = new File(MyAdapter
										.getMSelectedImage().get(i));
								if (file.exists()) {
									rp.addBodyParameter("acfile" + i, file,
											"multipart/form-data");
								}
							}
						}
						
						rp.addBodyParameter("title", editText1.getText().toString());
						// The "pardid" field is filled with the user's city id.
						rp.addBodyParameter("pardid", appstatic.getUserinfo(activity).getCityid());
						rp.addBodyParameter("content", editText2.getText().toString());
						
						// Tag "53" routes the reply to readspon.
						HttpUtil("Bbs/addcon", rp, "53", 2, "正在提交...");
						// Disabled until returnhandler has counted enough calls, to block a second
						// submit while the request is pending.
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
		// Once NETWORKOUTTIME calls have passed since submit, the button is enabled again and the
		// count restarts.
		if (clicksoure >= appstatic.NETWORKOUTTIME) {
			titlerightbtn.setEnabled(true);
			clicksoure = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid each time the screen returns to the foreground, so it reflects the
		// current list.
		if (adapter != null) {
			adapter.update();
		}
		// Page tracking for analytics, paired with the calls in onPause.
		MobclickAgent.onPageStart("BaoxouAdd"); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoxouAdd");
		MobclickAgent.onPause(this);
	}
	

	/**
	 * 
	 * GridAdapter适配器
	 * 
	 * 
	 */
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * One cell per image plus the add tile, capped at 8. Three images give 4 cells, seven give
		 * 8, and eight give 8 with no add tile.
		 */
		public int getCount() {
			if (MyAdapter.getMSelectedImage().size() == 8) {
				return 8;
			}
			return (MyAdapter.getMSelectedImage().size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.adapter_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			if (position == MyAdapter.getMSelectedImage().size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.addimg));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Each image cell is decoded from disk on every getView call, with 150x150 bounds.
				Bitmap bitmap=PictureUtils.getSmallBitmap(MyAdapter
						.getMSelectedImage().get(position),150,150);
				holder.image.setImageBitmap(bitmap);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created without a Looper argument, so it is bound to the thread that built the adapter,
		 * the UI thread in onCreate, and handleMessage runs there.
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
		 * Posts message 1 from a short-lived thread, so notifyDataSetChanged runs later on the
		 * handler's thread and update() returns before the grid redraws.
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
