/*
 * Requests an auth code from a relay server, shows it with a countdown, and imports a PKCS#12
 * certificate bundle into per-user folders under /sdcard/NPKI. onCreate reads the server settings
 * and device identifiers, then showDialog(0) builds a progress dialog whose creation starts
 * ProgressThread; that thread opens the shared RequestServerConnection, fetches the code and count
 * time, posts the display and TimerThread start to the UI thread, and signals AuthCodehandler to
 * close the dialog. TimerThread posts minute@second text to timerHandler every second until
 * expiry, which hides the next button. The CERT_PROGRESS_DIALOG path runs
 * ProgressCertRequestThread, which relies on the connection, authcode and passwd fields already
 * set, writes the key and certificate files, and reports through import_result to Certhandler.
 */
package Com.weldano.minit.npki;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class NPKI_Import extends BaseActivity {
	private ProgressDialog progressDialog;
	/**
	 * Dialog ids used with showDialog and removeDialog; onCreateDialog starts the worker thread
	 * that matches each id.
	 */
	static final int PROGRESS_DIALOG = 0;
	static final int CERT_PROGRESS_DIALOG = 1;
	/**
	 * Request code that onRequestPermissionsResult matches to continue to the password screen.
	 */
	private static final int REQUEST_SAVE_PERMISSION = 6;
	private ProgressDialog certprogressDialog;
	private ProgressThread progressThread;
	private ProgressCertRequestThread certprogressThread;
	/**
	 * Filled by ProgressThread; an empty value means no code was received, and a received code is
	 * shown in three parts of 4, 4 and the rest.
	 */
	private String authcode = "";
	private String idn_number = "1111111119";
	private AuthCodehandler handler;
	private Certhandler certhandler;
	private String address;
	private int port;
	private String macAddr;
	private String mPhoneNumber;
	private String operator;
	private RequestServerConnection reqServerconn;
	/**
	 * Raw bundle returned by the server; null means nothing usable arrived.
	 */
	byte pkcs12byte[];
	/**
	 * An empty string means no step has failed; each later import step checks it and is skipped
	 * once a message is set, and Certhandler shows the message.
	 */
	String import_result = "";
	String subjectDN = "";
	private TextView id_npki_import_authCode1, id_npki_import_authCode2,
			id_npki_import_authCode3;
	private TextView id_npki_import_authTime;
	/**
	 * Milliseconds until the code expires, as returned by the server; stays -1 if the request
	 * fails, and the timer starts only for values above zero.
	 */
	private int counttime = -1;
	private TimerThread timerThread;
	boolean isTimerRun;
	private ImageButton id_npki_import_next;
	private Button uicertimportsamplestep02_nextbtnl;
	private EditText uicertimportsamplestep02_passwd;
	String passwd = "";
	private static final String TAG = "NPKI_Import";
	 static {
	        SGAPI.init();
	    }
	 
    /**
     * Built with the activity on the UI thread, so its messages run there; what 0 carries
     * "minutes@seconds" text and what 999 marks expiry.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                		id_npki_import_authTime
								.setText(splitMinuteSecond(msg.obj.toString()));                    	
                    break;
                case 999:
                	id_npki_import_authTime
							.setText("00:00");                	
                	timerStop();
                	id_npki_import_next.setVisibility(View.INVISIBLE);
                    break;
                }
        }

        // Expects the "minutes@seconds" form built by TimerThread and pads single digits, so "4@7"
        // becomes "04 : 07" and "12@30" becomes "12 : 30".
        private String splitMinuteSecond(String minuteSecond) {
                String rtnStr = "";
                String[] tempVar = minuteSecond.split("@");
                rtnStr = rtnStr.concat((tempVar[0].length() == 1) ? "0".concat(tempVar[0]) : tempVar[0]).concat(" : ");
                rtnStr = rtnStr.concat((tempVar[1].length() == 1) ? "0".concat(tempVar[1]): tempVar[1]);
                return rtnStr;
        }
    };
    
	/**
	 * The handlers are created before showDialog(0) because onCreateDialog passes handler into
	 * ProgressThread at that moment.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_npki_import);

		setHeaderTitle((BaseTopTitleView)findViewById(R.id.npki_view_topbar), getString(R.string.desc_activity_npki_import));
		enableFooterbar(true, true);
		
		id_npki_import_authCode1 = (TextView) findViewById(R.id.id_npki_import_authCode1);
		id_npki_import_authCode2 = (TextView) findViewById(R.id.id_npki_import_authCode2);
		id_npki_import_authCode3 = (TextView) findViewById(R.id.id_npki_import_authCode3);
		id_npki_import_authTime = (TextView) findViewById(R.id.id_npki_import_authTime);
		id_npki_import_next = (ImageButton) findViewById(R.id.id_npki_import_next);
		id_npki_import_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below API 23 storage permission is granted at install time, so the activity
				// moves on directly; newer versions check it at runtime first.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					timerStop();
					Intent intent_npki_import_password = new Intent(NPKI_Import.this, NPKI_Import_password.class);
					intent_npki_import_password.putExtra("authcode", authcode);
					startActivity(intent_npki_import_password);
					NPKI_Import.this.finish();
				} else {
					checkStoragePermissionForButton();
				}				
			}
		});

		setting();
		handler = new AuthCodehandler();
		certhandler = new Certhandler();
		showDialog(0);
	}

	/**
	 * Either asks for storage permission, with the result arriving in onRequestPermissionsResult,
	 * or proceeds exactly as the pre-M path does.
	 */
	private void checkStoragePermissionForButton() {
		int useStorage = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (useStorage != PackageManager.PERMISSION_GRANTED) {
			TLog.d(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_SAVE_PERMISSION);
		} else {
			TLog.d(TAG, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");

			timerStop();
			Intent intent_npki_import_password = new Intent(NPKI_Import.this, NPKI_Import_password.class);
			intent_npki_import_password.putExtra("authcode", authcode);
			startActivity(intent_npki_import_password);
			NPKI_Import.this.finish();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_SAVE_PERMISSION: {
			// grantResults can be empty when the request is interrupted, so the length is checked
			// before reading the first entry.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TLog.d(TAG, "사용자가 저장 권한을 켰다. ON");
				
				timerStop();
				Intent intent_npki_import_password = new Intent(NPKI_Import.this, NPKI_Import_password.class);
				intent_npki_import_password.putExtra("authcode", authcode);
				startActivity(intent_npki_import_password);
				NPKI_Import.this.finish();
			} else {
				TLog.d(TAG, "사용자가 저장 권한을 켜지 않았다. OFF");
				// On denial the popup's button closes this activity, so the user has to start the
				// flow again.
				Utils.ErrorPopup(NPKI_Import.this,
						"저장 권한을 설정 후, 다시 실행해주세요.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
			}
			
			break;
		}
		}
	}
	
	protected void onStart() {
		super.onStart();
	}
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Leaving the screen drops both dialogs, stops the countdown and finishes the activity, so a
	 * fresh auth code is requested next time.
	 */
	protected void onStop() {
		super.onStop();
		removeDialog(PROGRESS_DIALOG);
		removeDialog(CERT_PROGRESS_DIALOG);
		timerStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialog(PROGRESS_DIALOG);
		removeDialog(CERT_PROGRESS_DIALOG);
		timerStop();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		removeDialog(PROGRESS_DIALOG);
		removeDialog(CERT_PROGRESS_DIALOG);
		timerStop();
		finish();
	}

	/**
	 * The platform caches the built dialog per id until removeDialog, so each worker thread starts
	 * only when its dialog is first built, not on every show.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(NPKI_Import.this);
			progressDialog.setMessage("인증번호 요청 중입니다. 잠시만 기다려주세요.");
			progressThread = new ProgressThread(handler);
			progressThread.start();
			dialog = progressDialog;
			break;

		case CERT_PROGRESS_DIALOG:
			certprogressDialog = new ProgressDialog(NPKI_Import.this);
			certprogressDialog.setMessage("공인인증서 전송을 요청 중입니다. 잠시만 기다려주세요.");
			certprogressThread = new ProgressCertRequestThread(certhandler);
			certprogressThread.start();
			dialog = certprogressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Created on the UI thread in onCreate; any message closes the auth-code progress dialog and
	 * marks ProgressThread as done, and a failed dismiss is ignored.
	 */
	public class AuthCodehandler extends Handler {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.setProgress(0);
			}
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}

			if (progressThread != null) {
				progressThread.setState(ProgressThread.STATE_DONE);
				progressThread.onStop();
			}
		}

		/**
		 * Only drops pending what-0 messages from the queue; the delay argument is not used.
		 */
		public void sleep(long delayMills) {
			removeMessages(0);
		}
	}

	/**
	 * Closes the certificate progress dialog, then shows either a success message with the subject
	 * DN or the failure text held in import_result.
	 */
	public class Certhandler extends Handler {
		public void handleMessage(Message msg) {
			if (certprogressDialog != null) {
				certprogressDialog.setProgress(0);
			}
			try {
				certprogressDialog.dismiss();
			} catch (Exception e) {
			}

			if (certprogressThread != null) {
				certprogressThread.setState(ProgressCertRequestThread.STATE_DONE);
				certprogressThread.onStop();
			}

			AlertDialog.Builder bld = new AlertDialog.Builder(NPKI_Import.this);
			bld.setTitle("알림");
			if("".equals(import_result)) {
				bld.setMessage(subjectDN + " 인증서 복사에 성공하였습니다.");
				try {
					// On success the server is told the import finished, using the same auth code
					// and the connection's digest bytes; an IOException here is ignored so the
					// success dialog still shows.
					reqServerconn.sendConfirmMessage(authcode, reqServerconn.getDiestBytes());
				} catch (IOException e) {
				}
		    } else {
		    	bld.setMessage(import_result);
		    }
			bld.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cleared after closing so a later import starts with no leftover error or
					// password.
					import_result = "";
					passwd = "";
				}
			});
			bld.show();
		}

		public void sleep(long delayMills) {
			removeMessages(0);
		}
	};

	/**
	 * Null values are replaced with empty strings because macAddr.getBytes() and the server calls
	 * later need non-null text.
	 */
	private void setting() {
		address = getResources().getString(R.string.relayserverIP);
		// Integer.parseInt throws NumberFormatException if the port resource is not a whole
		// number.
		port = Integer.parseInt(getResources().getString(R.string.relayserverPort));
		WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		macAddr = wm.getConnectionInfo().getMacAddress();
		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneNumber = tMgr.getLine1Number();
		operator = tMgr.getNetworkOperator();
		
		if(macAddr == null) { macAddr = ""; }
		if(mPhoneNumber == null) { mPhoneNumber = ""; }
		if(operator == null) { operator = ""; }
	}

	private class ProgressCertRequestThread extends Thread {
		Handler mHandler;
		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		int mState;

		ProgressCertRequestThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			try {
				sleep(10);
				try {
					// Uses the connection opened by ProgressThread, so this thread has to run
					// after the auth-code request has finished.
					pkcs12byte = reqServerconn.getCertificate(authcode, macAddr.getBytes());					
				} catch(IllegalStateException e){
					pkcs12byte = null;
				}catch(IOException e) {
					import_result = "인증서 가져오기에 실패하였습니다.";
				} catch(Exception e) {
					import_result = "인증서 가져오기에 실패하였습니다.";
				}

				// The session is closed right after the fetch, whatever its outcome, before any
				// parsing.
				if(reqServerconn != null) {
					reqServerconn.sessionClose();
				}
				
				if(pkcs12byte == null) {
					import_result = "PC에서 인증서를 전송하지 않았거나 전송에 실패하였습니다.";
				}
				SGPKCS12 pkcs12 = null;				
				try {
					pkcs12 = new SGPKCS12();
				} catch (SGCryptoException e) {
					import_result = "인증서를 전송하는데 필요한 암호 알고리즘을 찾을 수 없습니다.";
				}
				
				// A failed SGPKCS12 construction sets import_result, so this guard keeps the null
				// pkcs12 from being used.
				if ("".equals(import_result)) {
					try {
						pkcs12.load(pkcs12byte, passwd);
					} catch (IOException e) {
						import_result = "인증서 암호가 일치하지 않거나 전송에 실패하였습니다.";
					}
				}				
				
				// Entry 0 supplies the signing key and certificate and entry 1 the key-management
				// pair, matching the signPri/signCert and kmPri/kmCert files written below.
				byte signKey[] = null;
				if (import_result.equals("")) {
					try {
						signKey = pkcs12.getPrivateKeyBytes(0, passwd);
					} catch (SGCryptoException e) {
						import_result = "인증서 암호가 일치하지 않습니다.";
					}
				}
				
				SGCertificate signCert = null;
				if (import_result.equals("")) {
					try {
						signCert = pkcs12.getCertificate(0);
					} catch (SGCertificateException e) {
						import_result = "인증서를 얻는데 실패하였습니다.";
					} catch (SGPKCS12Exception e) {
						import_result = "인증서를 얻는데 실패하였습니다.";
					}
				}
				
				byte kmKey[] = null;
				if (import_result.equals("")) {
					try {
						kmKey = pkcs12.getPrivateKeyBytes(1, passwd);
					} catch (SGCryptoException e) {
						import_result = "인증서 암호가 일치하지 않습니다.";
					}
				}
				
				SGCertificate kmCert = null;
				byte capubs[] = null;
				
				if (import_result.equals("")) {
					try {
						kmCert = pkcs12.getCertificate(1);
					} catch (SGCertificateException e) {
						import_result = "인증서를 얻는데 실패하였습니다.";
					} catch (SGPKCS12Exception e) {
						import_result = "인증서를 얻는데 실패하였습니다.";
					}
					
					// CaPubs is read even if the key-management certificate failed in this block,
					// and its failure does not stop the import.
					try {
						capubs = pkcs12.getCaPubs();
					} catch (SGCertificateException e) {
						// CaPubs를 얻지 못해도 가져오기는 계속한다.
					}
				} 
				
				if (import_result.equals("")) {
					// The subject DN becomes part of the path, e.g. organisation "X" and DN "cn=a"
					// give /sdcard/NPKI/X/USER/cn=a/.
					String dn_name = signCert.getSubjectDN();
					TLog.d("NSW", "들어옴");
					subjectDN = dn_name;

					String cert_org = CommonUtil.getOrgName(dn_name);
					String base_homedir = "/sdcard/NPKI/" + cert_org + "/USER/"
							+ dn_name + "/";

					File certdir = new File(base_homedir);
					// Canonical paths are compared so an organisation or DN containing ".." cannot
					// place files outside /sdcard/NPKI.
					if (!isUnderDirectory(certdir, new File("/sdcard/NPKI"))) {
						import_result = "인증서를 얻는데 실패하였습니다.";
					} else {
						if (!certdir.exists()) {
							certdir.mkdirs();
						}

						try {
							// Each file is written only when its part was obtained; the first
							// IOException skips the remaining writes and sets the failure text.
							if (signKey != null) {
								SGFile.writeBytes(signKey, base_homedir + "signPri.key");
							}

							if (signCert != null) {
								byte[] byteEncodedCertificate = signCert.getEncoded();
								SGFile.writeBytes(byteEncodedCertificate, base_homedir + "signCert.der");

							}

							if (kmKey != null) {
								SGFile.writeBytes(kmKey, base_homedir + "kmPri.key");
							}

							if (kmCert != null) {
								byte[] byteEncodedCertificate = kmCert.getEncoded();
								SGFile.writeBytes(byteEncodedCertificate, base_homedir + "kmCert.der");
							}
							
							if (capubs != null) {
								SGFile.writeBytes(capubs, base_homedir + "CaPubs");
							}
							
						} catch (IOException e) {
							import_result = "전송요청이 실패하였습니다.";
						}
					}
				}

				// A message is sent on both success and failure so Certhandler always closes the
				// dialog and reports the result.
				mState = STATE_RUNNING;
				Message msg = mHandler.obtainMessage();
				mHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				mState = STATE_DONE;
				stop();
			}
		}

		public void setState(int state) {
			mState = state;
		}

		public void onStop() {
			mState = STATE_DONE;
		}
	}

	private class ProgressThread extends Thread {
		Handler mHandler;
		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		int mState;

		ProgressThread(Handler h) {
			mHandler = h;
		}

		public void run() {
			try {
				sleep(10);

				// Stored in the shared field because the certificate request and the confirm
				// message reuse this connection.
				reqServerconn = new RequestServerConnection(address, port);
				try {
					if (mPhoneNumber == null) {
						mPhoneNumber = "";
					}
					
					// Any exception is swallowed, leaving authcode empty and counttime at -1,
					// which the runnable below treats as a failed request.
					authcode = reqServerconn.getAuthCode(idn_number,
							macAddr.getBytes(), operator, mPhoneNumber);
					
					counttime = reqServerconn.getCountTime();
				} catch (Exception e) {
				}
				
				// View updates must run on the UI thread, so this work is posted through a view
				// instead of being done here.
				Runnable A_Runnable = new Runnable() {
					public void run() {
						if (authcode != null && !authcode.equals("")) {
							try {
								// A code "123456789012" shows as "1234", "5678" and "9012"; a code
								// shorter than 8 characters throws and the three fields are
								// cleared.
								id_npki_import_authCode1.setText(authcode
										.substring(0, 4));
								id_npki_import_authCode2.setText(authcode
										.substring(4, 8));
								id_npki_import_authCode3.setText(authcode
										.substring(8));
								try {
									if(counttime > 0) {
										isTimerRun = true;
										timerThread = new TimerThread();
										timerThread.start();
									}
								} catch (Exception e) {
									id_npki_import_authTime.setText("00" + " : "
											+ "00");
									e.printStackTrace();
								}
							} catch (Exception e) {
								id_npki_import_authCode1.setText("");
								id_npki_import_authCode2.setText("");
								id_npki_import_authCode3.setText("");
								e.printStackTrace();
							}
						} else {
							id_npki_import_next.setVisibility(View.INVISIBLE);
							Utils.ErrorPopup(NPKI_Import.this,
									"인증번호 요청에 실패하였습니다. 다시 시도해주세요.",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}
					}
				};
				id_npki_import_authCode1.post(A_Runnable);
				// Sent whether or not a code arrived, so AuthCodehandler always closes the
				// progress dialog.
				mState = STATE_RUNNING;
				Message msg = mHandler.obtainMessage();
				mHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				mState = STATE_DONE;
				stop();
			}
		}

		public void setState(int state) {
			mState = state;
		}

		public void onStop() {
			mState = STATE_DONE;
		}
	}
	
	/**
	 * Works out the remaining time from the minute-of-hour and second fields of the deadline and
	 * the current clock rather than by subtracting milliseconds.
	 */
	private class TimerThread extends Thread{
		long currentTimeMillis;
		long maxTimeMillis;
		int compareMinutes;
		int compareSeconds;
		int maxMinutes;
		int maxSeconds;

		public TimerThread(){
			super.setName("timerThread");
			Log.e("TWorld","counttime: "+counttime);
			// counttime is treated as milliseconds, so 180000 gives a deadline three minutes from
			// now.
			maxTimeMillis = System.currentTimeMillis() + counttime;
			maxMinutes = getMinutes(maxTimeMillis);
			maxSeconds = getSeconds(maxTimeMillis);
		}
		
		private int getMinutes(long currentMillisecond) {
			// Minute within the hour, so 125000 ms since the epoch gives 2.
			return (int)((currentMillisecond / 1000 / 60) % 60);
		}

		private int getSeconds(long currentMillisecond) {
			return (int)((currentMillisecond / 1000) % 60);
		}
		
		public void run() {
			while(isTimerRun) {
				currentTimeMillis = System.currentTimeMillis();
				compareMinutes = maxMinutes - getMinutes(currentTimeMillis);
				// 만료 전에 정시를 넘어가면 분 값을 보정한다.
				if (compareMinutes < 0 && maxTimeMillis > currentTimeMillis) {
					compareMinutes += 60;
				}
				// Example: deadline at minute 2 second 5, now minute 59 second 30; minutes become
				// 2-59+60=3 and seconds 5-30=-25, which the borrow below turns into 2 minutes 35
				// seconds.
				compareSeconds = maxSeconds - getSeconds(currentTimeMillis);

				// Expired when the minute difference is negative, or zero with the seconds already
				// past.
				if (compareMinutes < 0 || (compareMinutes == 0 && compareSeconds < 0)) {
					timerHandler.sendEmptyMessage(999);
					break;
				}
				
				if (compareSeconds < 0) {
					compareMinutes--;
					compareSeconds += 60;
				}
				
				timerHandler.sendMessage(timerHandler.obtainMessage(0, String.valueOf(compareMinutes).concat("@").concat(String.valueOf(compareSeconds))));
				try {
					// timerStop clears isTimerRun before interrupting, so an interrupted sleep
					// lets the loop test fail and the thread end.
					sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * The trailing separator keeps a sibling such as /sdcard/NPKIX from matching /sdcard/NPKI/; if
	 * a canonical path cannot be resolved the answer is false.
	 */
	private static boolean isUnderDirectory(File dir, File base) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			String dirPath = dir.getCanonicalPath() + File.separator;
			return dirPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The flag is cleared before the interrupt so the woken TimerThread leaves its loop instead of
	 * posting another tick.
	 */
	private void timerStop() {
		isTimerRun = false;
		if (timerThread != null && timerThread.isAlive()) {
			timerThread.interrupt();
		}
	}
}
