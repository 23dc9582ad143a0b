package in.co.telrato.partitionsdcard;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 *
 */
public class BackgroundIntentService2 extends IntentService {

	/**
	 * Static and reassigned on every start call; stays null if the service is started any other
	 * way.
	 */
	static SharedPreferences preferences; 

	Intent detectIntent = new Intent("in.co.telrato.partitionsdcard_detect");
	String device = null; 
	String status = null;
	String statusText = "Waiting for SDcard Removal & Reinsert...";

	/**
	 * A null context does nothing: no log entry, no preferences, no service.
	 */
	public static void start(Context ctx){
		if (ctx != null){
			SdCardUtils.writeLog ("BIS:TODO");
			preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			ctx.startService(new Intent(ctx, BackgroundIntentService2.class));
		}
	}


	public BackgroundIntentService2() {
		super("BackgroundIntentService2");
	}

	
	public void startPartitioningTask (){
	    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    NotificationCompat.Builder b = new NotificationCompat.Builder(this);
	    b.setContentTitle("Partition SD card").setContentText(statusText);
	    SdCardUtils.writeLog ("BIS:cpb:"+statusText);

        b.setProgress(0, 0, true);
	    

		SdCardWaitRunnable task = new SdCardWaitRunnable(this,nm,b); 

		// The wait runs on its own thread, so onHandleIntent returns immediately and the
		// IntentService may stop while the thread keeps running.
		new Thread(task).start();

	}

	
	@Override
	protected void onHandleIntent(Intent intent) {
		startPartitioningTask();
	}	
}
