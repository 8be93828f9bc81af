/*
 * Polls every 10 ms until the left wheel has a first child, then posts message 55 so the handler
 * can focus the first page.
 */
package com.example.testgridview;

//设置显示自定义View的类,起着一个等待的作用
final class ChildViewWaiter implements Runnable {
	final MainActivity activity;

	ChildViewWaiter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (this.activity.leftWheel.getChildAt(0) == null) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.activity.messageHandler.sendEmptyMessage(55);
	}
}
