/*
 * Switches the dialog's app button between its focused and unfocused backgrounds as focus enters
 * or leaves; the dialog must already have that button set.
 */
package com.example.testgridview.wedgit;

import android.view.View;

import com.yunos.tvmgr.R;

final class AppFocusListener implements View.OnFocusChangeListener {
	final AppOptionsDialog dialog;

	AppFocusListener(AppOptionsDialog _dialog) {
		super();
		dialog = _dialog;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.appButton.setBackgroundResource(R.drawable.bt_open);
		} else {
			dialog.appButton.setBackgroundResource(R.drawable.bt_open_bg);
		}
	}
}
