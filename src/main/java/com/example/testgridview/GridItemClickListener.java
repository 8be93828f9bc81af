/*
 * Handles a click on a grid cell. It records the clicked view and its progress icon for later
 * progress messages. It then finds the app from the page tag and position. For an installed app it
 * opens a half-screen options dialog; otherwise it either opens the download dialog or flags the
 * download as cancelled.
 */
package com.example.testgridview;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.testgridview.model.AppItem;
import com.example.testgridview.wedgit.AppOptionsDialog;
import com.yunos.tvmgr.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	GridItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentView, View child,
			int position, long id) {
		this.activity.onGridItemClicked();
		// The progress icon and its layout params are kept on the activity so that UiHandler
		// messages 66 and 88 can resize or hide it later.
		this.activity.focusedView = child;
		
		this.activity.progressIcon = (ImageView)child.findViewById(R.id.img_progresssBar);
		this.activity.progressLayoutParams = (RelativeLayout.LayoutParams)this.activity.progressIcon.getLayoutParams();
		// Unlike the selection listener, this indexes the activity's items list, not the static
		// appList.
		int page = (Integer) parentView.getTag();
		// 每页 5 列 × 3 行
		this.activity.currentItem = (AppItem) activity.items.get(page
				* 5 * 3
				+ position);
		// Only tag 0 is handled, which UiHandler sets when it builds the pages. Any other tag
		// makes the click do nothing beyond the bookkeeping above.
		switch ((Integer) this.activity.leftWheel.getTag()) {
		case 0:
			if (MainActivity.isPackageInstalled(this.activity,
					this.activity.currentItem.packageName)) {
				final AppOptionsDialog dialog = new AppOptionsDialog(this.activity, this.activity.currentItem);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// For a 1920x1080 screen the dialog becomes 960x540.
				lp.width = (int) (this.activity.screenWidth*0.5);
				lp.height = (int) (this.activity.screenHeight*0.5);
				dialog.getWindow().setAttributes(lp);
				dialog.show();
				dialog.findViewById(R.id.bt_reset_app).setOnClickListener(new ResetButtonClickListener
						(this, dialog));
			}else{
				// The download dialog opens only when readyForUpdate is set; otherwise
				// cancelDownload is raised instead.
				if(this.activity.readyForUpdate){
					this.activity.showDownloadDialog();
				}else{
					this.activity.cancelDownload = true;
				}
				Log.e("aaaa", "nonono");
			}
			break;
		default:
			break;
		}
	}
}
