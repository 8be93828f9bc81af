/*
 * Click handler for the first-run MainDialog: it starts a VIEW intent on the file URI of test.apk
 * in external storage, typed as an Android package archive so the package installer answers it,
 * then dismisses the dialog.
 */
package com.example.testgridview;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.example.testgridview.wedgit.MainDialog;

/**
 * The first-run dialog's OK: hands the copied test.apk to the package installer.
 */
final class OkButtonClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final MainDialog dialog;

	OkButtonClickListener(MainActivity activity, MainDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/test.apk"), "application/vnd.android.package-archive");
		this.activity.startActivity(intent);
		this.dialog.dismiss();
	}
}
