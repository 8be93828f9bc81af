/*
 * Handles the reset button in the app options dialog. It reaches the activity through the click
 * listener that created it, opens the download dialog, then closes the options dialog.
 */
package com.example.testgridview;

import android.view.View;

import com.example.testgridview.wedgit.AppOptionsDialog;

final class ResetButtonClickListener implements View.OnClickListener {
	private final AppOptionsDialog dialog;
	final GridItemClickListener listener;

	ResetButtonClickListener(GridItemClickListener listener, AppOptionsDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.listener.activity.showDownloadDialog();
		this.dialog.dismiss();
	}
}
