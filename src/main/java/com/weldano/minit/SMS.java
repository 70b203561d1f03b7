package Com.weldano.minit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weldano.mpomr.data.MPOMRData;

import java.util.ArrayList;

/**
 * Free SMS of the mini screens (the role of SMSActivity): recipients typed or picked in Address,
 * sent through the SMS gateway client Tdata.tdata.mct that ProcSMS set up.
 */
public class SMS extends miniActivity {

	static final int _MAXPHONENUM = 20; // as SMSActivity.MAX_RECEIVE_COUNT
	private static final int GET_ADDRESS = 1;

	EditText to;
	EditText msg;
	TextView cnt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.Noani);
		Tdata.PageCode = 4;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minisms);

		to = (EditText) findViewById(R.id.smsto);
		msg = (EditText) findViewById(R.id.smsmsg);
		cnt = (TextView) findViewById(R.id.smscnt);
		cnt.setText(Tdata.tdata.freeCnt);

		((ImageButton) findViewById(R.id.smsaddress)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SMS.this, Address.class);
				intent.putExtra("nowcnt", numbers().size());
				startActivityForResult(intent, GET_ADDRESS);
			}
		});
		((ImageButton) findViewById(R.id.smssend)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ADDRESS && resultCode == RESULT_OK && data != null) {
			StringBuilder sb = new StringBuilder(to.getText().toString());
			for (String phone : data.getStringArrayExtra("phone")) {
				sb.append(sb.length() > 0 ? "," : "").append(phone);
			}
			to.setText(sb.toString());
		}
	}

	ArrayList<String> numbers() {
		ArrayList<String> list = new ArrayList<String>();
		for (String n : to.getText().toString().split(",")) {
			n = n.replaceAll("[^0-9]", "");
			if (n.length() > 0) {
				list.add(n);
			}
		}
		return list;
	}

	void send() {
		ArrayList<String> numbers = numbers();
		String text = msg.getText().toString();
		if (numbers.isEmpty()) {
			callpop("수신번호를 입력하세요.");
		} else if (numbers.size() > _MAXPHONENUM) {
			callpop("수신번호는 " + _MAXPHONENUM + "개까지 입력하실 수 있습니다.");
		} else if (text.trim().length() == 0) {
			callpop("발송할 메시지가 없습니다.");
		} else {
			MPOMRData request = new MPOMRData();
			request.putStringArrayList("RECV_MDN_LIST", numbers);
			request.putString("CALL_MDN", Tdata.tdata.MIN);
			request.putString("MESSAGE", text);
			request.putString("OC", "SEND_SMS");
			MPOMRData result = Tdata.tdata.mct.integrateCallAPI(request);
			if ("0".equals(result.getString("RC"))) {
				Tdata.tdata.freeCnt = result.getString("FREE_CNT");
				cnt.setText(Tdata.tdata.freeCnt);
				msg.setText("");
			}
			callpop(result.getString("RM"));
		}
	}
}
