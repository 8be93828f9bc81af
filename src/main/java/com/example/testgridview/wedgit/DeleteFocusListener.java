/*
 * Switches the dialog's delete button between its focused and unfocused backgrounds as focus
 * enters or leaves.
 */
package com.example.testgridview.wedgit;

import android.view.View;

import com.yunos.tvmgr.R;

final class DeleteFocusListener implements View.OnFocusChangeListener {
	final AppOptionsDialog dialog;

	DeleteFocusListener(AppOptionsDialog _dialog) {
		dialog = _dialog;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.deleteButton.setBackgroundResource(R.drawable.bt_open);
		} else {
			dialog.deleteButton.setBackgroundResource(R.drawable.bt_open_bg);
		}
	}
}
