/*
 * Lets a signed-in user write a topic with a title, body text and pictures, then posts it as a
 * multipart request. Pictures come from the camera (request 2, shrunk and saved with a "sma_"
 * prefix) or from ImageselActivity followed by the system crop screen (request 1, then 3). Each
 * resulting path is appended to the list returned by MyAdapter.getMSelectedImage(). GridAdapter
 * draws that list, the delete dialog removes entries from it, and the publish button uploads it.
 * The reply to the HttpUtil call tagged "53" comes back through readspon.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.garlatec.bonglibanapp.advui.MMAlert.OnAlertSelectId;
import com.garlatec.bonglibanapp.imagesels.imageloader.MyAdapter;
import com.garlatec.bonglibanapp.sta.BaseHelperxmw;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class UsertopicAddActivity extends BaseActivity{
	
	/**
	 * These views are bound by ViewUtils.inject in onCreate and are null until that call.
	 */
	@ViewInject(R.id.filmtitletxt) TextView filmtitletxt;
	
	@ViewInject(R.id.okbtn) ImageButton okbtn;
	
	@ViewInject(R.id.editText1) EditText editText1;
	
	@ViewInject(R.id.editText2) EditText editText2;
	
	@ViewInject(R.id.editText3) EditText editText3;

	@ViewInject(R.id.editText4) EditText editText4;
	
	/**
	 * Created in onCreate; every change to the picture list is followed by adapter.update() to
	 * redraw the grid.
	 */
	private GridAdapter adapter; 
	
    /** 选择图片对话框item的选择 **/
    private static final int MMAlertSelect1 = 0;
    /**
     * whichButton in the add-tile alert is compared to these indices: 0 starts the camera, 1 opens
     * ImageselActivity.
     */
    private static final int MMAlertSelect2 = 1;
    private static final int MMAlertSelect3 = 2;

    @ViewInject(R.id.addimgview) GridView addimgview;
    /** 拍照图片的文件名 **/
    String imgname;
    /** 用户拍照产生的图片文件 **/
    File cameraFile;
    /**
     * 根据当前的时间和随机数生成相应的图片文件名
     */
    private String picfilename(){ 
        // randnum is drawn once per activity instance, so successive shots from one instance
        // differ only in the timestamp part of the name.
        return "" + DateFormat.format("yyyyMMddhhmmss_", Calendar.getInstance(Locale.CHINA)) + randnum + ".png";
    }
    /**
     * Math.random() is in [0,1), so the result runs from 100000 up to 999999 after rounding and
     * always has six digits.
     */
    long randnum =Math.round(Math.random()*899999+100000);
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may run while this activity is destroyed, so the output file path is kept
		// here for onCreate to restore.
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imgname is rebuilt from the saved file name, so the request 2 result still writes its
		// "sma_" copy under the same name.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
			imgname = cameraFile.getName();
		}
		setContentView(R.layout.activity_usertopicadd);
		// Must follow setContentView so that the annotated views exist when they are looked up.
		ViewUtils.inject(activity); 
		
		centertxt("发布活动");
		
		leftbtn();
		 
		// The same call is made again in readspon after a successful post.
		MyAdapter.setMSelectedImage();
			
		// A transparent selector hides the default highlight on tapped tiles.
		addimgview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		addimgview.setAdapter(adapter);
		addimgview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// getCount adds one tile after the images, so a position equal to the list size is
				// the add tile; any lower position is an existing picture.
				if(position == MyAdapter.getMSelectedImage().size()){
					 MMAlert.showAlert(activity, "选择图片", 
							 activity.getResources().getStringArray(R.array.send_img_item), null, 
					    		   new OnAlertSelectId() {
					  				@Override
					  				public void onClick(int whichButton) {
					    				switch (whichButton) {
					    				case MMAlertSelect1:
					    					// The camera writes into appstatic.sdcardpath, so
					    					// capture is offered only while external storage is
					    					// mounted.
					    					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
												Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
												File fileDir = new File(appstatic.sdcardpath);
												if(!fileDir.exists()){
													fileDir.mkdirs();
												}
												
												// imgname and cameraFile must be set before launch,
												// because the request 2 handler reads them. With
												// EXTRA_OUTPUT the full image goes to that file, and
												// the result intent carries no picture.
												imgname = picfilename();
												cameraFile = new File(fileDir.getAbsoluteFile()+"/"+imgname);
												intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
											    startActivityForResult(intent, 2);
								        	}else{
								        		showTextToast("此功能需SD卡支持");
								        	}
					    					break;
					    				case MMAlertSelect2:  	
					    					Intent i = new Intent(activity,ImageselActivity.class);
					    					i.putExtra("action","complainadd");
					    					i.putExtra("chkitem","checked");
					    					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
											// Request 1 is expected to return the chosen path in
											// the "imgpath" extra.
											startActivityForResult(i,1);
											break;
										default:
											break;
					    				}
					    			}  
					      		});
				}else{
					   // Tapping an existing picture opens a confirmation dialog with a preview;
					   // confirming removes that path from the list.
					   final Dialog abar = new Dialog(context,R.style.dialog);
					   LayoutInflater inflater = LayoutInflater.from(context);
					   View root = inflater.inflate(R.layout.dialog_img_button, null);
					   TextView primary_title = (TextView)root.findViewById(R.id.primary_title);
					   primary_title.setText("确定删除这张图片吗?");
					   
					   ImageView tmpimg = (ImageView)root.findViewById(R.id.tmpimg);
			           String myJpgPath = MyAdapter.getMSelectedImage().get(position);
			           BitmapFactory.Options options = new BitmapFactory.Options();
			   	       // A sample size of 2 halves width and height, so a 3000x4000 photo decodes
			   	       // as 1500x2000, a quarter of the pixels.
			   	       options.inSampleSize = 2;
			   		 	 
			           Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);
			           tmpimg.setImageBitmap(bm);
						
					   TextView mTextView1 = (TextView) root.findViewById(R.id.cancel);
					   mTextView1.setText("取消");
					   mTextView1.setOnClickListener(new View.OnClickListener() {
						   @Override
						   public void onClick(View v) {
							   abar.dismiss();
						   }
					   });
					
					   TextView mTextView2 = (TextView) root.findViewById(R.id.confirm);
					   mTextView2.setText("确定");
					   mTextView2.setOnClickListener(new View.OnClickListener() {
						   @Override
						   public void onClick(View v) {
							   abar.dismiss();
							   // position is the tapped tile's index, which matches the list index
							   // because tiles are drawn in list order.
							   MyAdapter.getMSelectedImage().remove(position);
							   adapter.update();
						   }
					   });
					   
					   abar.setContentView(root);
					   Window dialogWindow = abar.getWindow();
					   WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					   // The dialog is made 100 pixels narrower than the screen.
					   lp.width = screenWidth - 100;
					   dialogWindow.setAttributes(lp);  
					   abar.show();
				}
			}
		});
		
		rightbtn();
	}
	
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Requests chain as follows: 1 (picker) sends the chosen file to startPhotoZoom, whose
		// result arrives as 3; 2 is a direct camera shot.
		if (requestCode == 1 && resultCode == RESULT_OK&& data != null) {
        	if (data != null) {
        		isreflt = false;
        		if(data.hasExtra("imgpath")){
        			File file = new File(data.getStringExtra("imgpath"));
    				startPhotoZoom(Uri.fromFile(file));
        		}
    		}  		 
		} else if (requestCode == 2 && resultCode == RESULT_OK) { //拍照
			
			 isreflt = false;
			 // The full camera file is downscaled with a 600x600 request and saved at quality 70
			 // as "sma_" plus imgname. The list receives this small copy, not cameraFile.
			 bitTemp = PictureUtils.getSmallBitmap(cameraFile.getAbsolutePath(), 600,600);
			 if (bitTemp != null) {
				 PictureUtils.saveBitmap(bitTemp, appstatic.sdcardpath+File.separator+"sma_"+imgname,70);
				 
				 MyAdapter.getMSelectedImage().add(appstatic.sdcardpath+File.separator+"sma_"+imgname);
				 adapter.update();
		
			 } 
			 
		}else if (requestCode == 3 && resultCode == RESULT_OK) {
			
			isreflt = false;
			// Because startPhotoZoom sets return-data, the cropped bitmap arrives inline in the
			// "data" extra. It is saved under the current imgname, and the list entry is built
			// from the same folder and name.
			bitTemp = data.getParcelableExtra("data");
			if (bitTemp != null) {				 
				appstatic.saveBitmapSdcard(imgname,bitTemp);
				
				MyAdapter.getMSelectedImage().add(appstatic.sdcardpath+File.separator+imgname);
				adapter.update();
			}   
			
		}
	}
	
	boolean isreflt = true;
	boolean isphoto = false;
	Bitmap bitTemp = null;
	
	/**
	 * Requests a 3:4 crop scaled to 300x400. The result arrives as request 3.
	 */
	private void startPhotoZoom(Uri uri) {
		// 调用系统的裁剪功能-图库
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());        
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent,3);
	}
 	
	@Override
	public void leftbtn() {
		// Back button in the title bar; it runs the same back, animation and finish sequence as
		// the hardware back key below.
		titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
		titleleftbtn.setVisibility(View.VISIBLE);
		titleleftbtn.setText(getResources().getString(R.string.backname));
		titleleftbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();	
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run after
		// finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			 overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
             finish();
             return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
    }
	
	@Override
    public void readspon(String spon, String onResult) {
        super.readspon(spon, onResult);
		// "53" is the tag given to HttpUtil in rightbtn. When jsonaction returns false, the post
		// is treated as done: the picture list call is repeated and the screen closes. Otherwise
		// the reply is passed to tologin.
		if(onResult.equals("53")){	    
			BaseHelperxmw.dismissProcessBar(activity);
			if(jsonaction(spon,true,true)==false){
				MyAdapter.setMSelectedImage();
				onBackPressed();
				overridePendingTransition(R.anim.alpha_in, R.anim.zoom_exit);
				finish();
  		  }else{
  			 	tologin(spon);
  		  }	
		}
	 }
	
	@Override
	public void rightbtn() {
		Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
		// The button is hidden without user info. The click handler checks again and sends the
		// user to the login screen in that case.
		if(appstatic.getUserinfo(activity)==null){
			titlerightbtn.setVisibility(View.GONE);
		}else{
			titlerightbtn.setVisibility(View.VISIBLE);
		}
		titlerightbtn.setText("发表");
		titlerightbtn.setOnClickListener(new OnClickListener() {
	 		public void onClick(View v) {
	 			if(appstatic.getUserinfo(activity)==null){
	 				Intent i = new Intent(activity,loginactivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	 			}else{
	 				// Title and content are required; editText3 and editText4 are not sent.
	 				if(editText1.getText().toString().equals("")){
	 					showTextToast("请输入标题");
	 				}else if(editText2.getText().toString().equals("")){
	 					showTextToast("请输入内容");
	 				}else{
	 					 
	 					 
	 					RequestParams rp = new RequestParams();
	 					rp.addBodyParameter("token",appstatic.getUserinfo(activity).getToken());	  
	 					// Each part is named from the list index, so missing files leave gaps. For
	 					// a list of three whose second file is gone, acfile0 and acfile2 are sent.
	 					if(MyAdapter.getMSelectedImage().size()>0){
	 						 for (int i = 0; i < MyAdapter.getMSelectedImage().size(); i++) {
	 							File file = new File(MyAdapter.getMSelectedImage().get(i));
	 							if(file.exists()){
	 								rp.addBodyParameter("acfile"+i, file,"multipart/form-data");
	 							} 
	 						 }
	 					}
	 					  
	 					rp.addBodyParameter("title",editText1.getText().toString());
	 					rp.addBodyParameter("cityid",appstatic.getUserinfo(activity).getCityid()); 
	 					rp.addBodyParameter("content",editText2.getText().toString()); 
 	 					// The reply comes back through readspon with onResult "53".
 	 					HttpUtil("Usertopic/addcon", rp, "53",2,"正在提交...");
	 				}
	 			}
	 		}
		 });
			
	}
	
	
	
	/**
	 * Draws one tile per path in the shared list, followed by an add tile. It reads the list
	 * directly, so data changes only need a notifyDataSetChanged.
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

		public int getCount() {  
			// With three paths there are four tiles; once eight are held the count stays at eight
			// and the add tile is dropped.
			return (MyAdapter.getMSelectedImage().size() == 8) ? 8 : (MyAdapter.getMSelectedImage().size() + 1);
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
		
		
		/**
		 * Built with the no-argument Handler while the adapter is constructed in onCreate, so it
		 * is tied to the main thread and notifyDataSetChanged runs there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {		
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows are reused through the ViewHolder tag, so findViewById runs only once
			// per row view.
			if (convertView == null) { 
				convertView = inflater.inflate(R.layout.adapter_item_published_grida, parent,false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image); 
				convertView.setTag(holder);
			} else { 
				holder = (ViewHolder) convertView.getTag();
			} 
			
			if (position == MyAdapter.getMSelectedImage().size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource( getResources(), R.drawable.addimg));
				if (position == 8) { 
					holder.image.setVisibility(View.GONE);
				}
			} else { 
				// Each picture is decoded again with a 150x150 request every time its tile is
				// bound.
				Bitmap bitmap = PictureUtils.getSmallBitmap(MyAdapter.getMSelectedImage().get(position), 150, 150); 
				holder.image.setImageBitmap(bitmap);
			}
			
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
 		
		/**
		 * The message is sent from a new thread, so the redraw happens only after the caller has
		 * returned, not inside update().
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
		// The list can change while another activity is in front, so the grid is redrawn on every
		// resume.
		if (adapter != null) {
			adapter.update();
		}
		
        // Paired with onPageEnd and onPause below for Umeng page statistics.
        MobclickAgent.onPageStart("UsertopicAdd"); // 统计页面
        MobclickAgent.onResume(this);
	}
	
    @Override
    protected void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("UsertopicAdd"); 
      MobclickAgent.onPause(this);
    }
    
    
}
