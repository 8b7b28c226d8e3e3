/*
 * Scans the device's image store on a background task, groups the JPEG and PNG images by their
 * parent folder, and picks the folder holding the most pictures. When the scan ends, a message to
 * mHandler returns to the main thread, where data2View fills the grid with that folder's picture
 * names and initListDirPopupWindw builds the folder list from mImageFloders. Choosing a folder in
 * that popup calls selected(), which rebuilds the grid for that folder. The scan writes mImgDir,
 * mPicsSize, totalCount and mImageFloders, and the main thread reads them only after the message.
 * In "raido" mode, tapping a picture returns its full path as the "imgpath" extra and finishes.
 */
package com.garlatec.bonglibanapp.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.imagesels.bean.ImageFloder;
import com.garlatec.bonglibanapp.imagesels.imageloader.ListImageDirPopupWindow;
import com.garlatec.bonglibanapp.imagesels.imageloader.MyAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 使用本地相册显示图片
 */
public class ImageselActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    private GridView mGirdView;
    /**
     * Holds bare file names from mImgDir, not paths; the item click joins each name to the folder
     * path.
     */
    private List<String> mImgs;
    private MyAdapter mAdapter;

    /**
     * 临时的辅助类，用于防止同一个文件夹的多次扫描
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * 扫描拿到所有的图片文件夹
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    private RelativeLayout mBottomLy;

    private TextView mChooseDir;
    private TextView mImageCount;
    /**
     * Sum of picSize over every distinct folder the scan records, so it counts pictures in all
     * folders, not just the one shown first.
     */
    int totalCount = 0;

    /**
     * Largest folder count seen so far. The scan replaces it only on a strictly larger count, so
     * on a tie the folder met first in cursor order is kept.
     */
    private int mPicsSize;
    /**
     * Folder shown in the grid. It stays null when no image yields a folder with pictures, and
     * data2View then only shows a toast.
     */
    private File mImgDir;


    private ProgressDialog mProgressDialog;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    /**
     * The folder popup is 70% of this height: 1920 pixels gives a popup 1344 pixels tall.
     */
    private int mScreenHeight;

    /**
     * "raido" (spelled this way in every check) means single choice. Any other value from the
     * "chkitem" extra is passed on to MyAdapter and also shows the confirm button.
     */
    private String chkitem="raido";//单选框的模式


    /**
     * The scan sends 0x110 both after it finishes and after it throws, so the dialog is always
     * dismissed. handleMessage does not look at msg.what.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // initListDirPopupWindw still runs after data2View returns early, so with no pictures
            // the popup is built over an empty folder list.
            mProgressDialog.dismiss();
            // 为View绑定数据
            data2View();
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
        }

        ;
    };


    /**
     * 为View绑定数据
     */
    private void data2View() {
        if (mImgDir == null) {
            showTextToast("未找到图片");
            return;
        }


        // Like selected(), this listing keeps only .jpg, .png and .jpeg names (case-sensitive).
        mImgs = Arrays.asList(mImgDir.list(PICTURES));
        // When chkitem equals "raido", both branches pass the same mode string to MyAdapter.
        if (this.chkitem.equals("raido")) {//单选
            mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                    R.layout.adapter_imagesel_item, mImgDir
                    .getAbsolutePath(), "raido");
        } else {
            mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                    R.layout.adapter_imagesel_item, mImgDir
                    .getAbsolutePath(), chkitem);
        }

        mGirdView.setAdapter(mAdapter);
        // A click listener is attached only in single-choice mode; other modes set no item click
        // handler here.
        if (this.chkitem.equals("raido")) {
            mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {

                    Intent classname;
                    // A missing "action" extra, or any value other than "complainadd" or
                    // "meserviceadd", gives a MeSetActivity Intent. Either way the Intent only
                    // carries the result back to the caller through setResult and is never started
                    // here.
                    if (getIntent().hasExtra("action")){
                        if (getIntent().getStringExtra("action").equals("complainadd")){
                            classname = new Intent(activity,MeServiceAddActivity.class);
                        }else if (getIntent().getStringExtra("action").equals("meserviceadd")){
                            classname = new Intent(activity,MeServiceAddActivity.class);
                        }else{
                            classname = new Intent(activity,MeSetActivity.class);
                        }
                    }else{
                        classname = new Intent(activity,MeSetActivity.class);
                    }
                    // arg2 indexes mImgs, the list the adapter was built from. For example,
                    // position 3 in folder /sdcard/DCIM yields /sdcard/DCIM plus the separator
                    // plus the fourth name.
                    classname.putExtra("imgpath",mImgDir.getAbsolutePath()
                            + File.separator + mImgs.get(arg2));

                    ImageselActivity.this.setResult(RESULT_OK,classname);

                    overridePendingTransition(R.anim.exit_out_to_right,
                            R.anim.exit_in_from_left);
                    finish();
                }
            });
        }

        // Here the label shows the count across all scanned folders; selected() later replaces it
        // with one folder's count.
        mImageCount.setText(totalCount + "张");

    }


    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // Passes mImageFloders itself, so the popup lists the folders the scan collected.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mImageFloders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.alert_list_dir, null));

        // The bottom-bar click dims the window to alpha 0.3; closing the popup by any route brings
        // it back to full brightness.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen height is read before getImages because the popup built after the scan uses it.
        // initView must also run first, since the scan's message handler writes to the grid and
        // the count label.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagesel);
        centertxt("选择图片");
        leftbtn();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;


        // Without the extra, chkitem keeps "raido" and the confirm button stays hidden.
        if (getIntent().hasExtra("chkitem")) {
            chkitem = getIntent().getStringExtra("chkitem");
            if (!chkitem.equals("raido")) {
                rightbtn();
            }
        }

        initView();
        getImages();
        initEvent();
    }



    @Override
    public void leftbtn() {

        // Back calls onBackPressed and then finish, with the exit animation set in between.
        titleleftbtn = (Button) findViewById(R.id.titleleftbtn);
        titleleftbtn.setVisibility(View.VISIBLE);
        titleleftbtn.setText(getResources().getString(R.string.backname));
        titleleftbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ImageselActivity.this.onBackPressed();
                ImageselActivity.this.overridePendingTransition(
                        R.anim.exit_out_to_right, R.anim.exit_in_from_left);
                finish();
            }
        });
    }

    @Override
    public void rightbtn() {
        // The confirm button does the same as back and sets no result of its own.
        Button titlerightbtn = (Button) findViewById(R.id.titlerightbtn);
        titlerightbtn.setVisibility(View.VISIBLE);

        titlerightbtn.setText("确定");
        titlerightbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ImageselActivity.this.onBackPressed();
                ImageselActivity.this.overridePendingTransition(
                        R.anim.exit_out_to_right, R.anim.exit_in_from_left);
                finish();
            }
        });
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得图片最多的那个文件夹
     */
    private void getImages() {
        // With no mounted storage, no dialog is shown and no message is sent. The popup is then
        // never built, and the bottom-bar click returns early.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showTextToast("暂无外部存储");
            return;
        }

        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        // The task does all of its work in doInBackground. Completion reaches the main thread
        // through mHandler, not through onPostExecute, which only calls super.
        new AsyncTask<Void, String, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {

                    String firstImage = null;

                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = activity
                            .getContentResolver();

                    // 只查询jpeg和png的图片
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_MODIFIED);
                    Log.e("TAG", mCursor.getCount() + "");

                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));

                        Log.e("TAG", path);
                        // 拿到第一张图片的路径
                        if (firstImage == null)
                            firstImage = path;
                        // 获取该图片的父路径名
                        File parentFile = new File(path).getParentFile();

                        // 获取该文件夹下的图片数量
                        int picSize = 0;
                        try {
                            // Counts names that end in .jpg, .png or .jpeg after re-decoding their
                            // default-charset bytes as GB2312; a name whose decoding throws is not
                            // counted. If parentFile or its listing is null, the exception is
                            // swallowed, picSize stays 0, and the next check skips the image.
                            picSize = parentFile.list(new FilenameFilter() {

                                @Override
                                public boolean accept(File dir, String filename) {
                                    try {
                                        return (new String(filename.getBytes(),
                                                "GB2312").endsWith(".jpg")
                                                || new String(filename
                                                .getBytes(), "GB2312")
                                                .endsWith(".png") || new String(
                                                filename.getBytes(), "GB2312")
                                                .endsWith(".jpeg"));
                                    } catch (Exception e) {
                                    }
                                    return false;
                                }
                            }).length;
                        } catch (Exception e) {
                        }

                        // The first image of a folder that has pictures becomes its first image
                        // path. Later images in the same folder are skipped by the mDirPaths
                        // check, so each folder is counted once.
                        if (parentFile == null || picSize == 0) {
                            continue;
                        }

                        // 拿到该文件夹路径
                        String dirPath = parentFile.getAbsolutePath();
                        ImageFloder imageFloder = null;
                        // 利用一个HashSet防止多次扫描同一个文件夹，也不加入到文件夹集合中
                        if (mDirPaths.contains(dirPath)) {
                            continue;
                        } else {
                            mDirPaths.add(dirPath);
                            // 初始化imageFloder
                            imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);
                        }


                        // With folders of 5, 12 and 12 pictures in cursor order, totalCount
                        // becomes 29 and mImgDir ends on the first folder of 12.
                        totalCount += picSize;

                        imageFloder.setCount(picSize);
                        mImageFloders.add(imageFloder);

                        if (picSize > mPicsSize) {
                            mPicsSize = picSize;
                            mImgDir = parentFile;
                        }
                    }
                    // After the loop the helper set is no longer needed and is cleared to null.
                    mCursor.close();

                    // 扫描完成，辅助的HashSet也就可以释放内存了
                    mDirPaths = null;

                    // 通知Handler扫描图片完成
                    mHandler.sendEmptyMessage(0x110);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure partway through still signals completion, so the grid and popup
                    // use whatever folders were recorded before the exception.
                    mHandler.sendEmptyMessage(0x110);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }
        }.execute();

    }

    /**
     * 初始化View
     */
    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }


    /**
     * The bottom bar opens the folder popup below itself. It does nothing until the scan's message
     * has built the popup.
     */
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);

            }
        });
    }


    /** Keeps the .jpg, .png and .jpeg names of a folder (case-sensitive). */
    private static final FilenameFilter PICTURES = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            // The grid is listed with this plain suffix test, while folder counts come from the
            // scan's GB2312 filter, so a shown count can differ from the number of grid cells.
            return (filename.endsWith(".jpg")
                    || filename.endsWith(".png") || filename.endsWith(
                    ".jpeg"));

        }
    };

    /**
     * Callback from the folder popup. It replaces mImgDir, mImgs and the adapter, and in "raido"
     * mode reattaches the click listener, which reads the new fields.
     */
    @Override
    public void selected(ImageFloder floder) {

        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(PICTURES));
        if (this.chkitem.equals("raido")) {//单选
            mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                    R.layout.adapter_imagesel_item, mImgDir
                    .getAbsolutePath(), "raido");
        } else {
            mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                    R.layout.adapter_imagesel_item, mImgDir
                    .getAbsolutePath(), chkitem);
        }

        mGirdView.setAdapter(mAdapter);
        if (this.chkitem.equals("raido")) {
            mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {

                    Intent classname;
                    if (getIntent().hasExtra("action")){
                        if (getIntent().getStringExtra("action").equals("complainadd")){
                            classname = new Intent(activity,MeServiceAddActivity.class);
                        }else if (getIntent().getStringExtra("action").equals("meserviceadd")){
                            classname = new Intent(activity,MeServiceAddActivity.class);
                        }else{
                            classname = new Intent(activity,MeSetActivity.class);
                        }
                    }else{
                        classname = new Intent(activity,MeSetActivity.class);
                    }
                    classname.putExtra("imgpath",mImgDir.getAbsolutePath()
                            + File.separator + mImgs.get(arg2));

                    ImageselActivity.this.setResult(RESULT_OK,classname);

                    overridePendingTransition(R.anim.exit_out_to_right,
                            R.anim.exit_in_from_left);
                    finish();
                }
            });
        }
        // Shows only this folder's count, replacing the all-folder total set by data2View.
        mImageCount.setText(floder.getCount() + "张");

        mChooseDir.setText(floder.getName());
        // Dismissing runs the popup's dismiss listener, which restores window brightness.
        mListImageDirPopupWindow.dismiss();
    }
}
