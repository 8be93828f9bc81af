/*
 * Cancel button for the download dialog. It closes the dialog and sets the activity's
 * cancelDownload flag, which DownloadTask checks after each chunk it writes.
 */
package com.example.testgridview;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener{
	
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.cancelDownload  = true;
    }
    
    CancelDownloadListener(MainActivity activity){
    	this.activity = activity;
    }
    
    final MainActivity activity;
}
