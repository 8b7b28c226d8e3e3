/*
 * Compares the server's version code with the installed one and shows an update dialog when the
 * server's is newer. A forced update offers no cancel and routes Back to closeapp. Accepting
 * downloads the APK with xUtils HttpUtils into the sdcardpath folder, showing progress in pd, and
 * opens the package installer on success. Call chkver after construction.
 */
package com.garlatec.bonglibanapp.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.vermodel;

import java.io.File;
import java.util.Random;

/**
 * Version check and update download, shared by TabfragmentActivity, SetActivity and SetFragment.
 * context must be a BaseActivity.
 */
public class fileupver {
	/**
	 * Created in onStart, so the other download callbacks depend on onStart having run first.
	 */
	ProgressDialog pd;
	/**
	 * Running total fed to the progress bar.
	 */
	long currents = 0;
	Context context;
	vermodel ver = null;

	/**
	 * When false, chkver stays silent if no update is due.
	 */
	boolean isshow = true;

	public fileupver(vermodel ver, Context context) {
		this(ver, context, true);
	}

	public fileupver(vermodel ver, Context context, boolean isshow) {
		this.ver = ver;
		this.context = context;
		this.isshow = isshow;

	}

	public void chkver() {
		try {

			// Both codes must parse as integers; any failure, including a non-numeric code or a
			// null ver, is swallowed and nothing is shown.
			int verVercode = Integer.parseInt(ver.getVercode());
			int conVercode = Integer.parseInt(appstatic
					.getVersionCode((BaseActivity) context));

			// Only a strictly higher server code shows the dialog; equal codes count as current.
			if (verVercode > conVercode) {
				showUpdataDialog();

			} else {
				if (isshow) {
					Toast.makeText(context, "当前是最新版",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 升级对话框
	 */
	protected void showUpdataDialog() {
		if (ver != null) {
			String title = "版本升级";
			String decs = ver.getVerdec();

			// On mobile data (NETWORKSTSTUS 2) the title and text carry a warning before any
			// download.
			if (appstatic.NETWORKSTSTUS == 2) {
				title += "-提醒";
				decs = "当前使用2G/3G/4G网络,请注意\n" + ver.getVerdec();
			}

			// getIsupdata of "1" marks a forced update: the dialog cannot be cancelled and has
			// only the upgrade button.
			if (ver.getIsupdata().equals("1")) {
				AlertDialog.Builder builer = new AlertDialog.Builder(
						context);
				builer.setTitle(title);
				builer.setMessage(decs);
				builer.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downLoadApk();
							}
						});
				AlertDialog dialog = builer.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				// Back on key-down goes to BaseActivity.closeapp, leaving upgrading or closing the
				// app as the only ways out; the dialog itself stays, since it is not cancelable.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							((BaseActivity) context).closeapp(keyCode);

						}

						return false;
					}
				});
				SharedPreferences spref = context.getSharedPreferences(
						"appopenstatus", Context.MODE_PRIVATE);
				SharedPreferences.Editor spe = spref.edit();
				// Blanks opentime in the appopenstatus preferences whenever a forced update is
				// shown.
				spe.putString("opentime", "");
				spe.commit();
			} else {
				AlertDialog.Builder builer = new AlertDialog.Builder(
						context);
				builer.setTitle(title);
				builer.setMessage(decs);
				builer.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downLoadApk();
							}
						});
				// Cancel only closes the dialog; nothing is downloaded.
				builer.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog dialog = builer.create();
				dialog.show();

			}

		}
	}

	private void downLoadApk() {
		try {
			// A random 0-999 suffix makes each download of the same version a new file name, for
			// example 12_345.apk.
			final String target = appstatic.sdcardpath()
					+ ver.getVercode() + "_"
					+ (new Random().nextInt(1000)) + ".apk";
			final File file = new File(target);
			HttpUtils http = new HttpUtils();
			http.configRequestThreadPoolSize(3);
			// The two flags are autoResume (true) and autoRename (false) in xUtils' download
			// signature.
			http.download(ver.getDownurl(),
					target,

					true,
					false,
					new RequestCallBack<File>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// total is cast to int, so the bar's maximum is the size in bytes.
							pd.setMax((int) total);
							currents += current;
							pd.setProgress((int) currents);
						}

						@Override
						public void onStart() {
							super.onStart();
							// Built on the first callback, with the same context as the update
							// dialog.
							pd = new ProgressDialog(context);
							pd
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pd.setMessage("正在下载更新");
							pd.show();
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							pd.dismiss();
							Toast.makeText(context, "下载失败",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<File> info) {
							pd.dismiss();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// Hands the saved APK to the installer through a file URI.
							intent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						}
					});
		} catch (Exception e) {
			// Errors in setting up the download are only logged; the user sees nothing.
			LogUtils.e(e.getMessage(), e);
		}
	}
}
