package Com.weldano.minit.component.receiver;

import Com.weldano.minit.component.receiver.util.SmsReceiverUtil;
import Com.weldano.minit.util.TLog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Groups the pieces of one broadcast by receive time and hands each group to
 * SmsReceiverUtil.searchKeyword.
 */
public class SmsReceiver extends BroadcastReceiver {
	// Intent Action : SMS 수신
	static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	static final String logTag = "SmsReceiver";

	public void onReceive(final Context context, final Intent intent) {
		// intent 내 BroadCast 를 수신하였는지 확인한다.
		if (intent.getAction().equals(ACTION)) {
			// intent 내  extra 데이터까지 확인한다.
			Bundle bundle = intent.getExtras();

			// intent 내  extra 데이터가 있다면 진행한다.
			if (bundle != null) {
				// SMS 메세지와 발신인을 StringBuilder 를 이용해 누적한다.
				StringBuilder messageBuilder = new StringBuilder();
				StringBuilder messageBuilderAddr = new StringBuilder();
				
				// 현재 누적 중인 SMS 의 수신 시각 (-1: 없음)
				long timeStamp = -1;
				
				// 긴 SMS 는 여러 조각으로 나뉘어 수신되므로, 수신 시각이 같은 조각을 누적한다.
				
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				// If the broadcast carries no pdus, nothing is processed.
				if (pdusObj != null) {
									
					SmsMessage[] msgs = new SmsMessage[pdusObj.length];
					if (msgs != null) {
						// 전체 메세지 갯수 만큼 반복한다.
						for (int i = 0; i < pdusObj.length; i++) {
							// 실제 SMS 메세지를 생성한다.
							msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

							TLog.d(logTag, "NEW SMS " + i + "th");
							TLog.d(logTag, "DisplayOriginatingAddress : " + msgs[i].getDisplayOriginatingAddress());
							TLog.d(logTag, "DisplayMessageBody : " + msgs[i].getDisplayMessageBody());
							TLog.d(logTag, "EmailBody : " + msgs[i].getEmailBody());
							TLog.d(logTag, "EmailFrom : " + msgs[i].getEmailFrom());
							TLog.d(logTag, "OriginatingAddress : " + msgs[i].getOriginatingAddress());
							TLog.d(logTag, "MessageBody : " + msgs[i].getMessageBody());
							TLog.d(logTag, "ServiceCenterAddress : " + msgs[i].getServiceCenterAddress());
							TLog.d(logTag, "TimestampMillis : " + msgs[i].getTimestampMillis());

							// 수신 시각에 의해 누적 여부를 판단한다.
							if (timeStamp == msgs[i].getTimestampMillis()) {
								// yes : StringBuilder 에  누적한다.
								messageBuilder.append(msgs[i].getMessageBody());
								// Same timestamp as the open group: this piece belongs to the same
								// long SMS. For example, two pieces both at T are joined into one
								// body.
								messageBuilderAddr.append(msgs[i].getDisplayOriginatingAddress());
							} else if (timeStamp == -1) {
								// 기준 시각이 없으면 SMS 수신시각 저장한다.
								timeStamp = msgs[i].getTimestampMillis();
								// StringBuilder 에  누적한다.
								messageBuilder.append(msgs[i].getMessageBody());
								// The first piece, or the first piece after a hand-off, opens a
								// new group at its own timestamp.
								messageBuilderAddr.append(msgs[i].getDisplayOriginatingAddress());
							} else {
								// no : SmsReceiverUtil 클래스로 정보를 전달 SMS 처리를 요청한다.
								messageBuilderAddr.append(msgs[i].getDisplayOriginatingAddress());
								// A different timestamp closes the group. It is searched
								// synchronously on the receiver thread, and timeStamp goes back to
								// -1.
								new SmsReceiverUtil(context).searchKeyword(messageBuilder.toString(), timeStamp, messageBuilderAddr.toString());
								// 기준 시각을 초기화한다.
								timeStamp = -1;
							}
						}

						// SMS 처리를 요청한다.
						if (timeStamp != -1) {
							// 현재 조사한 SMS 정보를 별도의 Background Service 에 전달하고, 
							// 그 Service에서 SmsReceiverUtil 의 searchKeyword 메서드를 이용해  SMS 관련 처리를 하도록 한다.
							Intent in = new Intent(context, BackgroundConnectionService.class);
							// The group still open after the loop goes to
							// BackgroundConnectionService. These key names must match the ones
							// that service reads.
							in.putExtra("messageBuilder", messageBuilder.toString());
							in.putExtra("timeStamp", timeStamp);
							in.putExtra("messageBuilderAddr", messageBuilderAddr.toString());
							// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent
							// for the service and replaces its extras with these.
							PendingIntent pi = PendingIntent.getService(
									context, 
									0, 
									in,
									PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
							try {
							    // send() starts the service. A cancelled pending intent is only
							    // logged, and that group is not searched.
							    pi.send();
							} catch (PendingIntent.CanceledException e) {
							    e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
