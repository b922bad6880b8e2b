/*
 * Turns specific reminder broadcasts into a status-bar notification that opens the game's HyHero
 * activity. Each recognised action sets a title, a text and an id from 1 to 6; unrecognised
 * actions post nothing. The id is the notification id, so a repeat of the same reminder replaces
 * the earlier one. The launch intent is built from this receiver's package name, by class lookup
 * when HHBaseActivity.instance is set and by component name otherwise.
 */
package base.com.zalleren.hyhero.sdkname;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.zalleren.hyhero.Ext2BaseHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SendReceiverBase extends BroadcastReceiver{
	public Cocos2dxActivity cc = null;

	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Boolean is_action = false;
		// Defaults kept by the first two actions, which change only the text.
		CharSequence contentTitle = "Knight Crush";
		CharSequence contentText = "Come to check out the surprise!";
		
		int action_id = 0;
		
		// Calling equals on the constant keeps a null action from throwing.
		if ("com.zalleren.hyhero.action_str_one".equals(action)) {
			Log.e("com.zalleren.hyhero.SendReceiver:",action);
			is_action = true;
			contentText = "Master, food's ready, let's eat!";
			action_id = 1;
		}else if("com.zalleren.hyhero.action_str_two".equals(action)){
			is_action = true;
			contentText = "Master, food's ready, let's eat!";
			action_id = 2;
		}else if("com.zalleren.hyhero.ONE_DAY_TIPS".equals(action)){
			is_action = true;
			contentTitle = "Put the girls in your pocket";
			contentText = "Master, I'm all yours";
			action_id = 3;
		}else if("com.zalleren.hyhero.ONE_WEEK_TIPS".equals(action)){
			is_action = true;
			contentTitle = "Today, have whatever you want";
			contentText = "I'm at your disposal!";			
			action_id = 4;
		}else if("com.zalleren.hyhero.LOTTERY_48H_TIPS".equals(action)){
			is_action = true;
			contentTitle = "Summon Circle recharge complete!";
			contentText = "What can be summoned today?";			
			action_id = 5;
		}else if("com.zalleren.hyhero.FULL_PHYS_TIPS".equals(action)){
			is_action = true;
			contentTitle = "EP recharged!";
			contentText = "Ready for battle！";			
			action_id = 6;
		}
		
		if(is_action){
			Notification notification = new Notification(Ext2BaseHelper.getRIcon(),
					"Knight Crush", System.currentTimeMillis());	
			// Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the system
			// sound, vibration and lights.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 5000;//闪光时间，毫秒

			Intent notificationIntent = null;

			if(HHBaseActivity.instance!=null){
				// For this class the name resolves to base.com.zalleren.hyhero.sdkname.HyHero; a
				// subclass in another package uses its own package.
				String  class_full_name = getClass().getPackage().getName() + ".HyHero";				

				try {
					notificationIntent = new Intent(HHBaseActivity.instance, Class.forName(class_full_name));
				
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					// No notification is posted if that class cannot be loaded.
					return;
				}
				
			}else{
				
				notificationIntent = new Intent(Intent.ACTION_MAIN);
				notificationIntent.setAction(Intent.ACTION_MAIN);
		   
				String pack_name=getClass().getPackage().getName();
		        notificationIntent.setComponent(new ComponentName(
		        		pack_name, pack_name+".HyHero"));
			}
			
			// An existing HyHero instance at the top of the stack is reused rather than started
			// again.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(action_id, notification);
		}
	}	
}
