package Com.weldano.minit.component.receiver;

import Com.weldano.minit.component.receiver.util.SmsReceiverUtil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SmsReceiver starts this service for the last SMS group of a broadcast. It runs the keyword
 * search off the main thread and then stops itself.
 */
public class BackgroundConnectionService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onStart(final Intent intent, int startId) {
		super.onStart(intent, startId);

		// SmsReceiver 가 넘긴 SMS 정보를 별도 스레드에서 처리한 뒤 서비스를 종료한다.
		new Thread(new Runnable() {
			public void run() {
				String messageBuilder = intent.getStringExtra("messageBuilder");
				// -1 marks a missing timestamp, the same "none" value that SmsReceiver uses.
				long timeStamp = intent.getLongExtra("timeStamp", -1);
				String messageBuilderAddr = intent.getStringExtra("messageBuilderAddr");
				
				SmsReceiverUtil sru = new SmsReceiverUtil(BackgroundConnectionService.this); // BackgroundConnectionService extends Service
				sru.searchKeyword(messageBuilder, timeStamp, messageBuilderAddr);
				
				// Stops the service once the search returns, so it does not stay running after the
				// work is done.
				stopSelf();
			}
		}).start();
	}
}
