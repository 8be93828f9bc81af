/*
 * Shows a title-less dialog built from the main dialog layout in the shared dialog style. It keeps
 * a reference to its OK button, which is looked up once the content view is set.
 */
package com.example.testgridview.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.yunos.tvmgr.R;

public final class MainDialog extends Dialog {
	private Button okButton;

	public MainDialog(Context context) {
		super(context, R.style.dialog);
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_main);
		okButton = (Button) findViewById(R.id.dialog_main_ok);
	}
}
