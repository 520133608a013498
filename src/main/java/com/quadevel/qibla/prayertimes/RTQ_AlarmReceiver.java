/*
 * Handles each prayer-time alarm broadcast. It reads the user's alert settings, decides from the
 * prayer name whether sound should play, reschedules the day's alarms, alerts by popup or
 * notification, and queues widget redraws. onReceive loads every setting into fields first,
 * because azan_time_onstart and sendNotification read them. azan_time_onstart computes today's
 * times with PrayTime and cancels the alarms saved under the Pending_Intent preference. It then
 * sets a daily repeating alarm back to this receiver for each prayer and saves the new list as
 * JSON so the next run can cancel it. Each alarm carries the prayer's name, time and notify id as
 * extras, which the next onReceive reads.
 */
package com.quadevel.qibla.prayertimes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Data.Prayer_Time_Data;
import com.quadevel.qibla.prayertimes.widget.RTQ_Horizontal_Widget;
import com.quadevel.qibla.prayertimes.widget.RTQ_Vertical_Widget;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation")
public class RTQ_AlarmReceiver extends BroadcastReceiver {
	private QCP_SharedPreference QCP_sharedPreference;
	private int Manage_Vibration, adhan_sound;
	private int manage_Notification;
	private int NOTIFICATION_ID_RECEIVED;
	private NotificationCompat.Builder notificationBuilder;
	private String time, name;
	private NotificationManager notificationManager;
	private Notification myNotication;
	/**
	 * Read from preferences on each broadcast; the calculation and high-latitude methods default
	 * to 3, the others to 0.
	 */
	private int calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats, daylights_time, devicesize_flag;
	private double timezone, current_timezone;
	private boolean fajar, sunrise, dhur, asar, sunset, magrib, isha;
	/**
	 * prayer_list holds today's computed alarms. prayer_list_cancel holds the saved list to cancel
	 * first, then the newly set alarms to save.
	 */
	private ArrayList<Prayer_Time_Data> prayer_list, prayer_list_cancel;
	private Calendar cal_prayer_time;
	private ArrayList<String> prayerTimes, prayerNames;

	/**
	 * Preference key for the JSON list of scheduled alarms; each entry's current_time is the
	 * request code needed to cancel it later.
	 */
	private final String PENDING_INTENT = "Pending_Intent";
	/**
	 * Every scheduled prayer gets this same notify id, so a new prayer notification replaces one
	 * still shown from an earlier prayer.
	 */
	private int APP_ID = 10001;
	/**
	 * Starts false and becomes true only when the alarm's prayer name matches one whose alert
	 * switch is on.
	 */
	private boolean sound_play_flag = false;

	@Override
	public void onReceive(final Context context, Intent intentData) {
		QCP_sharedPreference = QCP_SharedPreference.getInstance(context);
		notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		Manage_Vibration = QCP_sharedPreference.getInt("Manage_Vibration", 0);
		adhan_sound = QCP_sharedPreference.getInt("Adhan_sound", 0);
		manage_Notification = QCP_sharedPreference.getInt("manage_Notification", 0);

		devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
		calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
		juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
		adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
		time_Formats = QCP_sharedPreference.getInt("time_Formats", 0);
		daylights_time = QCP_sharedPreference.getInt("daylights_time",	0);

		name = intentData.getStringExtra(QCP_Constant_Data.NAME);
		time = intentData.getStringExtra(QCP_Constant_Data.TIME);
		// The coordinates go into shared static fields read by azan_time_onstart; Makka's
		// coordinates are used when none are stored.
		QCP_Constant_Data.dbl_value_Latitude = QCP_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
		QCP_Constant_Data.dbl_value_Longitude = QCP_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
		// "1000" marks that no time zone is stored; azan_time_onstart then replaces it with the
		// computed zone.
		String str_timezone = QCP_sharedPreference.getString("KEY_time_zone", "1000");
		current_timezone = Double.parseDouble(str_timezone);

		// Until the user changes them, the Fajr, Dhuhr, Asr, Sunset and Isha alerts are on and the
		// Sunrise and Maghrib alerts are off.
		fajar = QCP_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
		sunrise = QCP_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
		dhur = QCP_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
		asar = QCP_sharedPreference.getBoolean("KEY_Alarm_asar", true);
		sunset = QCP_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
		magrib = QCP_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
		isha = QCP_sharedPreference.getBoolean("KEY_Alarm_isha", true);

		// The NAME extra must be present, since equalsIgnoreCase is called on it. Matching ignores
		// case, and a name outside these seven leaves the flag false.
		if (name.equalsIgnoreCase("Fajr")) {
			if (fajar) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Sunrise")) {
			if (sunrise) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Dhuhr")) {
			if (dhur) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Asr")) {
			if (asar) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Sunset")) {
			if (sunset) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Maghrib")) {
			if (magrib) {
				sound_play_flag = true;
			}
		} else if (name.equalsIgnoreCase("Isha")) {
			if (isha) {
				sound_play_flag = true;
			}
		}

		// Rescheduling runs on every alarm, whatever the alert style, including style 2, where
		// nothing is shown.
		azan_time_onstart(context);

		// manage_Notification picks the alert style. 0 opens the popup activity only when
		// sound_play_flag is set. 1 posts a notification in every case, with the sound chosen by
		// the flag. 2 shows nothing.
		if (manage_Notification == 0) {
			if (sound_play_flag) {
				try {
					Intent plug_contentIntent = new Intent(context,	RTQ_Popus_window_Alarm.class);
					// Starting an activity from a receiver's context needs NEW_TASK; any failure
					// to start it is swallowed.
					plug_contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					plug_contentIntent.putExtra(QCP_Constant_Data.NAME, name);
					plug_contentIntent.putExtra(QCP_Constant_Data.TIME, time);
					plug_contentIntent.putExtra(QCP_Constant_Data.Sound_Play, sound_play_flag);
					context.startActivity(plug_contentIntent);
				} catch (Exception e) {
				}
			}
		} else if (manage_Notification == 1) {

			Log.e("name", name);
			Log.e("time", time);
			// The notify id comes from the alarm's INDEX extra, or 0 when it is absent; alarms
			// scheduled below carry APP_ID.
			NOTIFICATION_ID_RECEIVED = intentData.getIntExtra(QCP_Constant_Data.INDEX, 0);
			sendNotification(context, name, time,NOTIFICATION_ID_RECEIVED, sound_play_flag);

		} else if (manage_Notification == 2) {

		}

		try {
			// 62000 ms is just over a minute after the alarm. The widgets are then told to redraw
			// by a one-shot alarm, which does not depend on this process staying alive.
			schedule_Widget_Update(context, RTQ_Horizontal_Widget.class, 62000);
			schedule_Widget_Update(context, RTQ_Vertical_Widget.class, 62000);

		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

	}

	/**
	 * Sends ACTION_APPWIDGET_UPDATE with the ids of every placed widget of widget_class, delay ms
	 * from now, by a one-shot alarm. When none are placed, the array is empty.
	 */
	private void schedule_Widget_Update(Context context, Class<?> widget_class, long delay) {
		// The component differs for each widget class, so the two calls with request code 0 get
		// separate PendingIntents. A repeat call for the same class replaces the extras
		// (FLAG_UPDATE_CURRENT) and also the pending alarm.
		Intent intent = new Intent(context, widget_class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, widget_class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the update fires at the first wake after the time has
		// passed.
		alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
	}

	private void sendNotification(Context context, String name, String time, int NOTIFICATION_ID, boolean sound_play_flag) {
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// A tap opens the main screen in a fresh task, clearing any existing one.
		Intent notificationIntent = new Intent(context,	MainActivity_new.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		long currentTimeMillis = System.currentTimeMillis();
		int intRequestID = (int) currentTimeMillis;

		// The request code is the notify id, and FLAG_ONE_SHOT lets the tap intent be sent only
		// once.
		PendingIntent pending_intent = PendingIntent.getActivity(context,
				NOTIFICATION_ID, notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);

		notificationBuilder = new NotificationCompat.Builder(context);

		// setOnlyAlertOnce stops a re-post with the same id from sounding again while the
		// notification is still shown.
		notificationBuilder
				.setSmallIcon(R.drawable.icon_notify)
				.setContentTitle(
					context.getString(R.string.app_name))
				.setContentText(
						name + " " + time)
				.setAutoCancel(true).setPriority(Notification.PRIORITY_MAX)
				.setOnlyAlertOnce(true)
				.setLargeIcon(BitmapFactory.decodeResource(

				context.getResources(), R.drawable.icon))
				.setContentIntent(pending_intent);

		// adhan_sound 1 picks the azan track; 0 and any other value keep notification_sound from
		// this first assignment.
		Uri azan_notify_uri = Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + R.raw.notification_sound);;
		if (adhan_sound == 0) {
			azan_notify_uri = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.notification_sound);
		} else if (adhan_sound == 1) {
			azan_notify_uri = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.azan);
		}

		// Vibration is set the same way in both branches. 0 gives the pattern {0}, a zero delay
		// with no vibrate segment, so nothing vibrates. 1 uses the system default pattern, and
		// other values set nothing. Only the sound differs: the chosen track when the prayer's
		// switch is on, else the system notification sound.
		if (sound_play_flag) {
			if (Manage_Vibration == 0) {
				notificationBuilder.setVibrate(new long[] { 0 });
			} else if (Manage_Vibration == 1) {
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
			notificationBuilder.setSound(azan_notify_uri);
		} else {
			if (Manage_Vibration == 0) {
				notificationBuilder.setVibrate(new long[] { 0 });
			} else if (Manage_Vibration == 1) {
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
			notificationBuilder.setSound(defaultSoundUri);
		}
		// This placeholder is always replaced below: build() on API 16 and up, getNotification()
		// before that.
		myNotication = new Notification(R.drawable.icon, "",
				System.currentTimeMillis());

		if (Build.VERSION.SDK_INT >= 16) {
			myNotication = notificationBuilder.build();
		} else {
			myNotication = notificationBuilder.getNotification();
		}
		if (myNotication != null) {
			notificationManager.notify(NOTIFICATION_ID, myNotication);
		}
	}

	/**
	 * Recomputes today's times from the stored location and method settings, then replaces the
	 * alarms saved from the last run with new daily ones. Any exception, from parsing, Gson or the
	 * alarm service, is logged and ends the run, leaving cancelled or newly set alarms as they are
	 * at that point.
	 */
	public void azan_time_onstart(Context context) {
		try {
			Log.d("dbl_value_Longitude", ""
					+ QCP_Constant_Data.dbl_value_Longitude);
			Log.d("dbl_value_Latitude", ""
					+ QCP_Constant_Data.dbl_value_Latitude);
			PrayTime prayers = new PrayTime();
			double getBaseTimeZone = prayers.getBaseTimeZone();
			Log.e("getBaseTimeZone", getBaseTimeZone + "");
			double detectDaylightSaving = prayers.detectDaylightSaving();
			Log.e("detectDaylightSaving", detectDaylightSaving + "");
			// A positive daylight-saving value is treated as milliseconds and converted to hours.
			// The daylight setting's hours (-1, 0 or +1) are then added.
			if (detectDaylightSaving > 0.0) {
				String detectDaylight = QCP_Constant_Data
						.getHoursFromMillis((long) detectDaylightSaving);
				// A zero or negative detected value goes to the else branch and is added as it is.
				// For example, a base of 3.0, a detection of 0 and a daylight setting worth 0
				// hours give 3.0.
				timezone = getBaseTimeZone
						+ Double.parseDouble(detectDaylight)+QCP_Constant_Data.getDaylightHours(daylights_time);
			} else {
				timezone = getBaseTimeZone + detectDaylightSaving+QCP_Constant_Data.getDaylightHours(daylights_time);
			}

			// With no stored zone, the computed zone takes its place.
			if (current_timezone == 1000.0) {
				current_timezone = timezone;
			}
			Log.e("timezone", current_timezone + "");

			// When this flag is set, the computed zone is used; otherwise the stored zone is used,
			// or the computed one if none is stored.
			boolean is_update = QCP_sharedPreference
					.getBoolean("Is_updated_settings");

			// Time Format

			prayers.setTimeFormat(0);

			/***** Adjusting Methods for Higher Latitudes *****/
			if (adjusting_Methods == 0) {
				// Values 0 to 3 pass through unchanged, and other values leave PrayTime's own
				// setting. The same holds below for the Asr choice (0 to 1) and the calculation
				// method (0 to 7).
				prayers.setAdjustHighLats(0);
			} else if (adjusting_Methods == 1) {
				prayers.setAdjustHighLats(1);
			} else if (adjusting_Methods == 2) {
				prayers.setAdjustHighLats(2);
			} else if (adjusting_Methods == 3) {
				prayers.setAdjustHighLats(3);
			}
			/***** Juristic Method for Asr *****/

			if (juristic_Methods == 0) {
				prayers.setAsrJuristic(0);
			} else if (juristic_Methods == 1) {
				prayers.setAsrJuristic(1);
			}

			/***** Time Calculation Method *****/
			if (calculation_Methods == 0) {

				prayers.setCalcMethod(0);

			} else if (calculation_Methods == 1) {

				prayers.setCalcMethod(1);

			} else if (calculation_Methods == 2) {

				prayers.setCalcMethod(2);

			} else if (calculation_Methods == 3) {

				prayers.setCalcMethod(3);

			} else if (calculation_Methods == 4) {

				prayers.setCalcMethod(4);

			} else if (calculation_Methods == 5) {

				prayers.setCalcMethod(5);

			} else if (calculation_Methods == 6) {

				prayers.setCalcMethod(6);

			} else if (calculation_Methods == 7) {

				prayers.setCalcMethod(7);

			}

			// Seven zero offsets leave every computed time unadjusted.
			prayers.tune(new int[] { 0, 0, 0, 0, 0, 0, 0 });

			Date date = new Date();

			// The times are for today's date in the device's calendar.
			cal_prayer_time = Calendar.getInstance();
			if (is_update) {
				prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
						QCP_Constant_Data.dbl_value_Latitude,
						QCP_Constant_Data.dbl_value_Longitude, timezone);

				prayerNames = prayers.getTimeNames();

			} else {
				prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
						QCP_Constant_Data.dbl_value_Latitude,
						QCP_Constant_Data.dbl_value_Longitude, current_timezone);
				prayerNames = prayers.getTimeNames();
			}
			// An empty result leaves all earlier alarms in place.
			if(prayerTimes.size()>0){
				int notify_id = APP_ID;
				Prayer_Time_Data pryer_data = null;

				prayer_list = new ArrayList<Prayer_Time_Data>();
				for (int i = 0; i < prayerTimes.size(); i++) {
					// Sunrise and Sunset are skipped, so they get no alarms from here. Names are
					// looked up by the same index, so the list of names must be at least as long
					// as the list of times.
					if (!prayerNames.get(i).equalsIgnoreCase("Sunrise") && !prayerNames.get(i).equalsIgnoreCase("Sunset")) {
						pryer_data = new Prayer_Time_Data();
						pryer_data.setId(i);
						pryer_data.setPrayer_name(prayerNames.get(i));
						pryer_data.setPrayer_time(prayerTimes.get(i));
						String str_prayer = prayerTimes.get(i);
						// Each time must be an integer hour, a colon and an integer minute;
						// "13:05" gives today at 13:05:00.000. A non-numeric part throws, and the
						// catch below ends the run before any alarm is cancelled.
						String[] strdata = str_prayer.split(":");
						Calendar cal_prayer = Calendar.getInstance();
						cal_prayer.set(Calendar.HOUR_OF_DAY,Integer.parseInt(strdata[0]));
						cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
						cal_prayer.set(Calendar.SECOND, 0);
						cal_prayer.set(Calendar.MILLISECOND, 0);
						pryer_data.setCal_date(cal_prayer);
						pryer_data.setNotify_id(notify_id);
						prayer_list.add(pryer_data);
					}

				}

				prayer_list_cancel = new ArrayList<Prayer_Time_Data>();

				Gson gson = new Gson();
				String noti_data;
				String data = QCP_sharedPreference.getString(PENDING_INTENT, "");
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// A saved alarm is cancelled by rebuilding a matching PendingIntent with the same
				// receiver component and the saved request code. Extras play no part in
				// PendingIntent matching.
				if (data != null && !TextUtils.isEmpty(data)) {
					Type testType = new TypeToken<ArrayList<Prayer_Time_Data>>() {
					}.getType();

					prayer_list_cancel = gson.fromJson(data, testType);
					for (int index = 0; index < prayer_list_cancel.size(); index++) {
						Intent intent = new Intent(context, RTQ_AlarmReceiver.class);
						intent.putExtra(QCP_Constant_Data.INDEX,prayer_list_cancel.get(index).getNotify_id());
						intent.putExtra(QCP_Constant_Data.NAME, prayer_list_cancel.get(index).getPrayer_name());
						intent.putExtra(QCP_Constant_Data.TIME, prayer_list_cancel.get(index).getPrayer_time());

						PendingIntent pendingIntent = PendingIntent.getBroadcast(context,prayer_list_cancel.get(index).getCurrent_time(), intent, 0);

						alarmMgr.cancel(pendingIntent);
					}
				}

				// Reset so that it collects only the alarms set in this run.
				prayer_list_cancel = new ArrayList<Prayer_Time_Data>();

				for (int i = 0; i < prayer_list.size(); i++) {
					Prayer_Time_Data pra_DATA = new Prayer_Time_Data();
					// offset by the index so each prayer gets its own request code
					int currentTime = (int) System.currentTimeMillis() + i;
					Log.e("currentTime", currentTime + "");
					Intent intent = new Intent(context, RTQ_AlarmReceiver.class);
					intent.putExtra(QCP_Constant_Data.INDEX, prayer_list.get(i).getNotify_id());
					intent.putExtra(QCP_Constant_Data.NAME, prayer_list.get(i).getPrayer_name());
					intent.putExtra(QCP_Constant_Data.TIME, prayer_list.get(i).getPrayer_time());
					pra_DATA.setId(prayer_list.get(i).getId());
					pra_DATA.setNotify_id(prayer_list.get(i).getNotify_id());
					pra_DATA.setPrayer_name(prayer_list.get(i).getPrayer_name());
					pra_DATA.setPrayer_time(prayer_list.get(i).getPrayer_time());
					pra_DATA.setCal_date(prayer_list.get(i).getCal_date());
					// Saving this request code lets the next run cancel the alarm.
					pra_DATA.setCurrent_time(currentTime);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, currentTime, intent, 0);
					// At 14:00, a 13:05 time has passed and moves to 13:05 tomorrow, while 18:30
					// still fires today. The Calendar is changed in place, so prayer_list and the
					// saved entry both hold the shifted date.
					if (prayer_list.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
						Calendar cal_next_date = prayer_list.get(i).getCal_date();
						cal_next_date.add(Calendar.DATE, 1);
						Log.e("cal_next_date.getTime()",cal_next_date.getTime() + "");
						pra_DATA.setCal_date(cal_next_date);
						// The interval 1000*60*60*24 is 86,400,000 ms, one day, so the alarm
						// repeats at the same clock time until the next run cancels it.
						alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,cal_next_date.getTimeInMillis(),(1000 * 60 * 60 * 24), pendingIntent);
					} else {
						Log.e("getTime()", prayer_list.get(i).getCal_date().getTime() + "");
						alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,prayer_list.get(i).getCal_date().getTimeInMillis(),(1000 * 60 * 60 * 24), pendingIntent);

					}

					prayer_list_cancel.add(pra_DATA);
				}

				// The new list is saved only after every alarm is set, replacing the previous
				// list.
				noti_data = gson.toJson(prayer_list_cancel);
				QCP_sharedPreference.putString(PENDING_INTENT, noti_data);
			}
		} catch (Exception e) {
			Log.e("azan_time_onstart", e.toString() + "");
		}
	}
}
