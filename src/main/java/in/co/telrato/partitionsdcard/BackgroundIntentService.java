package in.co.telrato.partitionsdcard;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackgroundIntentService extends IntentService {

	String command = null;
	String pendingStatus = null;
	String device = null;
	boolean formatting = false; 
	
	/**
	 * A null context is ignored and no service is started.
	 */
	public static void start(Context ctx){
		if (ctx != null){
			ctx.startService(new Intent(ctx, BackgroundIntentService.class));
		}
	}
	public BackgroundIntentService() {
		super("BackgroundIntentService");
	}


	public void reportError(String title){
		//Report error
		String errString = SdCardUtils.getErrorOutput();
		// Only a non-empty error output is printed.
		if (!errString.equals("")){
			System.out.println("We got error!"+errString);
		}
	}
	public void startFormatting (String device){
	    // Set up the notification
	    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    NotificationCompat.Builder b = new NotificationCompat.Builder(this);
	    
	    b.setContentTitle("Formatting").setContentText("Format in progress");
		FormatPartitionTask task = new FormatPartitionTask(this,b,nm);
		
		// Formatting runs on its own thread, so onHandleIntent returns at once and the service may
		// stop while the task is still running.
		new Thread(task).start();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The command arrives through a JVM system property, not the intent. Clearing it right
		// after reading means a later intent reads an empty string, not the same command.
		command = System.getProperty("PartitionSDCard_cmd");
        //We have read the property; reset it
        System.setProperty("PartitionSDCard_cmd","");
        
        startFormatting(device);
	}	
}
