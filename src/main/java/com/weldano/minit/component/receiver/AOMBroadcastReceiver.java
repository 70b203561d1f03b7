package Com.weldano.minit.component.receiver;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.util.List;

/**
 * Handles the AOM actions for registration, incoming message, service available and availability
 * status. Each branch matches the exact action string.
 */
public class AOMBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = AOMBroadcastReceiver.class.getSimpleName();
	
	public AOMBroadcastReceiver() {
		
	}
	
	public void onReceive(Context context, Intent intent) {
		TLog.d(TAG, ">> onReceive()");
		
		TLog.d(TAG, ">> AOMBroadcastReceiver");
		TData mData = Utils.getGlobalData(context);
		// 수신 처리
		if (intent.getAction().equals("com.skt.aom.intent.receive.REGISTRATION")) {
			TLog.d(TAG, "action :: %s" + intent.getAction());
			String log = "\r\nREGISTRATION ==========";
			
			byte[] token = intent.getByteArrayExtra("token");
			String m_token = null;
			String unregister = intent.getStringExtra("unregister");
			String error = intent.getStringExtra("error");
			if (token != null) {
				log += "\r\ntoken: ";
				int size = token.length;
				String value = "";
				m_token = "";
				for (int i = 0; i < size; i++) {
					// The mask keeps negative bytes from sign-extending when widened to int.
					// Without it, byte -1 would print as FFFFFFFF. For example, bytes 0x0A and
					// 0xFF give m_token "0AFF" and log value "0A FF ".
					String v = String.format("%02X", token[i] & 0x000000FF); 
					value += v + " ";
					m_token += v;
				}
				log += value;
				TLog.d(TAG, ">> m_token :: " + m_token);
			}
			if (unregister != null) {
				log += "\r\nunregister: " + unregister;
			}
			if (error != null) {
				log += "\r\nerror: " + error;
			}
			
			// A token is stored only when its hex form is longer than 8 characters (more than 4
			// bytes). The preference is written only when the token differs from the saved
			// A_TOKEN.
			if (m_token != null && m_token.length() > 8) {
				TLog.d(TAG, ">> requestModifyPushToken()");
				String a_curToken = mData.prefGetString("A_TOKEN", "");
				if (a_curToken.equals(m_token)) {
					TLog.d(TAG, ">> token is same! not request!");
				} else {
					mData.prefPutString("A_TOKEN", m_token);
				}
			}
			
		} else if (intent.getAction().equals("com.skt.aom.intent.receive.MESSAGE")) {
			TLog.d(TAG, "++ %scom.skt.aom.intent.receive.MESSAGE");
			TLog.d(TAG, "action :: " + intent.getAction());
			intent.getCharExtra("type", '\0');
			byte[] message = intent.getByteArrayExtra("message");
			boolean needAck = intent.getBooleanExtra("needAck", true);
			int transactionId = intent.getIntExtra("transactionId", 0);
			
			NotificationManager noti = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			
			// The notification reopens an activity in this package through the same action,
			// carrying the received extras. With request code 0 and FLAG_UPDATE_CURRENT, each new
			// message replaces the extras of the earlier pending intent.
			Intent notiIntent = new Intent(intent.getAction());
			notiIntent.setPackage(context.getPackageName());
			notiIntent.putExtras(intent);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notiIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			try {
				Notification notif = null;
				notif = new Notification.Builder(context).
						setContentTitle("[모바일 T world]").
						setAutoCancel(true).
						setContentText("AOM 수신성공").
						setSmallIcon(R.drawable.icon).
						setContentIntent(contentIntent).build();
				// The id is fixed at 0, so each message replaces the previous notification instead
				// of adding another one.
				noti.notify(0, notif);
				
				
			} catch (Exception e) {
				// If the platform builder throws, the compat builder posts the same title and text
				// without a content intent.
				builder.setSmallIcon(R.drawable.icon);
				builder.setContentTitle("[모바일 T world]");
				builder.setContentText("AOM 수신성공");
				builder.setAutoCancel(true);
				noti.notify(0, builder.build());
			}
			
			String strMessage = "";
			if (message != null) {
				// The bytes are decoded with the platform default charset.
				strMessage = new String(message);
			}
			TLog.d(TAG, "++ message :: " + strMessage);
			
			// needAck defaults to true when the extra is absent, so an ACK carrying the received
			// transactionId is sent unless the sender opts out.
			if (needAck) {
				try {
					Intent aomIntent = new Intent("com.skt.aom.intent.send.ACK");
					aomIntent.putExtra("appId", "YOUR_AOM_APP_ID");
					aomIntent.putExtra("transactionId", transactionId);
					context.startService(aomIntent);
				} catch (Exception e) {
					TLog.d(TAG, e.toString());
					
				}
			}
			
			try {
				Toast.makeText(context, "AOM을 수신하였음", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				TLog.d(TAG, e.toString());
			}
			
		} else if (intent.getAction().equals("com.skt.aom.intent.receive.SERVICE_AVAILABLE")) {
			TLog.d(TAG, "action :: " + intent.getAction());
			String log = "\r\nAOMC is Available now! =====";
			TLog.d(TAG, ">> log :: " + log);
			try {
				Intent aomIntent = new Intent("com.skt.aom.intent.send.REGISTER");
				aomIntent.putExtra("appId", "YOUR_AOM_APP_ID");
				aomIntent.putExtra("package", "Com.weldano.minit");
				aomIntent.putExtra("needSAEvent", true);
				
				// AOM 서비스가 존재할 때만 등록을 요청한다.
				PackageManager packageManager = context.getPackageManager();
				// Registration is requested only when some service resolves the REGISTER action.
				// An empty list skips startService.
				List<ResolveInfo> list1 = packageManager.queryIntentServices(aomIntent, 0);
				if (list1.size() > 0) {
					context.startService(aomIntent);
				}
				
			} catch (Exception e) {
				TLog.d(TAG, e.toString());
			}
						
		} else if (intent.getAction().equals("com.skt.aom.intent.receive.SERVICE_AVAILABILITY")) {
			TLog.d(TAG, "action :: " + intent.getAction());
			String log = "\r\nSERVICE AVAILABILITY ========";
			// status is only logged. It reads 0 when the extra is missing.
			log += "\r\n" + Integer.toString(intent.getIntExtra("status", 0));
			TLog.d(TAG, ">> log :: " + log);
			
		}
		
	}
}
