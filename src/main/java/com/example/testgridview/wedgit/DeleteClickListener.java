/*
 * Starts the system uninstall request for the dialog's app by sending ACTION_DELETE with a
 * package: URI. It then dismisses the dialog without waiting for the outcome.
 */
package com.example.testgridview.wedgit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final AppOptionsDialog dialog;
	
	DeleteClickListener(AppOptionsDialog _dialog) {
		dialog = _dialog;
	}

	public final void onClick(View v) {
		Uri packageURI = Uri.parse("package:" + dialog.app.packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        dialog.context.startActivity(intent);
        dialog.dismiss();
	}
}
