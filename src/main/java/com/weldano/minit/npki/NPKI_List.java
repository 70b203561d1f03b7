/*
 * Shows the certificates found on the device as a tappable list and passes the chosen
 * certificate's path on to NPKI_Password. On Android 6.0 and above it asks for storage permission
 * at creation and closes the screen if that is denied. onResume rebuilds the rows from
 * CertinfoList and clears the selection. Each row's tag holds its index into certlist, and
 * NPKI_ClickListener keeps the selected row in lastClickView, which the import button reads.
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
import android.widget.TextView;

import com.ellazo.android.util.CertSet;
import com.ellazo.android.util.CertinfoList;
import com.ellazo.android.util.CommonUtil;
import com.sg.welleza.api.SGAPI;

import java.util.ArrayList;

/**
 * NPKI_Import -인증서 가져오기, 가져올 인증서를 선택함. 
 */
public class NPKI_List extends BaseActivity {

    static {
        // Runs once when the class is loaded, so the SG library is set up before CertinfoList is
        // used.
        SGAPI.init(); 
    }
    
    private static final String TAG = NPKI_List.class.getSimpleName();
	
    private FrameLayout id_npki_list_nonexistent;
    private LinearLayout id_npki_list_linearLayout;
    
    /**
     * The currently selected row, or null; reset in onResume because the rows it pointed to are
     * removed there.
     */
    private View lastClickView;
    /**
     * Filled by getNPKI_List in the same order the rows are added, so a row's tag is a valid index
     * into it.
     */
    private ArrayList<CertSet> certlist; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_npki_list);
        activityInitialize();
        setHeaderTitle((BaseTopTitleView)findViewById(R.id.npki_view_topbar),getString(R.string.desc_activity_npki_list));
        enableFooterbar(true, true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23, so older versions skip the
            // check.
            checkStoragePermissionForButton();
        }
    }

    //저장 권한 체크, 권한이 없으면 요청한다.
    //  requestPermissions() 사용 시 메니페스트에 WRITE_EXTERNAL_STORAGE 권한이 선언되어 있어야 함.
    private void checkStoragePermissionForButton() {
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            TLog.d(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
            // Request code 6 must match the case handled in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},6);
        }
        else {
            TLog.d(TAG,"저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch(requestCode)
        {
            case 6:
                // An empty grantResults array, which the platform returns when the request is
                // interrupted, is treated the same as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TLog.d(TAG,"사용자가 저장 권한을 켰다. ON");
                }
                else {
                    TLog.d(TAG,"사용자가 저장 권한을 켜지 않았다. OFF");

                    Utils.ErrorPopup(NPKI_List.this, "저장 권한을 설정 후, 다시 실행해주세요.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    NPKI_List.this.finish();
                                }
                            });
                }
                //error popup창의 확인을 눌러 액티비티를 종료한다.
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up certificates added while the screen was hidden; the
        // old selection is cleared because its view is discarded.
        id_npki_list_linearLayout.removeAllViews();
        lastClickView = null;
        getNPKI_List();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void activityInitialize() {
        //인증서 목록의 엘리먼트 선언.
        id_npki_list_nonexistent = (FrameLayout)findViewById(R.id.id_npki_list_nonexistent);
        id_npki_list_linearLayout = (LinearLayout)findViewById(R.id.id_npki_list_itemList);

        
        //[가져오기] 버튼 클릭시
        ImageButton id_npki_import_button = (ImageButton)findViewById(R.id.id_npki_import_button);
        id_npki_import_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lastClickView != null) {  /** 인증서 화면의 리스트 뷰중 하나 클릭 시 */
            		// The aaa extra is passed through unchanged to the next screen and defaults to
            		// "" when there are no extras or the key is missing.
            		String pagetype = "";
            		Bundle bun = NPKI_List.this.getIntent().getExtras();        		        	
                	if (bun != null) {
                		String cert = bun.getString("aaa");
                		if(cert != null){
                			pagetype = bun.getString("aaa");
                		}
                	}
                    // The tag is the row index stored as a string in getNPKI_List, so parsing it
                    // gives the matching CertSet.
                    final CertSet npkiInfo = certlist.get(Integer.parseInt(String.valueOf(lastClickView.getTag())));
                    Intent intent = new Intent(NPKI_List.this, NPKI_Password.class);
                    intent.putExtra("aaa",pagetype);
                    intent.putExtra("useType", "confirm");
                    intent.putExtra("npkiPath", npkiInfo.getCertPath());
                    // Calling finish() after starting the next screen takes the list off the back
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {   //화면 선택창(목록) 클릭 없이 등록 버튼을 눌렀을경우
                    alert("선택창에서 인증서를 선택해주세요.", null);
                }
            }
        });
    }

    /**
     * Null becomes "", and a string longer than maxSize keeps maxSize-2 characters plus "...", so
     * the result is maxSize+1 long. For maxSize 10, a 12-character string becomes 8 characters
     * plus "...", 11 in all. A maxSize below 2 makes substring throw.
     */
    private String cutLongString(String src, int maxSize)
    {
        if(src == null)
            src = "";
        else if(src.length() > maxSize)
                src = src.substring(0, maxSize-2).concat("...");
        return src;
    }

    private void alert(String string, final DialogInterface.OnClickListener listener)
    {
        // With a null listener the button gets a default that only dismisses the dialog.
        new AlertDialog.Builder(this)
            .setTitle("알림")
            .setMessage(string)
            .setPositiveButton("확인", (listener == null) ?  new DialogInterface.OnClickListener() { 
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    } : listener)
            .show();
    }

    private void getNPKI_List()
    {
        CertinfoList certinfolist = new CertinfoList();
        // Passes "*" as the allowed OID pattern before load() builds the list.
        certinfolist.setAllowOidPattern("*");
        certinfolist.load();
        certlist = certinfolist.getCertSetList();  /** 인증서 목록을 ArrayList로 가져온다 */
        
        TLog.d(TAG, "CERT SIZE" + certlist.size());
        
        id_npki_list_linearLayout.removeAllViews();
        
        //인증서 정보
        if(certlist.size() != 0){
        	LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	NPKI_ClickListener npki_ClickListener = new NPKI_ClickListener();
                	       	
        	int count = certlist.size();
        	View view;
        	String name;
        	String cert_org;
	        String cert_lastdate;
	        String orgName;
	        
        	for(int i=0;i < count; i ++) {
        		CertSet certSet	= certlist.get(i);
        		
        		view = layoutInflater.inflate(R.layout.item_npki_list,null);
        		view.setPadding(0,0,0,10);
        		// The index tag ties the row to certlist and lets the click listener compare rows.
        		view.setTag(String.valueOf(i));
        		view.setOnClickListener(npki_ClickListener);
        		
        		((TextView)view.findViewById(R.id.id_npki_list_name)).setText(CommonUtil.getName(certSet.getSubjectDN()));  //사용자 이름
        		((TextView)view.findViewById(R.id.id_npki_list_cert_org)).setText(CommonUtil.getCertOrg(certSet.getSubjectDN()));  //인증서 발급기관
        		((TextView)view.findViewById(R.id.id_npki_list_cert_lastdate)).setText(CommonUtil.getLastDate(certSet.getNotAfter()));  //인증서 만료일(년/월/일)
                id_npki_list_linearLayout.addView(view);
        		
	        	// These recompute the values already shown in the row, only for logging.
	        	name = CommonUtil.getName(certSet.getSubjectDN());
	            cert_org = CommonUtil.getCertOrg(certSet.getSubjectDN());
		        cert_lastdate = CommonUtil.getLastDate(certSet.getNotAfter());
		        orgName = CommonUtil.getOrgName(certSet.getSubjectDN());
	            
	            TLog.d(TAG,"name" + name);
	            TLog.d(TAG,"cert_org" + cert_org);
	            TLog.d(TAG,"cert_lastdate" + cert_lastdate);
	            TLog.d(TAG,"orgName" + orgName); 
        	}
        	id_npki_list_nonexistent.setVisibility(View.GONE);
          	id_npki_list_linearLayout.setVisibility(View.VISIBLE);
          	
        }
        else {
          	id_npki_list_nonexistent.setVisibility(View.VISIBLE);
          	id_npki_list_linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 인증서 항목의 클릭 이벤트를 처리한다.
     */
	class NPKI_ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	if (lastClickView != null) {
        		if(!String.valueOf(v.getTag()).equals(String.valueOf(lastClickView.getTag()))) { // 이전에 선택한 항목이 있으면서 새로 선택한 경우 처리한다.
            		((LinearLayout)lastClickView.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg);
            		((LinearLayout)v.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg_on);
            		lastClickView = v;
        		}
        	} else { // 처음 선택한 경우를 처리한다.        		
        		lastClickView = v;
        		((LinearLayout)v.findViewById(R.id.id_item_npki_list_viewBackground)).setBackgroundResource(R.drawable.authentication_bg_on);
        	}
        }
    }
}
