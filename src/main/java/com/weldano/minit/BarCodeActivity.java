/*
 * Shows a membership card screen with the current service line number, a line picker when more
 * than one line is listed, and either the card (grouped number, scaled barcode, points) or a
 * message panel chosen from an XML reply. onCreate wires the views, then either shows the
 * line-registration prompt for customer grade "M" or calls getCardInfoXML, which fills the shared
 * string fields, followed by membershipCard, which reads them to pick the panel. That fetch must
 * run before the render. Choosing another line in the dialog stores its key in TData and repeats
 * the same grade check, fetch and render. Buttons open CardZoomActivity with the card number, or
 * WebActivity with a portal page that carries the app version and OS type.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.MtwBarcodeUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BarCodeActivity extends BaseActivity {
	private static final String TAG = BarCodeActivity.class.getSimpleName();

	private TextView mTxtServiceNum, mTxtCustomerName;
	private ImageButton btn_select_multi_line;
	private ImageButton btn_zoom, btn_9003, btn_9004, btn_9005;

	TextView txt_point, id_msg, txt_cardnum;
	private ImageView img_barcode;

	private FrameLayout membercard_03, membercard_04;

	/**
	 * Filled only by getCardInfoXML and read by membershipCard and the zoom button; each fetch
	 * resets all six to null first.
	 */
	private String top3_resultCode = null, top3_resultMessage = null,
			dataCode = null, dataMessage = null, ebc_num = null,
			remain_point = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before any content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.membership_card);

		setHeaderTitle((BaseTopTitleView) findViewById(R.id.membership_view_topbar),
				"모바일 멤버십 카드");
		enableFooterbar(true, true);

		getIntent().getExtras();

		mTxtServiceNum = (TextView) findViewById(R.id.mTxtServiceNum1);
		btn_select_multi_line = (ImageButton) findViewById(R.id.btn_select_multi_line1);

		TData tData = TData.getInstance(this);

		mTxtServiceNum.setText(tData.getCurrentLineNumber());

		// 다회선 처리
		String[] arrMultiNumber = tData.getMultiLineNumbers("NUMBER_LIST");
		// Exactly one listed number hides the picker; any other count, including zero, leaves it
		// visible with the listener attached.
		if (arrMultiNumber.length == 1) {
			btn_select_multi_line.setVisibility(View.INVISIBLE);
		} else {
			
			btn_select_multi_line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens only with a network connection, because confirming a new
					// line fetches the card data again.
					if (!Utils.isInternetOn(BarCodeActivity.this)) {
						Utils.alert(
								BarCodeActivity.this,
								getString(R.string.error_network_not_found),
								null);
					} else {
						createDialog(0).show();
					}
				}
			});
		}

		btn_9005 = (ImageButton) findViewById(R.id.btn_9005);
		btn_9005.setOnClickListener(btnListener);

		btn_9004 = (ImageButton) findViewById(R.id.btn_9004);
		btn_9004.setOnClickListener(btnListener);

		btn_9003 = (ImageButton) findViewById(R.id.btn_9003);
		btn_9003.setOnClickListener(btnListener);

		membercard_03 = (FrameLayout) findViewById(R.id.membercard_03);

		btn_zoom = (ImageButton) findViewById(R.id.btn_zoom);
		txt_cardnum = (TextView) findViewById(R.id.txt_cardnum);
		txt_point = (TextView) findViewById(R.id.txt_point);
		img_barcode = (ImageView) findViewById(R.id.img_barcode);
		membercard_04 = (FrameLayout) findViewById(R.id.membercard_04);

		btn_zoom.setOnClickListener(btnListener);

		// 고객 등급이 M이면 회선 등록으로 이동 시킨다.
		if ("M".equals(TData.getInstance(getApplicationContext()).strCustomerGrade)) {
			// Grade "M" skips the card fetch entirely, so the card fields stay null and only the
			// registration prompt is shown.
			code9005();
		} else {
			getCardInfoXML();
			membershipCard();
		}
	}

	/**
	 * Picks one panel from the fetched fields. A null result code or any code other than "0" shows
	 * the message panel with dataMessage. Code "0" with a non-empty dataCode also shows the
	 * message panel, plus the 9003 or 9004 button when dataCode matches. Code "0" with an empty
	 * dataCode shows the card panel.
	 */
	private void membershipCard() {
		TLog.d(TAG, "top3_resultCode:" + top3_resultCode);
		TLog.d(TAG, "dataCode:" + dataCode);

		// Hides every panel and button first, so a re-render after a line switch never leaves the
		// previous panel showing.
		membercard_03.setVisibility(View.INVISIBLE);
		membercard_04.setVisibility(View.INVISIBLE);
		btn_9003.setVisibility(View.INVISIBLE);
		btn_9004.setVisibility(View.INVISIBLE);

		if (top3_resultCode != null) {
			if ("0".equals(top3_resultCode)) {
				if (dataCode != null && !"".equals(dataCode)) {
					// Parsed text may carry layout whitespace, e.g. "\n9003\t" becomes "9003" so
					// the equals checks below match; spaces and carriage returns are kept.
					dataCode = dataCode.replace("\t", "");
					dataCode = dataCode.replace("\n", "");
				}
				if (dataCode != null && !"".equals(dataCode)) {
					if ("9003".equals(dataCode)) {
						membercard_04.setVisibility(View.VISIBLE);
						btn_9003.setVisibility(View.VISIBLE);
						id_msg = (TextView) findViewById(R.id.id_msg);
						id_msg.setText(dataMessage);
					} else if ("9004".equals(dataCode)) {
						membercard_04.setVisibility(View.VISIBLE);
						btn_9004.setVisibility(View.VISIBLE);
						id_msg = (TextView) findViewById(R.id.id_msg);
						id_msg.setText(dataMessage);
					} else {
						membercard_04.setVisibility(View.VISIBLE);
						id_msg = (TextView) findViewById(R.id.id_msg);
						id_msg.setText(dataMessage);
					}
				} else {
					// Only the first 16 characters are shown and encoded, e.g. "1234567890123456"
					// displays as "1234 - 5678 - 9012 - 3456". A shorter or null number leaves the
					// number text and barcode image as they were.
					if (ebc_num != null && ebc_num.length() >= 16) {
						String text = ebc_num.substring(0, 4) + " - "
								+ ebc_num.substring(4, 8) + " - "
								+ ebc_num.substring(8, 12) + " - "
								+ ebc_num.substring(12, 16);
						txt_cardnum.setText(text);

						try {
							makeBarcodeBox(img_barcode, ebc_num);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A null or empty point value is shown as zero points.
					if (remain_point != null && remain_point.length() > 0) {
						txt_point.setText(remain_point + " 점");
					} else {
						txt_point.setText("0 점");
					}
					membercard_03.setVisibility(View.VISIBLE);
				}
			} else {
				membercard_04.setVisibility(View.VISIBLE);
				id_msg = (TextView) findViewById(R.id.id_msg);
				id_msg.setText(dataMessage);
			}
		} else {
			membercard_04.setVisibility(View.VISIBLE);
			id_msg = (TextView) findViewById(R.id.id_msg);
			id_msg.setText(dataMessage);
		}
	}

	/**
	 * Shared by the zoom button and the three action buttons; CLEAR_TOP with SINGLE_TOP reuses a
	 * WebActivity already in the task instead of stacking a new one.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_zoom:
				Intent zoom = new Intent(BarCodeActivity.this,
						CardZoomActivity.class);
				// CardZoomActivity draws nothing when this value is null or shorter than 16
				// characters.
				zoom.putExtra("mbr_card_num16", ebc_num);
				zoom.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(zoom);
				break;
			case R.id.btn_9005: {
				String homepage = "https://portal.operator.example/normal.do?serviceId=SDUMMY0001&viewId=V_MBRS0010&menuId=4,4,1";
				String addURL = "&APP_VER=" + Utils.getVersionName(getApplicationContext()) + "&OS_TYPE=A";
				homepage += addURL;

				Intent maintain = new Intent(BarCodeActivity.this,
						WebActivity.class);
				maintain.putExtra(getString(R.string.ID_EXTRA_URL), homepage);
				maintain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(maintain);
			}
				break;
			// Opens the same page as the 9005 button.
			case R.id.btn_9004: {
				String homepage = "https://portal.operator.example/normal.do?serviceId=SDUMMY0001&viewId=V_MBRS0010&menuId=4,4,1";
				String addURL = "&APP_VER=" + Utils.getVersionName(getApplicationContext()) + "&OS_TYPE=A";
				homepage += addURL;

				Intent maintain = new Intent(BarCodeActivity.this,
						WebActivity.class);
				maintain.putExtra(getString(R.string.ID_EXTRA_URL), homepage);
				maintain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(maintain);
			}
				break;
			// Differs from the 9004 and 9005 pages only in the view id and menu path.
			case R.id.btn_9003: {
				String homepage = "https://portal.operator.example/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&menuId=1,1";
				String addURL = "&APP_VER=" + Utils.getVersionName(getApplicationContext()) + "&OS_TYPE=A";
				homepage += addURL;

				Intent maintain = new Intent(BarCodeActivity.this,
						WebActivity.class);
				maintain.putExtra(getString(R.string.ID_EXTRA_URL), homepage);
				maintain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(maintain);
			}
				break;
			}
		}
	};

	/**
	 * Shows the message panel and the 9004 button without changing the message text.
	 */
	private void code9004() {
		membercard_04.setVisibility(View.VISIBLE);
		btn_9004.setVisibility(View.VISIBLE);
	}

	/**
	 * Registration prompt: shows the message panel with a resource string and reveals the
	 * registration button. That button opens the line-registration page in WebActivity.
	 */
	private void code9005() {
		String stringLineRegRecom = getString(R.string.stringLineRegRecom);
		membercard_04.setVisibility(View.VISIBLE);
		id_msg = (TextView) findViewById(R.id.id_msg);
		id_msg.setText(stringLineRegRecom);

		Button lineRegistrationBtn = (Button) findViewById(R.id.lineRegistrationBtn);
		lineRegistrationBtn.setVisibility(View.VISIBLE);
		lineRegistrationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent maintain = new Intent(BarCodeActivity.this,
						WebActivity.class);

				String addURL = "&APP_VER=" + Utils.getVersionName(BarCodeActivity.this) + "&OS_TYPE=A";
				String homepage = "https://" + "portal.operator.example"
						+ "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1002&domainVer=m2&menuId=1,1";
				homepage += addURL;

				maintain.putExtra(getString(R.string.ID_EXTRA_URL), homepage);
				maintain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(maintain);
			}
		});
	}

	/**
	 * Encodes the number with MtwBarcodeUtil and scales it to 55% of display width and 10% of
	 * display height, e.g. a 1080x1920 display gives 594x192. On failure the trace is printed and
	 * the image is left unchanged.
	 */
	private void makeBarcodeBox(ImageView imgView, String ebc_num) {
		try {
			MtwBarcodeUtil barcodeUtil = new MtwBarcodeUtil();
			Bitmap templeteBarcode = barcodeUtil
					.createBarcodeToView(ebc_num);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			float sw = display.getWidth();
			float sh = display.getHeight();
			int towidth = (int) (sw * 0.55);
			int toheight = (int) (sh * 0.1);

			Bitmap resize = Bitmap.createScaledBitmap(templeteBarcode, towidth,
					toheight, true);
			imgView.setImageBitmap(resize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blocking fetch and parse of the card info. Reset fields stay null when the request fails or
	 * a tag is absent, and membershipCard then shows the message panel. On a parse error, values
	 * read before the error are kept.
	 */
	private void getCardInfoXML() {
		top3_resultCode = null;
		top3_resultMessage = null;
		dataCode = null;
		dataMessage = null;
		ebc_num = null;
		remain_point = null;

		TData tdata = Utils.getGlobalData(this);

		String m_svc_mgmt = tdata.getMultiLineNumberKey();
		// The selected line's key is appended only when it is non-empty; otherwise the request
		// goes out without a line parameter.
		if (m_svc_mgmt.length() > 0) {
			m_svc_mgmt = "&svc_mgmt_num=" + m_svc_mgmt;
		} else {
			m_svc_mgmt = "";
		}

		String url = "https://portal.operator.example"
				+ "/normal.do?serviceId=SDUMMY0001&viewId=V_MBRS0011"
				+ m_svc_mgmt;
		InputStream mIn = tdata.getPage(this, url);

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// A null encoding lets the parser detect the encoding itself.
			parser.setInput(mIn, null);

			int eventType = parser.getEventType();
			boolean b_resultCode = false, b_resultMessage = false, b_dataCode = false, b_dataMessage = false, b_ebc_num = false, b_remain_point = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				// A known start tag only arms its flag; the value is taken from the next TEXT
				// event.
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("resultCode")) {
						b_resultCode = true;
					} else if (parser.getName().equals("resultMessage")) {
						b_resultMessage = true;
					} else if (parser.getName().equals("dataCode")) {
						b_dataCode = true;
					} else if (parser.getName().equals("dataMessage")) {
						b_dataMessage = true;
					} else if (parser.getName().equals("ebc_num")) {
						b_ebc_num = true;
					} else if (parser.getName().equals("remain_point")) {
						b_remain_point = true;
					}
					break;
				// Each armed flag takes one text event and is then cleared, so whitespace between
				// elements is ignored. An element with no text leaves its flag armed until the
				// next text event in the document. A repeated tag overwrites the earlier value.
				case XmlPullParser.TEXT:
					if (b_resultCode) {
						top3_resultCode = parser.getText();
						b_resultCode = false;
					} else if (b_resultMessage) {
						top3_resultMessage = parser.getText();
						b_resultMessage = false;
					} else if (b_dataCode) {
						dataCode = parser.getText();
						b_dataCode = false;
					} else if (b_dataMessage) {
						dataMessage = parser.getText();
						b_dataMessage = false;
					} else if (b_ebc_num) {
						ebc_num = parser.getText();
						b_ebc_num = false;
					} else if (b_remain_point) {
						remain_point = parser.getText();
						b_remain_point = false;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				} // switch
				eventType = parser.next();
			} // while
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-choice dialog over the listed line numbers, preselecting the current one. The
	 * listener keeps the tapped index in its own field: item taps have indices of 0 and up and
	 * land in the default branch, while the buttons use negative constants. The key for a choice
	 * comes from the NUMBER_LIST_KEY array at the same index, so both lists must be in the same
	 * order.
	 */
	protected Dialog createDialog(int id) {
		super.onCreateDialog(id);

		DialogInterface.OnClickListener servicelistener = null;
		TData tdata = TData.getInstance(this);
		final String[] arrMultiNumber = tdata.getMultiLineNumbers("NUMBER_LIST");
		final String[] arrMultiNumber_key = tdata.getMultiLineNumbers("NUMBER_LIST_KEY");
		int nIndex = tdata.getIndex(arrMultiNumber, tdata.getCurrentLineNumber());

		servicelistener = new DialogInterface.OnClickListener() {
			int selected = -1;

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Confirming without tapping an item does nothing, even though one row starts
					// preselected.
					if (selected != -1) {
						dialog.dismiss();
						final TData t = TData.getInstance(BarCodeActivity.this);
						// Recomputed at click time, so choosing the line already in use is a no-op
						// rather than a reload.
						int nIndex = t.getIndex(arrMultiNumber,
								t.getCurrentLineNumber());
						if (selected != nIndex) {
							Utils.NotiPopup(
									BarCodeActivity.this,
									"회선 변경",
									arrMultiNumber[selected]
											+ "  번으로 서비스회선이 변경됩니다.",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											final TData t = TData
													.getInstance(BarCodeActivity.this);
											// Storing the new key first means getCardInfoXML below
											// requests data for the chosen line.
											t.setMultiLineNumberKey(arrMultiNumber_key[selected]);

											t.bRepNum = true;

											String m_svc_mgmt = "?svc_mgmt_num=";
											m_svc_mgmt += t.getMultiLineNumberKey();

											if ("M".equals(t.strCustomerGrade)) {
												code9005();
											} else {
												getCardInfoXML();
												membershipCard();
											}
											// Read again after the switch, so the header shows
											// what TData now reports as the current line.
											mTxtServiceNum.setText(t
													.getCurrentLineNumber());
										}
									},
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
						}
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					selected = which;
					break;
				}
			}
		};
		return new AlertDialog.Builder(this).setIcon(null)
				.setTitle("다회선 설정").setSingleChoiceItems(arrMultiNumber, nIndex
						, servicelistener)
				.setCancelable(true).setPositiveButton("확인", servicelistener)
				.setNegativeButton("취소", servicelistener).create();
	}
}
