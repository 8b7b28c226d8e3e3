/*
 * Screen for composing and publishing a post: the user picks a post type, an info type loaded from
 * the server, a title, content and up to eight images from the camera or a gallery picker followed
 * by a crop. The selected image paths live in a list reached through static MyAdapter methods,
 * which both the picker flow and GridAdapter read and change; every change is followed by
 * adapter.update() to redraw the grid. onCreate requests the info-type list with tag "49", the
 * publish button sends a multipart request with tag "53", and readspon branches on those same
 * tags. While a submit is pending the button stays disabled until a response arrives or
 * returnhandler has been called NETWORKOUTTIME times.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.PictureUtils;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.advui.MMAlert;
import com.garlatec.bonglibanapp.imagesels.imageloader.MyAdapter;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RsscAddActivity extends BaseActivity {
	@ViewInject(R.id.addimgview)
	GridView addimgview;
	Button titlerightbtn;
	String infosid="";
	@ViewInject(R.id.okbtn)
	ImageButton okbtn;
	@ViewInject(R.id.editText1)
	EditText editText1;
	@ViewInject(R.id.editText2)
	EditText editText2;
	@ViewInject(R.id.editText3)
	EditText editText3;
	@ViewInject(R.id.editText4)
	EditText editText4;
	@ViewInject(R.id.filmtitletxt)
	TextView filmtitletxt;
	@ViewInject(R.id.infostitletxt)
	TextView infostitletxt;
	boolean isreflt = true;
	boolean isphoto = false;
	Bitmap bitTemp = null;
	/**
	 * Math.random()*899999 rounds to 0..899999, so adding 100000 gives a six-digit value from
	 * 100000 to 999999; it is fixed per instance, so names made by one instance differ only in
	 * their timestamp.
	 */
	long randnum = Math.round(Math.random() * 899999) + 100000;

	String imgname;

	/**
	 * Name is the timestamp pattern (hh is the 12-hour clock), an underscore, randnum and ".png";
	 * it is used both for the camera output file and, via imgname, for the saved small copy.
	 */
	private String picfilename() {
		return "" + DateFormat.format("yyyyMMddhhmmss_", Calendar.getInstance(Locale.CHINA))
				+ randnum + ".png";
	}

	private GridAdapter adapter;
	/**
	 * Set when the camera is chosen and written out in onSaveInstanceState, so request 2 in
	 * onActivityResult can still find the photo if this activity is recreated while the camera app
	 * is in front.
	 */
	File cameraFile;// 照片路径
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}
	/**
	 * These values match the indices MMAlert passes to onClick for the first, second and third
	 * option.
	 */
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;

	/**
	 * Counts returnhandler calls since the last submit and decides when the disabled publish
	 * button comes back.
	 */
	int clicksoure = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring imgname as well matters because the camera result names its small copy "sma_"
		// + imgname.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
			imgname = cameraFile.getName();
		}
		setContentView(R.layout.activity_rsscadd);
		ViewUtils.inject(activity);
		centertxt("发表内容");
		leftbtn();

		MyAdapter.setMSelectedImage();
		addimgview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// update() only schedules a notifyDataSetChanged through the adapter's Handler, so the
		// grid redraws after this call returns.
		adapter.update();
		addimgview.setAdapter(adapter);
		addimgview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell at index equal to the list size is the add cell, so tapping it offers
				// camera or gallery; any other cell opens a delete confirmation for that image.
				if (arg2 == MyAdapter.getMSelectedImage().size()) {
					MMAlert.showAlert(activity, "选择图片", activity.getResources().getStringArray(
							R.array.send_img_item), null, new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case MMAlertSelect1: // 相机
								// The camera needs mounted external storage because EXTRA_OUTPUT
								// makes it write the full-size photo straight into cameraFile
								// under appstatic.sdcardpath; the result comes back as request
								// code 2.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									Intent intent = new Intent(
											"android.media.action.IMAGE_CAPTURE");
									File fileDir = new File(appstatic.sdcardpath);
									if (!fileDir.exists()) {
										fileDir.mkdirs();
									}
									imgname = picfilename();
									cameraFile = new File(fileDir.getAbsoluteFile() + "/"
											+ imgname);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(cameraFile));
									startActivityForResult(intent, 2);
								} else {
									showTextToast("此功能需SD卡支持");
								}
								break;
							case MMAlertSelect2:// 本地图库
								// The gallery picker returns a path in the "imgpath" extra as
								// request 1, which onActivityResult sends on to the crop step.
								Intent intent = new Intent(activity, ImageselActivity.class);
								intent.putExtra("action", "complainadd");
								intent.putExtra("chkitem", "checked");
								overridePendingTransition(R.anim.in_from_right,
										R.anim.out_to_left);
								startActivityForResult(intent, 1);
								break;
							}
						}
					});// ---alert is end---
				} else {
					final Dialog abar = new Dialog(context, R.style.dialog);
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog_img_button, null);
					TextView msgtx = (TextView) view.findViewById(R.id.primary_title);
					msgtx.setText("确定删除这张图片吗?");
					ImageView tmpimg = (ImageView) view.findViewById(R.id.tmpimg);
					String myJpgPath = MyAdapter.getMSelectedImage().get(arg2);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves width and height, so a 2000x1500 photo decodes as
					// 1000x750, a quarter of the pixels, for the preview.
					options.inSampleSize = 2; // 宽高设为原来的二分之一
					Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);
					tmpimg.setImageBitmap(bm);
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					cancel.setText("取消");
					// The position is copied to a final local so the confirm listener removes the
					// same index the user tapped.
					final int mypostion = arg2;
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							abar.dismiss();
						}
					});

					TextView confirm = (TextView) view.findViewById(R.id.confirm);
					confirm.setText("确定");
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							abar.dismiss();
							MyAdapter.getMSelectedImage().remove(mypostion);
							adapter.update();
						}
					});
					abar.setContentView(view);

					Window dialogWindow = abar.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// screenWidth - 100 leaves 100 pixels of screen outside the dialog in total.
					lp.width = screenWidth - 100; // 宽度
					dialogWindow.setAttributes(lp);
					abar.show();
				}
			}
		});

		rightbtn();
		// Tag "49" is what readspon checks to parse this reply into tmplistmap.
		HttpUtil("Rssc/rssctype", null, "49", 1, "正在读取");
	}
	
	
	
	/**
	 * Stays null until the "49" reply parses, so the info-type cell shows a failure toast until
	 * then.
	 */
	List<Map<String, String>>  tmplistmap=null;
	/**
	 * relaone puts item 0 or 1 of send_rssc_item into filmtitletxt, and the publish click later
	 * compares that text to item 0 to pick the type; relathree stores the chosen entry's "id" in
	 * infosid and shows its "name".
	 */
	@OnClick({ R.id.relaone,R.id.relathree})
	public void clicktable(View v) {
		if (v.getId() == R.id.relaone) {
			MMAlert.showAlert(activity, "选择发表类型", activity.getResources().getStringArray(
					R.array.send_rssc_item), null, new MMAlert.OnAlertSelectId() {

				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {
					case MMAlertSelect1:
						filmtitletxt.setText(activity.getResources().getStringArray(
								R.array.send_rssc_item)[0]);
						break;
					case MMAlertSelect2:
						filmtitletxt.setText(activity.getResources().getStringArray(
								R.array.send_rssc_item)[1]);
						break;
					}

				}
			});// ---alert is end---
		} else if (v.getId() == R.id.relathree) {
			if(tmplistmap!=null && tmplistmap.size()>0){
				MMAlert.showGridAlert(activity, "选择信息类型", tmplistmap, "取消", new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						infosid=tmplistmap.get(whichButton).get("id");
						infostitletxt.setText(tmplistmap.get(whichButton).get("name"));
					}
				},new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
			}else{
				showTextToast("读取类型失败");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				isreflt = false;
				if (data != null && data.hasExtra("imgpath")) {
					File file = new File(data.getStringExtra("imgpath"));
					startPhotoZoom(Uri.fromFile(file));
				}
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// 照相
			isreflt = false;

			// The photo is reduced with limits 600 and 600 and written again at quality 70 as
			// "sma_" + imgname next to the original, and that smaller copy's path is what gets
			// uploaded.
			bitTemp = PictureUtils.getSmallBitmap(cameraFile.getAbsolutePath(), 600, 600);
			if (bitTemp != null) {
				PictureUtils.saveBitmap(bitTemp, appstatic.sdcardpath + File.separator + "sma_"
						+ imgname, 70);
				MyAdapter.getMSelectedImage().add(
						appstatic.sdcardpath + File.separator + "sma_" + imgname);
				adapter.update();
			}
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			isreflt = false;
			// The crop returns the bitmap itself in "data" because startPhotoZoom sets
			// return-data; it is saved under the current imgname.
			bitTemp = data.getParcelableExtra("data");
			if (bitTemp != null) {
				appstatic.saveBitmapSdcard(imgname, bitTemp);
				MyAdapter.getMSelectedImage().add(
						appstatic.sdcardpath + File.separator + imgname);
				adapter.update();
			}
		}
	}

	/**
	 * Aspect 3:4 and output 300x400 agree, so the crop box and the returned bitmap have the same
	 * shape; the result arrives as request code 3.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exitapp = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return exitapp;
	}

	@Override
	public void readspon(String spon, String onResult) {
		super.readspon(spon, onResult);
		if (onResult.equals("53")) {
			BaseHelperxmw.dismissProcessBar(activity);
			closetime();
			if (!jsonaction(spon, true, true)) {
				MyAdapter.setMSelectedImage();
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
			} else {
				tologin(spon);
			}
		}else if (onResult.equals("49")) {
			BaseHelperxmw.dismissProcessBar(activity);
			if (!jsonaction(spon,false,false)) {
				tmplistmap=new jsonfromlist(spon).listrsscmap();
			}else{
				tologin(spon);
			}
		}
	}
	
	
	

	@Override
	public void rightbtn() {
		titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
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
				} else if (filmtitletxt.getText().toString().equals("")) {
					showTextToast("请选择发布类型");
				} else if (editText1.getText().toString().equals("")) {
					showTextToast("请输入标题");
				} else if (editText2.getText().toString().equals("")) {
					showTextToast("请输入内容");
				} else {
					RequestParams rp = new RequestParams();
					rp.addBodyParameter("token",
							appstatic.getUserinfo(activity).getToken());
					if (MyAdapter.getMSelectedImage().size() > 0) {
						// Each part name uses the list index, and files that no longer exist are
						// skipped, so paths 0 and 2 existing with 1 missing sends acfile0 and
						// acfile2.
						for (int i = 0; i < MyAdapter.getMSelectedImage().size(); i++) {
							File file = new File(MyAdapter.getMSelectedImage().get(i));
							if (file.exists()) {
								rp.addBodyParameter("acfile" + i, file,
										"multipart/form-data");
							}
						}// ----for is end
					}
					
					// When no info type was picked, "1" is sent.
					if(!infosid.equals("")){
						rp.addBodyParameter("infotype", infosid);
					}else {
						rp.addBodyParameter("infotype", "1");
					}
					
					rp.addBodyParameter("title", editText1.getText().toString());
					rp.addBodyParameter("cityid", appstatic.getUserinfo(activity).getCityid());
					rp.addBodyParameter("content", editText2.getText().toString());
					
					// The first post-type label sends type "2"; any other label sends "1".
					if(filmtitletxt.getText().toString().equals(
									getResources().getStringArray(R.array.send_rssc_item)[0])){
						rp.addBodyParameter("type", "2");
					}else{
						rp.addBodyParameter("type", "1");
					}
					HttpUtil("Rssc/addcon", rp, "53", 2, "正在提交...");
					// Disabling the button stops a second submit while this one is pending; the
					// counter reset starts the timeout count for returnhandler.
					titlerightbtn.setEnabled(false);
					clicksoure = 0;
					showtime();
				}
			}
		});
	}

	@Override
	public void returnhandler() {
		super.returnhandler();
		clicksoure++;
		if (clicksoure >= appstatic.NETWORKOUTTIME) {
			titlerightbtn.setEnabled(true);
			clicksoure = 0;
		}
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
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
		 * One extra cell holds the add button until eight images are chosen: 3 images give 4
		 * cells, 8 images give 8 cells and no add cell.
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

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_item_published_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 最后一格显示添加按钮
			if (position == MyAdapter.getMSelectedImage().size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.addimg));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Each visible thumbnail is decoded again with limits 150 and 150 whenever the
				// grid asks for that view.
				Bitmap bitmap = PictureUtils.getSmallBitmap(MyAdapter.getMSelectedImage().get(
						position), 150, 150);
				holder.image.setImageBitmap(bitmap);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Message 1 refreshes the outer adapter; the Handler binds to the thread that builds
		 * GridAdapter, which is onCreate's thread, so the refresh runs there.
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
		 * The worker thread only posts message 1, so the grid refresh happens later through the
		 * Handler.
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

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.update();
		}
		MobclickAgent.onPageStart("BaoxouAdd");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoxouAdd");
		MobclickAgent.onPause(this);
	}
}
