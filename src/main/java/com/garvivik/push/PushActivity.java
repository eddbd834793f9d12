/*
 * A started service that checks the local clock once a minute and, when hjsgwelcom reports the app
 * is not running, posts one of two notifications: a warm reminder at fixed hours, or a login
 * reminder after days without a login. startPushService saves the login time in the "garvivikData"
 * preferences and then starts the service. The runnable reposts itself every 60000 ms until
 * isActive is false. The last warm-push hour is kept in those preferences, while the
 * login-reminder counters live only in fields.
 */
package com.garvivik.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;

import com.android.hjsanguo.hjsgwelcom;
import com.android.hjsanguo.smjiaowmj.R;

public class PushActivity extends Service{
	/**
	 * Set false once four login reminders have been sent and seven days have passed since login;
	 * the next tick then calls stopSelf and posts no further check.
	 */
	boolean isActive = false;
	Handler handler = null;
	/**
	 * Counts the login reminders sent by this service instance; each one adds a day to the wait,
	 * so the first needs 3 days since login and the second needs 4.
	 */
	int pushDayTipNum = 0;
	/**
	 * Day of the month of the last login reminder, so at most one reminder fires per day.
	 */
	int pushDayTipDate = 0;
	/**
	 * Year, month, day and hour of the last warm push, loaded in onCreate and written by
	 * savePushTime; month follows Time.month, which starts at 0.
	 */
	int pushYearNum = 0;
	int pushMonthNum = 0;
	int pushDateNum = 0;
	int pushHourNum = 0;
	
	
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
    public void onCreate() {
    	isActive = true;
        super.onCreate();
        if(handler == null)
        handler = new Handler();
        if(handler != null){
        	handler.postDelayed(runnable, 60000);
        }
        SharedPreferences preference = getSharedPreferences("garvivikData", Context.MODE_PRIVATE);
        
        pushYearNum = preference.getInt("pushYearNum", 0);
        pushMonthNum = preference.getInt("pushMonthNum", 0);
        pushDateNum = preference.getInt("pushDateNum", 0);
        pushHourNum = preference.getInt("pushHourNum", 0);
    }
    
    @Override
    public void onStart(Intent intent,int startId) {   
    	super.onStart(intent, startId);   
    	if(handler != null){
    		// A start while the service runs replaces the pending check, so checks never multiply.
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 60000);
    	}
    }
    Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
        	if(isActive == false){
        		stopSelf();
        	} else  {
	        	Time t = new Time();
	        	t.setToNow();
	        	int year=t.year;
	        	int month=t.month;
	        	int date=t.monthDay;
	        	int hour=t.hour;
	        	int minute = t.minute;
	        	Long timeSinceLogin = 0L;
	        	
	        	SharedPreferences preference = getSharedPreferences("garvivikData", Context.MODE_PRIVATE);
		        Long lastLoginTime = 0L;
		        if(preference != null){
		        	lastLoginTime = preference.getLong("LOGINTIME", 0);
		        }
		        // A missing LOGINTIME reads as 0 and leaves timeSinceLogin at 0, which turns off the
		        // login reminder.
		        if(lastLoginTime > 0){
		        	timeSinceLogin = t.toMillis(true) - lastLoginTime;
		        }
		        // Both settings default to 1 when absent. A WARMPUSHTIPSTYPE other than 1 or 2
		        // sends no warm push, and any DAYLOGINPUSHTIPSTYPE but 1 turns off the login
		        // reminder.
		        int warmPushType = preference.getInt("WARMPUSHTIPSTYPE", 1);
		        int dayLoginPushType = preference.getInt("DAYLOGINPUSHTIPSTYPE", 1);
		        if(warmPushType == 1){
		        	// A warm push needs the stored hour to differ from now and the hour to be 9,
		        	// 12, 18 or 22, so at most one fires per clock hour. For example, at 12:00 it
		        	// fires and stores 12, so the checks from 12:01 to 12:59 are skipped; at 13:00
		        	// the first test passes but the second fails.
		        	if(pushYearNum != year || pushMonthNum != month || pushDateNum != date || pushHourNum != hour){
		        		if(hour == 9 || hour == 12 || hour == 18 || hour == 22){
		        			pushYearNum = year;
		        	        pushMonthNum = month;
		        	        pushDateNum = date;
		        	        pushHourNum = hour;
		        	        // The hour is saved before pushWarmType checks whether the app is
		        	        // running, so the hour counts as used even when no notification is
		        	        // shown.
		        	        savePushTime();
		        			pushWarmType();
		        		}
		        	}
		        } else if(warmPushType == 2){
		        	if(pushYearNum != year || pushMonthNum != month || pushDateNum != date || pushHourNum != hour){
		        		// Type 2 keeps only the midday and evening hours, 12 and 18.
		        		if(hour == 12 || hour == 18){
		        			pushYearNum = year;
		        	        pushMonthNum = month;
		        	        pushDateNum = date;
		        	        pushHourNum = hour;
		        	        savePushTime();
		        			pushWarmType();
		        		}
		        	}
		        }
		        if(dayLoginPushType == 1){
		        	// 86400000 ms is one day; with pushDayTipNum at 1, for example, the check
		        	// needs 4 × 86400000 = 345600000 ms since login.
		        	if(timeSinceLogin > 0 && timeSinceLogin >= 86400000 * (pushDayTipNum + 3)){
		        		if(pushDayTipNum >= 4)
		        		isActive = false;
		        		// Fires once a day, in the 12:30–12:59 window.
		        		if(hour == 12 && minute >= 30 && pushDayTipDate != date){
		        			pushDayTipNum++;
		        			pushDayTipDate = date;
		        			pushDayType();
		                 } 
		        	}
		        }
	            // The check is reposted only in the active branch, so a tick that sees isActive
	            // false ends the chain of checks.
	            handler.postDelayed(this, 60000); 
        	}
        }   
    };  
    //未登录提醒推送
    public void pushDayType() {
 		// Posts only when hjsgwelcom.getAppIsRunning() is 0 or less. Both reminder types use
 		// notification id 0, so a new one replaces whichever of the two is still shown.
 		if(hjsgwelcom.getAppIsRunning() <= 0){
 			String ns = Context.NOTIFICATION_SERVICE;  
 	        NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);  
 	        int icon = R.drawable.icon_push;  
 	        CharSequence tickerText = getString(R.string.push_text_Daylogincontent);  
 	   
 	        long when = System.currentTimeMillis();  
 	  
 	        Notification notification = new Notification();  
 	        notification.icon = icon;  
 	        notification.tickerText = tickerText;  
 	        notification.when = when;  
 	  
 	        notification.flags = notification.flags |Notification.FLAG_AUTO_CANCEL; 
 	        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;  
 	   
 	        Context context = getApplicationContext();  
 	        CharSequence contentTitle = getString(R.string.push_text_Daylogintitle);  
 	        CharSequence contentText = getString(R.string.push_text_Daylogincontent);  
 	        Intent notificationIntent = new Intent(this, hjsgwelcom.class);  
 	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
 	  
 	        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);  
 	 
 	        mNotificationManager.notify(0, notification);  
 		}
 	}
    //温暖推送
    public void pushWarmType() {
 		if(hjsgwelcom.getAppIsRunning() <= 0){
 			String ns = Context.NOTIFICATION_SERVICE;  
 	        NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);  
 	        int icon = R.drawable.icon_push;  
 	        CharSequence tickerText = getString(R.string.push_text_Warmcontent);  
 	   
 	        long when = System.currentTimeMillis();  
 	  
 	        Notification notification = new Notification();  
 	        notification.icon = icon;  
 	        notification.tickerText = tickerText;  
 	        notification.when = when;  
 	  
 	        notification.flags = notification.flags |Notification.FLAG_AUTO_CANCEL; 
 	        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;  
 	   
 	        Context context = getApplicationContext();  
 	        CharSequence contentTitle = getString(R.string.push_text_Warmtitle);  
 	        CharSequence contentText = getString(R.string.push_text_Warmcontent);  
 	        Intent notificationIntent = new Intent(this, hjsgwelcom.class);  
 	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
 	  
 	        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);  
 	 
 	        mNotificationManager.notify(0, notification);  
 		}
 	}
    
    public void savePushTime(){
		SharedPreferences preference = getSharedPreferences("garvivikData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("pushYearNum", pushYearNum);
		editor.putInt("pushMonthNum", pushMonthNum);
		editor.putInt("pushDateNum", pushDateNum);
		editor.putInt("pushHourNum", pushHourNum);
		editor.commit();
    }
    /**
     * Stores the current time in milliseconds as LOGINTIME, the point from which the login
     * reminder counts days; commit writes the value before returning.
     */
    public static void saveLoginTime(Context ctx){
    	Time t = new Time();
    	t.setToNow();
    	Long tmpData = t.toMillis(true);
    	SharedPreferences preference = ctx.getSharedPreferences("garvivikData", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preference.edit();
    	editor.putLong("LOGINTIME", tmpData);
    	editor.commit();
	}
    
    /**
     * LOGINTIME is refreshed before startService, so a service that is already running measures
     * from this login on its next tick, while its pushDayTipNum keeps its count.
     */
    public static void startPushService(Context ctx){
    	saveLoginTime(ctx);
    	Intent intent = new Intent();
    	intent.setClass(ctx, PushActivity.class);
    	ctx.startService(intent);
    	
    }
	
	
}
