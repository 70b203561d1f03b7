package Com.weldano.minit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Monthly bill read by ProcMonth: month, total and one row per bill item.
 */
public class byMonth extends miniActivity {

	private int pagecode = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.Noani);
		Tdata.PageCode = pagecode;
		Tdata.subCode = -1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bymonth);

		if (Tdata.tdata == null || "0004".equals(Tdata.tdata.MResultCode)) {
			startActivity(new Intent(getApplicationContext(), tworld.class));
			finish();
			return;
		}
		Tdata.tdata.init(this);
		setMenu();

		((TextView) findViewById(R.id.tvsvcnum)).setText(Tdata.tdata.svcNum);
		if (!"0".equals(Tdata.tdata.MResultCode)) {
			((TextView) findViewById(R.id.texterr)).setText(Tdata.tdata.MResultMsg);
			findViewById(R.id.epage).setVisibility(View.VISIBLE);
			findViewById(R.id.spage).setVisibility(View.INVISIBLE);
			return;
		}
		((TextView) findViewById(R.id.tvmonth)).setText(Tdata.tdata.month);
		((TextView) findViewById(R.id.tvtotal)).setText(Tdata.tdata.totalval);
		LinearLayout dview = (LinearLayout) findViewById(R.id.dview);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (String[] row : Tdata.tdata.Mrsdata) {
			View block = inflater.inflate(R.layout.detailblock, dview, false);
			((TextView) block.findViewById(R.id.dtitle)).setText(row[0]);
			((TextView) block.findViewById(R.id.ddata)).setText(row[1]);
			dview.addView(block);
		}
	}

	private void setMenu() {
		((ImageButton) findViewById(R.id.me1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tworld.goRemain(byMonth.this, false);
			}
		});
		((ImageButton) findViewById(R.id.me2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tworld.goReal(byMonth.this, false);
			}
		});
		((ImageButton) findViewById(R.id.me5)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tworld.goConfiguation(byMonth.this, false);
			}
		});
	}
}
