/*
 * Switches the dialog's open button between its focused and unfocused backgrounds as focus enters
 * or leaves.
 */
package com.example.testgridview.wedgit;

import android.view.View;

import com.yunos.tvmgr.R;

final class OpenFocusListener implements View.OnFocusChangeListener {
	final AppOptionsDialog dialog;
	
	OpenFocusListener(AppOptionsDialog _dialog) {
		dialog = _dialog;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.openButton.setBackgroundResource(R.drawable.bt_open);
		} else {
			dialog.openButton.setBackgroundResource(R.drawable.bt_open_bg);
		}
	}
}
