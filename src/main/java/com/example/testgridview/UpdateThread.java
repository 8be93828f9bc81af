/*
 * Background thread that prepares a Looper, runs the update check, then loops so that handlers
 * created during the check can receive messages. Looper.loop blocks until that looper is quit.
 */
package com.example.testgridview;

import android.os.Looper;
import android.util.Log;

import com.example.testgridview.util.UpdateChecker;

final class UpdateThread extends Thread {
	final MainActivity activity;

	UpdateThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Log.w("UpdateThread", "run");
		Looper.prepare();
		super.run();
		new UpdateChecker(this.activity).checkUpdate();//检测更新
		Looper.loop();
	}
}
