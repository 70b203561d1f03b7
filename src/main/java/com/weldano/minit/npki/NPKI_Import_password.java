/*
 * Imports a certificate sent from a PC. The user types the certificate password on a secure
 * keypad. On submit, a worker thread fetches PKCS#12 bytes from a relay server and opens them with
 * that password. It then writes the signing and key-management keys and certificates, plus any CA
 * bundle, under /sdcard/NPKI/. showDialog(0) drives the flow, since onCreateDialog builds the
 * progress dialog and starts the worker. The worker and CertHandler share passwd, pkcs12byte,
 * reqServerconn and import_result, where an empty import_result means no step has failed yet; the
 * worker posts one message and the handler reports success or the stored error on the main thread.
 */
package Com.weldano.minit.npki;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.android.util.CommonUtil;
import com.ellazo.android.util.RequestServerConnection;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.api.pkcs12.SGPKCS12Exception;

import java.io.File;
import java.io.IOException;

/**
 * NPKI_Import - 인증서 가져오기 - 인증서 비밀번호입력
 */
public class NPKI_Import_password extends BaseActivity {

    static {
        // Runs once when the class is loaded, so the SG library is set up before any SG type below
        // is used.
        SGAPI.init(); 
    }

    private final static String TAG = "NPKI_Import_password";

    /**
     * Created by the worker thread for each request and reused by CertHandler to send the
     * confirmation after a successful import.
     */
    private RequestServerConnection reqServerconn;
    private String address;
    private int port;
    private String macAddr;
    private String mPhoneNumber;
    private String operator;
    /**
     * Taken from the launching intent's authcode extra; unlike the device fields it is not
     * defaulted, so it stays null if the extra is absent.
     */
    private String authCode;
    /**
     * Null until the keypad returns a password; the worker treats null as no password entered, and
     * CertHandler sets it back to null after a failed attempt.
     */
    private String passwd;
   	/**
   	 * An empty string means every step so far succeeded. Each worker step runs only while it is
   	 * still empty, and the handler chooses success or failure from it.
   	 */
   	private String import_result;
   	private String subjectDN;
   	byte[] pkcs12byte;
   	private CertHandler certHandler;
   	
   	private ProgressDialog certprogressDialog;
	private ProgressCertRequestThread certprogressThread;
   	private TextView id_npki_password_input;  //인증서 비밀번호 입력창

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_npki_password);
        // Must start as "" rather than null: "".equals(null) is false, so a null value would make
        // every worker step skip and the handler show a null message.
        import_result = "";
        activityInitialize();
        setHeaderTitle((BaseTopTitleView)findViewById(R.id.npki_view_topbar),getString(R.string.desc_activity_npki_import_password));
        enableFooterbar(true, true);
        // Built here on the main thread, so the no-argument Handler binds to the main looper and
        // handleMessage can touch the views.
        certHandler = new CertHandler();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android 6.0(API23) 이상에서 저장 권한이 없으면 오류 팝업을 띄우고 종료한다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked on every resume because the permission can be revoked while the activity is
            // in the background; the popup's button finishes the activity.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                TLog.d("NPKI_Import_password", "사용자가 저장 권한을 켜지 않았다. OFF");
                Utils.ErrorPopup(this, "저장 권한을 설정 후, 다시 실행해주세요.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NPKI_Import_password.this.finish();
                            }
                        });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		removeDialog(0);
		// certprogressDialog is null until the first submit, so the dismiss is wrapped to swallow
		// that case.
		try{certprogressDialog.dismiss();}catch(Exception e){}
		// If the worker is still in its initial sleep(10), the interrupt makes run return without
		// posting a message.
		if(certprogressThread != null) certprogressThread.interrupt();
    }

	/**
	 * 하단 뒤로가기 클릭 시
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		removeDialog(0);
		try{certprogressDialog.dismiss();}catch(Exception e){}
		if(certprogressThread != null) certprogressThread.interrupt();
		finish();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
			case 102 : {      //보안 키패드에서 사용자 입력한 암호를 인증서 비밀번호 입력창에 set
				// A cancelled keypad leaves passwd and the field unchanged.
				if(resultCode == RESULT_OK) {
					passwd = data.getExtras().getString("PASSWORD_RESULT");
					id_npki_password_input.setText(passwd); 		//인증서 비밀번호를 입력 창에 set 함					
				}
			} break;
			default : {
				super.onActivityResult(requestCode, resultCode, data);
			} break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) 
		{
			// Managed dialogs are cached per id, so this runs again only after removeDialog(0).
			// CertHandler removes it so that each later showDialog(0) builds a new dialog and
			// starts a new worker.
			case 0: {
				//showDialog(0) 를 요청했을때, progressDialog를 만들고 인증서 요청 스레드를 시작함.
				certprogressDialog = new ProgressDialog(this);
				certprogressDialog.setMessage("공인인증서 전송을 요청 중입니다. 잠시만 기다려주세요.");
				certprogressThread = new ProgressCertRequestThread(certHandler);
				certprogressThread.start();
				return certprogressDialog;
				
			}
		}
		return null;
	}


    /**
     * 보안 키패드를 실행시킨다.
     * onActivityResult에서 입력 결과를 받음.
     */
    public void callKeyboard()
    {
        // Request code 102 is what onActivityResult matches to read the PASSWORD_RESULT extra.
        Intent intent = new Intent(NPKI_Import_password.this, KICAKeyPad.class);
        intent.putExtra("view_char", false);		//화면에 숫자 보여줄 것인가? true or false
        intent.putExtra("key_hint", true);			//숫자 키 힌트를 보여줄 것인가? true or false
        intent.putExtra("max_char_length",30);		//사용자가 입력 가능한 최대 글자수를 설정
        startActivityForResult(intent, 102);		//호출한 곳으로 결과를 리턴받기 위해 startActivityForResult로 호출
    }

    private void activityInitialize() {
        address = getResources().getString(R.string.relayserverIP);
        // parseInt throws NumberFormatException if the port string resource is not a plain
        // integer.
        port = Integer.parseInt(getResources().getString(R.string.relayserverPort));

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        macAddr = wm.getConnectionInfo().getMacAddress();

        TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneNumber = tMgr.getLine1Number();
        operator = tMgr.getNetworkOperator();

        authCode = getIntent().getStringExtra("authcode");

        // Nulls become empty strings so that later uses such as macAddr.getBytes() in the worker
        // do not fail.
        if(macAddr == null) macAddr = "";
        if(mPhoneNumber == null) mPhoneNumber = "";
        if(operator == null) operator = "";

		id_npki_password_input = (TextView)findViewById(R.id.id_npki_password_input);

		//인증서 비밀번호 입력창 클릭 시 보안키패드 호출
		id_npki_password_input.setOnClickListener( new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			callKeyboard();
    		}
    	});
		
    	//인증서 가져오기 버튼 클릭시
    	ImageButton id_npki_submit = (ImageButton) findViewById(R.id.id_npki_submit);
    	id_npki_submit.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {			  //필수 항목 값이 비어있는지 체크 안함.
    			// Submits even with no password entered; the worker then stores the "enter
    			// password" message.
    			showDialog(0);
    		}
    	});
	}

	public class CertHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread after the worker posts. The dialog is removed, not just
			// dismissed, so the next submit goes through onCreateDialog again.
			try{certprogressDialog.dismiss();}catch(Exception e){}
			NPKI_Import_password.this.removeDialog(0);
			
			// The confirmation is sent only on success, and an IOException from it is swallowed so
			// the success alert still appears.
			if("".equals(import_result)) {
				try {
					// 서버에 전송 성공 메시지를 보낸다.
		            reqServerconn.sendConfirmMessage(authCode,reqServerconn.getDiestBytes());
		        } catch (IOException e) {}
		        
				Utils.alert(NPKI_Import_password.this, "인증서 복사에 성공하였습니다.", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    finish();
	                }
	            });
	            // 성공시 요청 스레드를 중단한다.
	            if(certprogressThread != null) certprogressThread.interrupt();
			} else {
				// Shows whichever message the worker stored last.
				Utils.alert(NPKI_Import_password.this, import_result, new DialogInterface.OnClickListener() {
					@Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    // Resetting both fields prepares for another attempt. The input field
	                    // is cleared too.
	                    passwd = null;
	                    id_npki_password_input.setText("");
	                    import_result = "";
	                }
	            });
			}
		}
		/**
	    * 메시지 큐에 남아 있는 메시지(what 0)를 정리한다. delayMills는 사용하지 않는다.
	    * @param delayMills
	    */
	   public void sleep(long delayMills){
	     // obtainMessage() with no arguments yields what 0, the same code the worker's result
	     // message carries, so this drops a result that has not been handled yet.
	     removeMessages(0);
	   }
	}
	
	/**
	 * Compares canonical paths, adding a trailing separator to the base so a sibling such as
	 * /sdcard/NPKIX does not count as inside /sdcard/NPKI. The base itself also fails, and an
	 * IOException while resolving either path counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs the fetch, parse and write steps off the main thread and posts a single message to
	 * mHandler at the end unless interrupted during its first sleep.
	 */
	private class ProgressCertRequestThread extends Thread {
		Handler mHandler;
		
		ProgressCertRequestThread(Handler handler) {
			super.setName("NPKI_password.ProgressCertRequestThread");
			mHandler = handler;
		}
		public void run() {
			try { 
				// 잠시 기다린다.
	            sleep(10);

	            // 중계 서버에서 인증서 파일을 가져온다.
	            reqServerconn = new RequestServerConnection(address, port);
	            try {
	            	// An IllegalStateException stores no message here; the null bytes then trigger
	            	// the "not sent" message below.
	            	pkcs12byte = reqServerconn.getCertificate(authCode, macAddr.getBytes());
	            }catch(IllegalStateException e) {
	            	pkcs12byte = null;
	            }
	            catch (IOException e) {
		    		import_result = "인증서 가져오기에 실패하였습니다.";
	            }catch(Exception e) {
	            	import_result = "인증서 가져오기에 실패하였습니다.";
	            }
	            
	            // Session을 닫는다.
	            if(reqServerconn != null)
	            	reqServerconn.sessionClose();

                // 비밀번호가 입력 안 되면(null값 체크)
	            if(passwd == null) {
                	import_result = "비밀번호를 입력해 주세요.";
                }
                
                // 전송불가 했거나 가져온 인증서가 없을(null값 체크) 경우
                if(pkcs12byte == null) {
                	import_result = "PC에서 인증서를 전송하지 않았거나 전송에 실패하였습니다.";
                }
                
                // 비밀번호가 맞는지 부터 일단 체크한다.
                SGPKCS12 pkcs12 = null;
                // If construction fails, pkcs12 stays null, but the stored message makes every
                // later step skip, so it is not dereferenced.
                try {
                	pkcs12 = new SGPKCS12();
				} catch (SGCryptoException e1) {
                	import_result = "인증서를 전송하는데 필요한 암호 알고리즘을 찾을 수 없습니다.";
				}
                
                if("".equals(import_result)) {    //import_result = 값이 비어 있다면
	                try {		                	
	                	// Reaching this call implies passwd and pkcs12byte are non-null and pkcs12
	                	// was built, since each missing piece would have set import_result.
	                	pkcs12.load(pkcs12byte,passwd);
	                }catch (IOException e) {
	                	import_result = "인증서 암호가 일치하지 않거나 전송에 실패하였습니다.";
	                }
                }
                
                // 전자서명용 비밀키
                byte[] signKey  = null;
                if("".equals(import_result)) {
                	try {
						// Index 0 is read as the signing pair here and index 1 as the
						// key-management pair further down; a wrong password surfaces as
						// SGCryptoException.
						signKey = pkcs12.getPrivateKeyBytes(0,passwd);
					} catch (SGCryptoException e) {
		                	import_result = "인증서 암호가 일치하지 않습니다.";
					}
                }

                // 전자서명용 공인인증서
                SGCertificate signCert = null;
                if("".equals(import_result)) {
	                try {
						signCert = pkcs12.getCertificate(0);
					} catch (SGCertificateException e) {
		                	import_result = "인증서를 얻는데 실패하였습니다.";
					} catch (SGPKCS12Exception e) {
		            	import_result = "인증서를 얻는데 실패하였습니다.";
					}
                }
                
                // 키관리용 비밀키
                byte[] kmKey= null;
                if("".equals(import_result)) {
	                try {
		                kmKey = pkcs12.getPrivateKeyBytes(1,passwd);
					} catch (SGCryptoException e) {
			            import_result = "인증서 암호가 일치하지 않습니다.";
					}
                }

                // 키관리용 공인인증서, CA(RootCA / SubCA) 인증서
                SGCertificate kmCert= null;
                byte[] capubs = null;
                if("".equals(import_result)) {
	                try {
		                kmCert = pkcs12.getCertificate(1);
					} catch (SGCertificateException e) {
		            	import_result = "인증서를 얻는데 실패하였습니다.";
					} catch (SGPKCS12Exception e) {
		            	import_result = "인증서를 얻는데 실패하였습니다.";
					}
	                
	                try {
						// A failure to read the CA bundle is ignored, so capubs stays null and the
						// CaPubs file is simply not written.
						capubs= pkcs12.getCaPubs();
					} catch (SGCertificateException e) {}
                }
                
                
                if("".equals(import_result)) {
	                //가져온 인증서를 파일로 복사하는 부분
	                //먼저 필요한 정보들을 인증서로 부터 얻어낸다
	                String dn_name = signCert.getSubjectDN();
	                subjectDN = dn_name;
	                String cert_org = CommonUtil.getOrgName(dn_name);
	                
	                // 인증서가 저장될 기본 경로를 설정한다.
	                String base_homedir = "/sdcard/NPKI/".concat(cert_org).concat("/USER/").concat(dn_name).concat("/");
	                
	                // 인증서가 저장될 디렉토리가 없다면 만든다.
	                File certdir = new File(base_homedir);
	                // The DN text goes straight into the path, so the directory is used only if
	                // its canonical form lies under /sdcard/NPKI/.
	                if(!isInsideDir(new File("/sdcard/NPKI/"), certdir)) {
	                    import_result = "전송요청이 실패하였습니다.";
	                } else {
	                // The return value of mkdirs is not checked; a write that then fails lands in
	                // the IOException catch below.
	                if(!certdir.exists()) certdir.mkdirs();
	                
	                //해당 위치에 파일을 쓴다.
	                try {
		                // Each part is written only if present. If one write throws, files already
		                // written stay on disk and import_result gets the generic failure message.
		                if(signKey != null) SGFile.writeBytes(signKey, base_homedir.concat("signPri.key"));
		                if(signCert != null) SGFile.writeBytes(signCert.getEncoded(), base_homedir.concat("signCert.der"));
	                    if(kmKey != null) SGFile.writeBytes(kmKey, base_homedir.concat("kmPri.key"));
	                    if(kmCert != null) SGFile.writeBytes(kmCert.getEncoded(), base_homedir.concat("kmCert.der"));
	                    if(capubs != null) SGFile.writeBytes(capubs, base_homedir.concat("CaPubs"));	                                                	
	                }catch (IOException e) {
	                    import_result = "전송요청이 실패하였습니다.";
	                }
	                }
                }
                // Sent for success and failure alike; the handler tells them apart by
                // import_result.
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);
	       } catch (InterruptedException e) {
	           return;
	       }                     
		}   
	}
	
}
