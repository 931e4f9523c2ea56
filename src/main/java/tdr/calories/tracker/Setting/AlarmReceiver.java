package tdr.calories.tracker.Setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import tdr.calories.tracker.MainActivity.MainActivity;
import tdr.calories.tracker.R;

/**
 * Print notification when alarm manager run this
 */

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Runs for every alarm this app sets, daily or weekly, and always posts under notification id
     * 1000, so a new reminder replaces any earlier one still showing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        long when = System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens MainActivity
        Intent intentBack = new Intent(context, MainActivity.class);
        intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the raw flag value 134217728, which equals
        // PendingIntent.FLAG_UPDATE_CURRENT, mean every notification reuses one PendingIntent and
        // only its extras get refreshed.
        PendingIntent backIntent = PendingIntent.getActivity(context, 0, intentBack, 134217728);
        // Load default notification sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notification_track_to_day))
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setWhen(when)
                        .setContentIntent(backIntent)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});


        manager.notify(1000, builder.build());
    }
}
