package tdr.calories.tracker.Setting;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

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
        // Request code 0 and FLAG_UPDATE_CURRENT mean every notification reuses one PendingIntent
        // and only its extras get refreshed.
        PendingIntent backIntent = PendingIntent.getActivity(context, 0, intentBack, PendingIntent.FLAG_UPDATE_CURRENT);
        // Load default notification sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From Android 8 a notification needs a channel, or the system drops it; the channel's
        // vibration replaces the notification's there.
        String channelId = "reminder";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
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
