/*
 * Lists the certificates found on the device so the user can pick one to delete, then passes that
 * certificate's path to NPKI_Password with useType "delete". On each resume the rows are rebuilt
 * from a freshly loaded CertinfoList, and each row is tagged with its index into certlist. One
 * shared row listener keeps the single selected row in lastClickView and swaps the row
 * backgrounds. The delete button reads that row's tag back to find the CertSet. On API 23 and
 * above, onCreate asks for storage write permission with request code 6, and a refusal shows an
 * error popup that closes the screen.
 */
package Com.weldano.minit.npki;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.ellazo.android.util.CommonUtil;
import com.sg.welleza.api.SGAPI;

import java.util.ArrayList;

/**
 * 인증서 삭제를 선택하기 위한 목록을 보여주는 화면
 */
public class NPKI_ListForDelete extends BaseActivity {
	static {
		// Runs once when the class is loaded, before any instance is created.
		SGAPI.init();
	}

	private static final String TAG = NPKI_ListForDelete.class.getSimpleName();

	/**
	 * Filled by getNPKI_List, and each row's tag is an index into this list, so the list and the
	 * rows must be rebuilt together.
	 */
	private ArrayList<CertSet> certlist;

	private FrameLayout id_npki_list_nonexistent;
	private LinearLayout id_npki_list_linearLayout;
	private ImageButton id_npki_delete_button;
	/**
	 * The currently selected row, or null when nothing is selected; the delete button refuses to
	 * proceed while it is null.
	 */
	private View lastClickView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_npki_list_for_delete);
		activityInitialize();
		setHeaderTitle((BaseTopTitleView) findViewById(R.id.npki_view_topbar), getString(R.string.desc_activity_npki_list_delete));
		enableFooterbar(true, true);

		// Runtime permission checks exist only from Android M; on older versions the permission is
		// granted at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkStoragePermissionForButton();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows are recreated on every resume, so the selection is cleared here to avoid
		// pointing at a view that is no longer shown.
		id_npki_list_linearLayout.removeAllViews();
		lastClickView = null;
		getNPKI_List();
	}

	private void checkStoragePermissionForButton(){

        /*
        API Level 23 이상부터 권한 관련 코드를 이용한다
         */
		int check_storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(check_storage != PackageManager.PERMISSION_GRANTED){
			TLog.d(TAG,"저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
			// Request code 6 must match the case handled in onRequestPermissionsResult.
			requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 6);
		}else{
			/*
            저장에 대한 권한이 이미 켜져 있다면, 그냥 넘어가기만 한다. 아무것도 하지 않는다.
             */
			TLog.d(TAG,"저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");
		}
	}

	//권한 요청 후 콜백 처리
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode){
			case 6:
				// An empty grantResults array, as when the request is interrupted, is treated as a
				// denial.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					TLog.d(TAG,"사용자가 저장 권한을 켰다. ON");
				}else{
					TLog.d(TAG,"사용자가 저장 권한을 켜지 않았다. OFF");
					Utils.ErrorPopup(NPKI_ListForDelete.this, "저장 권한을 설정 후, 다시 실행해주세요.",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									finish();
								}
							});
				}
				// Any other request code falls out of the switch and is ignored.
				return;
		}
	}


	private void activityInitialize() {
		id_npki_list_nonexistent = (FrameLayout) findViewById(R.id.id_npki_list_nonexistent);
		id_npki_list_linearLayout = (LinearLayout) findViewById(R.id.id_npki_list_itemList);
		id_npki_delete_button = (ImageButton) findViewById(R.id.id_npki_delete_button);
		id_npki_delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastClickView != null) {
					// The tag holds the row index as a string and is parsed back here; for
					// example, tapping the third row gives tag "2", which selects certlist.get(2).
					final CertSet npkiInfo = certlist.get(Integer.parseInt(String.valueOf(lastClickView.getTag())));
					Intent intent = new Intent(NPKI_ListForDelete.this, NPKI_Password.class);
					intent.putExtra("useType", "delete");
					intent.putExtra("npkiPath", npkiInfo.getCertPath());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
					startActivity(intent);
					finish();
				} else {
					alert("삭제할 인증서를 선택해주세요.", null);
				}
			}
		});
	}

	private void alert(String msg, DialogInterface.OnClickListener okBtnListener) {
		new AlertDialog.Builder(this).setTitle("알림").setMessage(msg)
				.setPositiveButton("확인", (okBtnListener == null) ? new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : okBtnListener).show();
	}

	/**
	 * A null string becomes empty, and a string longer than char_max keeps char_max - 2 characters
	 * plus "..."; for example, 30 characters with a max of 23 become 21 characters plus "...", or
	 * 24 in total.
	 */
	private String cutLongString(String str, int char_max) {
		if(str == null){
			str = "";
		}else {
			if (str.length() > char_max) {
				str = str.substring(0, (char_max - 2)).concat("...");
			}
		}
		return str;
	}

	private void getNPKI_List() {
		CertinfoList infoList = new CertinfoList();
		infoList.setAllowOidPattern("*");
		infoList.load();
		certlist = infoList.getCertSetList();
		id_npki_list_linearLayout.removeAllViews();
		// With no certificates, the empty-state frame is shown and the list hidden; the delete
		// button's visibility is left unchanged in that case.
		if (certlist.size() != 0) {
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			id_npki_delete_button.setVisibility(View.VISIBLE);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			NPKI_ClickListener onClickListener = new NPKI_ClickListener();
			int size = certlist.size();

			for (int i = 0; i < size; i++) {
				CertSet tmpCertSet = certlist.get(i);

				View listItemView = inflater.inflate(R.layout.item_npki_list, null);
				listItemView.setPadding(0, 0, 0, 10);
				// The index stored here is what the delete button uses to look up the CertSet.
				listItemView.setTag(String.valueOf(i));
				listItemView.setOnClickListener(onClickListener);
				((TextView) listItemView.findViewById(R.id.id_npki_list_name)).setText(cutLongString(CommonUtil.getName(tmpCertSet.getSubjectDN()), 23));
				((TextView) listItemView.findViewById(R.id.id_npki_list_cert_org)).setText(CommonUtil.getCertOrg(tmpCertSet.getSubjectDN()));

				((TextView) listItemView.findViewById(R.id.id_npki_list_cert_lastdate)).setText(CommonUtil.getLastDate(tmpCertSet.getNotAfter()));

				id_npki_list_linearLayout.addView(listItemView);
			}
			id_npki_list_nonexistent.setVisibility(View.GONE);
			id_npki_list_linearLayout.setVisibility(View.VISIBLE);

		} else {
			id_npki_list_nonexistent.setVisibility(View.VISIBLE);
			id_npki_list_linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The first click only highlights the row; clicking a different row moves the highlight;
	 * clicking the selected row again changes nothing, because the tags compare equal.
	 */
	class NPKI_ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (lastClickView != null) {
				// Rows are compared by their string tags, not by view identity.
				if (!String.valueOf(v.getTag()).equals(String.valueOf(lastClickView.getTag()))) {
					((LinearLayout) lastClickView.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg);
					((LinearLayout) v.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg_on);
					lastClickView = v;
				}
			} else {
				lastClickView = v;
				((LinearLayout) v.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg_on);
			}
		}
	}
}
