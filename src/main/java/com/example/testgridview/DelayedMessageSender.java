/*
 * Background job that sleeps for one second and then posts empty message 55 to the activity's
 * messageHandler. If the sleep is interrupted, the message is still sent.
 */
package com.example.testgridview;

final class DelayedMessageSender implements Runnable{
	
    @Override
    public final void run()
    {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.messageHandler.sendEmptyMessage(55);
    }
    
    DelayedMessageSender(MainActivity activity) {
        this.activity = activity;
    }
    
    final MainActivity activity;
    
}
