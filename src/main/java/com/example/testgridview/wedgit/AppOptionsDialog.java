/*
 * Shows a title-less dialog with open, app and delete buttons for one app item. Each button's
 * focus listener swaps its background between focused and unfocused drawables. The listener
 * objects read the item, the context and the buttons directly from this dialog's fields.
 */
package com.example.testgridview.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.example.testgridview.model.AppItem;
import com.yunos.tvmgr.R;

public final class AppOptionsDialog extends Dialog {
	/**
	 * This is the item the buttons act on; the click listeners read its package name.
	 */
	AppItem app;
	Context context;
	Button openButton;
	Button appButton;
	Button deleteButton;

	public AppOptionsDialog(Context context_, AppItem app_) {
		super(context_, R.style.dialog);
		context = context_;
		app = app_;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_open);
		openButton = (Button) findViewById(R.id.bt_reset_open);
		openButton.setFocusable(true);
		openButton.setFocusableInTouchMode(true);
		// The open button takes focus while the dialog is built, so it starts with the focused
		// drawable while the other two start unfocused.
		openButton.requestFocus();
		openButton.requestFocusFromTouch();
		openButton.setBackgroundResource(R.drawable.bt_open);
		openButton.setOnFocusChangeListener(new OpenFocusListener(this));
		openButton.setOnClickListener(new OpenClickListener(this));

		appButton = (Button) findViewById(R.id.bt_reset_app);
		appButton.setBackgroundResource(R.drawable.bt_open_bg);
		appButton.setOnFocusChangeListener(new AppFocusListener(this));
		deleteButton = (Button) findViewById(R.id.bt_reset_delete);
		deleteButton.setBackgroundResource(R.drawable.bt_open_bg);
		deleteButton.setOnFocusChangeListener(new DeleteFocusListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}
}
