/*
 * Launches the dialog's app through its package's launch intent when the package name is
 * non-empty; a click does nothing when the package name is empty.
 */
package com.example.testgridview.wedgit;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenClickListener implements View.OnClickListener {
	final AppOptionsDialog dialog;

	OpenClickListener(AppOptionsDialog _dialog) {
		dialog = _dialog;
	}

	public final void onClick(View v) {
		if (!dialog.app.packageName.equals("")) {
			Log.i("~~~~~~", "进来了" + "name:" + dialog.app.name + 
					"title:" + dialog.app.title + "package:" + dialog.app.packageName);
			// Both branches fetch the same launch intent and differ only in how they guard it.
			// This one checks for null, while the other starts the intent inside a try that
			// discards any exception.
			if (dialog.app.name.equals(dialog.app.title)) {
				Intent launchIntent = dialog.context.getPackageManager()
						.getLaunchIntentForPackage(dialog.app.packageName);
				// An app with no launch activity has nothing to open.
				if (launchIntent != null) {
					dialog.context.startActivity(launchIntent);
				}
			} else {
				try {
					Intent launchIntent = dialog.context.getPackageManager()
							.getLaunchIntentForPackage(dialog.app.packageName);
					dialog.context.startActivity(launchIntent);
				} catch (Exception e) {
				}
			}

		}
	}
}
