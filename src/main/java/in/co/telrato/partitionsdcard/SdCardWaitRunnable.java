/*
 * Waits in the background for a detected SD card device name, then reports it. It polls the MSD
 * system property, shows progress in notification 10, and on a "DEVNAME=" value stores the name on
 * BackgroundIntentService2 and broadcasts the service's detectIntent with it. The service's
 * device, status and statusText fields are written here, and detectIntent must be set before a
 * device appears.
 */
package in.co.telrato.partitionsdcard;

import android.app.NotificationManager;
import android.support.v7.app.NotificationCompat;

class SdCardWaitRunnable implements Runnable{
    final BackgroundIntentService2 service;
    final NotificationManager notificationManager;
    final NotificationCompat.Builder builder;
    SdCardWaitRunnable(BackgroundIntentService2 service, NotificationManager notificationManager, NotificationCompat.Builder builder){
        this.service= service;
        this.notificationManager= notificationManager;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Displays the progress bar for the first time.
        notificationManager.notify(10, builder.build());

        // Polls the MSD system property for the device name
        int i;
        // Polls at most 60 times, about two minutes when every poll sleeps for two seconds.
        for (i = 0; i < 60; i++) {
            try {
                service.device = System.getProperty("MSD");

                // A value that is neither null nor starts with "DEVNAME=" skips both branches
                // without sleeping, so later polls follow at once.
                if(service.device==null)
                {
                    // Sleep for two seconds
                    Thread.sleep(2000);
                    SdCardUtils.writeLog("BIS: " + " @ " + i);
                }
                else if (service.device.startsWith("DEVNAME=")) {
                    // Example: "DEVNAME=mmcblk1" gives "mmcblk1". A bare "DEVNAME=" makes parts[1]
                    // throw, and the catch below ends polling.
                    String[] parts = service.device.split("=");
                    service.status = parts[1];//sdcardpath;
                    service.statusText = "Found device " + "SDcard" + " " + service.status;
                    // Shows the found device in the notification
                    builder.setContentText(service.statusText);

                    SdCardUtils.writeLog("BIS:val1 " + service.device);
                    SdCardUtils.writeLog("BIS:val2 " + service.status);
                    SdCardUtils.writeLog("BIS:val3 " + i);
                    if (builder == null)
                        SdCardUtils.writeLog("BIS:val4 null ");
                    if (service.detectIntent == null)
                        SdCardUtils.writeLog("BIS:val5 null ");

                    builder.setProgress(0, 0, false);
                    // The broadcast carries the trimmed name under "sdcardname".
                    service.detectIntent.putExtra("sdcardname", service.status.trim());
                    SdCardUtils.writeLog("BIS:Done ");
                    service.sendBroadcast(service.detectIntent);
                    // Setting i to 60 makes the loop test fail after the increment, so polling
                    // stops once the broadcast is sent.
                    i=60; // make it end
                }
            } catch (Exception e) {
                // Any failure, such as an interrupted sleep or a null detectIntent, stops polling
                // but still reaches the final notification update.
                SdCardUtils.writeLog("BIS: sleep failure ");
                break;
            }
        }
        // Clears the progress bar and reposts notification 10, replacing the earlier one, whether
        // or not a device was found.
        builder.setProgress(0, 0, false);
        notificationManager.notify(10, builder.build());
    }
}
