package in.co.telrato.partitionsdcard;

import android.app.NotificationManager;
import android.support.v7.app.NotificationCompat;

/**
 * Runs the service's formatter command through su, showing the notification while it works and
 * when it ends, then has the service report any error output.
 */
class FormatPartitionTask implements Runnable {
    final BackgroundIntentService service;
    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;

    FormatPartitionTask(BackgroundIntentService service, NotificationCompat.Builder builder, NotificationManager notificationManager) {
        this.service = service;
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void run() {
        builder.setProgress(0, 0, true);
        notificationManager.notify(20, builder.build());

        SdCardUtils.runSuCommand("F", "Format", service.command, true);
        service.reportError("Format");

        builder.setContentText("Format finished").setProgress(0, 0, false);
        notificationManager.notify(20, builder.build());
    }
}
