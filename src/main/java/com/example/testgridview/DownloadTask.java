/*
 * Downloads the selected app's package on a background thread into the qipotv folder under the
 * app's files directory. It reads the file in 1 KB chunks, updates downloadPercent and the
 * progress bar after each read, and posts message 66 each time. Message 13 goes out when the
 * stream runs dry. The loop stops early once cancelDownload is set. Whether the download succeeds
 * or fails, run ends by posting message 88, setting readyForUpdate and dismissing progressDialog.
 */
package com.example.testgridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;

import com.yunos.tvmgr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable {

	@Override
	public final void run() {

		try {
			// downloadDir is assigned only here, so installDownloadedApk finds the file only after
			// this task has run at least once.
			activity.downloadDir = activity.getFilesDir().toString()+"/";
			activity.downloadDir = activity.downloadDir +"qipotv";
			
			Log.w("######tvdev", "path:" +activity.currentItem.downloadUrl);
			
			URL url = new URL(Html.fromHtml(activity.currentItem.downloadUrl)
					.toString());
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			// fileSize comes from the Content-Length header and is the divisor for the percentage
			// below.
			int fileSize = connection.getContentLength();
			Bitmap progressBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.grid_item_bg_paog);
			Log.e("length", String.valueOf(fileSize));
			InputStream inputStream = connection.getInputStream();
			File dir = new File(activity.downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
				MainActivity.makeExecutable(dir.getAbsolutePath());
			}
			File apkFile = new File(activity.downloadDir, activity.currentItem.apkName.trim());
			apkFile.createNewFile();
			MainActivity.makeExecutable(apkFile.getAbsolutePath());
			FileOutputStream outputStream = new FileOutputStream(
					apkFile);
			byte[] buffer = new byte[1024];
			int totalBytes = 0;
			do {
				int bytesRead = inputStream.read(buffer);
				totalBytes = totalBytes + bytesRead;
				// A worked example: if fileSize is 2048, the first full 1024-byte read gives 1024
				// / 2048 × 100 = 50.
				activity.downloadPercent = ((int) ((float) totalBytes / fileSize * 100.0F));
				// This width uses the bar's progress from the previous pass, because setProgress
				// runs further down in the same iteration.
				activity.progressLayoutParams.width = (progressBitmap.getWidth()
						* activity.progressBar.getProgress() / 100);
				Log.e("params.width", activity.progressLayoutParams.width + "--"
						+ activity.progressLayoutParams.height);
				activity.messageHandler.sendEmptyMessage(66);
				activity.progressBar.setProgress(activity.downloadPercent);
				// A read of zero or less means end of stream. The loop signals message 13 and
				// leaves before writing anything.
				if (bytesRead <= 0) {
					activity.messageHandler.sendEmptyMessage(13);
					break;
				}
				outputStream.write(buffer, 0, bytesRead);
			} while (!activity.cancelDownload);
			// The flag is cleared here so that the next download does not stop after its first
			// chunk.
			activity.cancelDownload = false;
			outputStream.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.messageHandler.sendEmptyMessage(88);
		activity.readyForUpdate = true;
		activity.progressDialog.dismiss();
	}

	DownloadTask(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

}
