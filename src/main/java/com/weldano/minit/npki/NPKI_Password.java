/*
 * Takes a certificate password from a secure keypad and then either checks it with a server or
 * deletes the certificate folder, depending on the "useType" extra. The keypad result reaches
 * passwd through onActivityResult. The submit button then calls npkiDelete directly or shows
 * dialog 0, and creating that dialog starts PasswordThread. The worker loads the key pair from
 * npkiPath, signs a consent document, posts it and passes the resulting string to PasswordHandler
 * on the UI thread. The handler then opens WebActivity with a success or failure script. passwd,
 * npkiPath, serviceType, passwordThread and passwordDialog are shared between the UI thread and
 * that worker.
 */
package Com.weldano.minit.npki;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.web.activity.WebActivity;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.android.util.CommonUtil;
import com.ellazo.ucpid.asn1.PersonInfoReq;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.cms.SGSignedDataGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NPKI_Password extends BaseActivity {

    /**
     * Set in the static block from the class's simple name and used as the TLog tag.
     */
    private static final String TAG;

    /**
     * Read from resources in activityInitalize; used by loge and copied locally in
     * passwordCheckForList.
     */
    private String logTag;

    private TextView id_npki_password_input;    // 인증서 비밀번호 입력 폼
    private String passwd;                        // 인증서 비밀번호 저장 변수
    /**
     * File names are appended with concat, so the extra must end with a separator, e.g.
     * ".../cert/" gives ".../cert/signPri.key".
     */
    private String npkiPath;                    // 전자서명 path 저장 변수
    private PasswordThread passwordThread;        // 인증서 비밀번호 비교 Thread
    private ProgressDialog passwordDialog;        // 인증서 비밀번호 비교 ProgressDialog
    /**
     * "delete" selects the delete flow on submit and NPKI_ListForDelete on back; any other value,
     * null included, selects server verification and NPKI_List.
     */
    private String useType;
    /**
     * Defaults to "2" and is replaced by the "aaa" extra when present; it becomes the first field
     * of the signed PersonInfoReq.
     */
    private String serviceType = "2";

    static {
        // Runs once when the class loads, so the SG library is initialised before any instance
        // reads keys or signs data.
        SGAPI.init();
        TAG = NPKI_Password.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_npki_password);

        activityInitalize();

        enableFooterbar(true, true);
        BaseTopTitleView topbar = (BaseTopTitleView) findViewById(R.id.npki_view_topbar);
        setHeaderTitle(topbar, getString(R.string.desc_activity_npki_password));

        Bundle bun = getIntent().getExtras();

        // Only a non-null "aaa" extra overrides the default.
        if(bun.getString("aaa")!=null){
            serviceType = bun.getString("aaa");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loge("NPKI_Password onResume()");

        /***********************************************************************************
         * Marshmallow 버전 이상은 Runtime 권한이므로 대응 처리.
         * android.permission.WRITE_EXTERNAL_STORAGE : 저장 권한 따로 제어
         ***********************************************************************************/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On API 23 and later, storage permission is granted at runtime; without it the screen
            // shows an error and finishes once the user confirms.
            if( checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                TLog.d(TAG, "사용자가 저장 권한을 켜지 않았다. OFF");
                Utils.ErrorPopup(this, "저장 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        loge("NPKI_Password onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        loge("NPKI_Password onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loge("NPKI_Password onDestroy()");
        // Stops a password check that is still in its start-up sleep; see PasswordThread.run.
        allThreadInterrupt();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            // 비밀번호 입력창(키보드)이 정상리턴될때 //
            case 102 :
                if (resultCode == RESULT_OK){
                    // Request code 102 matches callKeyboard; only RESULT_OK copies the keypad's
                    // "PASSWORD_RESULT" into passwd and the field, so a cancelled keypad keeps the
                    // previous password.
                    passwd = data.getExtras().getString("PASSWORD_RESULT");
                    id_npki_password_input.setText(passwd);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * showDialog(0) calls this only when no cached dialog 0 exists, so each creation starts
     * exactly one check; removeDialog(0) in the handler and in onBackPressed clears the cache so
     * the next submit builds a new dialog and thread.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // A progress dialog is built for any id, but only id 0 returns it; other ids return null.
        passwordDialog = new ProgressDialog(this);
        passwordDialog.setCanceledOnTouchOutside(false);
        switch (id) {
            case 0 : //인증서 비밀번호 비교 ProgressDialog
                passwordDialog.setMessage("공인인증서를 확인중입니다.\n" +
                        "잠시만 기다려 주세요.");
                // The handler is constructed here on the UI thread, so its messages are handled
                // there and may touch views.
                passwordThread = new PasswordThread(new PasswordHandler(), id);
                passwordThread.start();
                dialog = passwordDialog;
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Stops a pending check and drops cached dialog 0 before returning to the list chosen by
        // useType.
        allThreadInterrupt();
        removeDialog(0);

        Intent intent;
        if("delete".equals(useType)){
            intent = new Intent(NPKI_Password.this, NPKI_ListForDelete.class);
        } else {
            intent = new Intent(NPKI_Password.this, NPKI_List.class);
        }
        // SINGLE_TOP reuses the list activity if it is already on top instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Titled alert with one button; a null listener gets a button that only dismisses, otherwise
     * the given listener runs on 확인.
     */
    private void alert(String msg, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(NPKI_Password.this)
                .setTitle("알림")
                .setMessage(msg)
                .setPositiveButton("확인", (listener == null) ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : listener)
                .show();
    }

    // 노티 창 띄우는 함수 //
    public void alert(Context context, String content, DialogInterface.OnClickListener listener) {
        // Untitled, cancellable alert. With a listener it shows 확인 running that listener plus 취소
        // that dismisses; with null it shows only a dismissing 확인, placed as the negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content).setCancelable(true);

        if(listener != null) {
            builder.setPositiveButton("확인", listener);
        }

        builder.setNegativeButton(listener != null ? "취소" : "확인", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Opens the secure keypad under request code 102 with characters hidden, hints shown and input
     * capped at 30; the entry returns through onActivityResult.
     */
    public void callKeyboard(){
        Intent intent = new Intent(NPKI_Password.this, KICAKeyPad.class);

        intent.putExtra("view_char", false); //키패드에 글자 보이기 (true 보이기 , false 보이지 않기)
        intent.putExtra("key_hint", true); //키패드에 키배드 힌트 설치 (true 설치하기, false 설치하지 않기)
        intent.putExtra("max_char_length", 30); //비말번호 입력 최대 길이

        startActivityForResult(intent, 102);
    }

    /**
     * Reads the extras and wires the input field and submit button; called from onCreate, so
     * lifecycle logs and the submit handler see these values.
     */
    private void activityInitalize(){

        logTag = getResources().getString(R.string.string_logTag);

        //삭제 용도("delete")인지 구분
        useType = getIntent().getStringExtra("useType");
        //전자서명 path 가져오기
        npkiPath = getIntent().getStringExtra("npkiPath");

        //입력창
        id_npki_password_input = (TextView) findViewById(R.id.id_npki_password_input);

        //입력창 클릭 시 보안 키패드 호출
        id_npki_password_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callKeyboard();
            }
        });

        //확인버튼
        ImageButton id_npki_submit = (ImageButton) findViewById(R.id.id_npki_submit);
        id_npki_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs at once on the UI thread; verification goes through dialog 0 and
                // its worker thread.
                if("delete".equals(useType)){
                    npkiDelete();
                }else{
                    showDialog(0);
                }
            }
        });

    }

    /**
     * 목록보기 인증서 인증 함수
     * @return
     */
    private String passwordCheckForList(){

        // Runs on PasswordThread. Returns the trimmed server response, a Korean error message when
        // the key cannot be loaded or signing fails, or "" when the post throws or returns no
        // entity; PasswordHandler treats only "TRUE" as success.
        String result = "";
        String logTag = this.logTag;
        TData.getInstance(this);

        SGRandom sgrandom = new SGRandom();
        // Requests 16 random bytes; only a null result is checked here.
        byte[] challengebyte = sgrandom.generate(16);


        if( challengebyte == null ) {
            alert("난수 생성에 실패하였습니다.", null);
        }else{

            //개인키 생성
            SGPrivateKey priKey;

            //인증서 생성
            SGCertificate cert;

            try {
                // Loading the private key with passwd is the password check: a wrong password, or
                // an unreadable signPri.key or signCert.der, throws here and returns the
                // wrong-password message.
                priKey = SGKeyFactory.getInstance().generatePrivate(0,
                        SGFile.readBytes(npkiPath.concat("signPri.key")), passwd);

                cert = SGCertificateFactory.getInstance()
                        .generateCertificate(SGFile.readBytes(npkiPath.concat("signCert.der")));

            } catch (Exception e) {
                System.out.println("npki e 1 : " + e.toString());
                return "인증서 비밀번호가 틀립니다. 다시 확인해주세요.";
            }

            if( cert.getSigAlgName().toLowerCase().indexOf("sha1with") > -1 || cert.getSigAlgName().toLowerCase().indexOf("sha256with") <= -1) {
            }

            String agreeInfo = "11110000"; // 고정 값.


            //사용자인증서 정보
            String userSignCertsrc = SGBase64.encode(cert.getEncoded());

            // 개인정보 수집 제출 문서 생성
            String personinfo_req;
            try {

                // Builds the consent request from serviceType and the fixed agreeInfo, then signs
                // it with the user's key, attaching the certificate as signer and using the hash
                // derived from the certificate.
                byte[] data = new PersonInfoReq(serviceType, agreeInfo).getEncoded();
                SGSignedDataGenerator encoder = new SGSignedDataGenerator(getHashAlgFromSignAlg(cert));
                encoder.init(0);

                encoder.addSignerCertificate(cert, priKey);
                encoder.update(data);

                // The signed data is Base64-encoded and wrapped in PKCS7 armour lines; any
                // exception in this block returns the signing-failure message.
                personinfo_req = insertHeaderFooter(SGBase64.encode(encoder.getEncoded()));

            } catch (Exception e) {
                return "개인정보 수집 동의서 전자서명에 실패하였습니다.";
            }


            // 서버에 제출
            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                String postUrl = "https://m2.portal.example/jsp/common/cert/kica/cert_logincheck.jsp";
                HttpPost httpPost = new HttpPost(postUrl);

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // Two form fields are sent: the armoured signed consent and the certificate.
                params.add(new BasicNameValuePair("personinfo_req", personinfo_req));
                params.add(new BasicNameValuePair("userSignCertsrc", userSignCertsrc));
                TLog.d(TAG, "aaa" + serviceType) ;

                TLog.d("TEST", "resEntity: " + result);
                // Posting goes through TData; a null entity leaves result as "".
                HttpEntity resEntity = TData.getInstance(this).getPage_Post_HttpEntity(this, postUrl, params);

                if (resEntity != null) {
                    // Trimmed so a response such as "TRUE\n" still equals "TRUE" in the handler.
                    result = EntityUtils.toString(resEntity).trim();

                    TLog.d("TEST", "resEntity: " + result);
                }

            } catch (Exception e) {
                // Network errors are only logged; the empty result then sends the handler down the
                // failure branch.
                TLog.d("TEST", "HTTP Exception: " + e.toString());
            }
        }
        return result;
    }

    /**
     * 인증서 삭제 함수
     */
    private void npkiDelete(){
        // Checks the password the same way as passwordCheckForList, by loading the key and
        // certificate, but on the UI thread and without contacting the server; the loaded objects
        // serve only to prove that loading succeeded.
        boolean isError = false ;
        try {
            SGPrivateKey priKey = SGKeyFactory.getInstance().generatePrivate(0,
                    SGFile.readBytes(npkiPath.concat("signPri.key")), passwd);

            SGCertificate cert = SGCertificateFactory.getInstance()
                    .generateCertificate(SGFile.readBytes(npkiPath.concat("signCert.der")));

        } catch (Exception e) {
            isError = true ;
            System.out.println("npki e 2 : " + e.toString());
            alert("인증서 비밀번호가 틀립니다. 다시 확인해주세요.", null);
        }

        if( !isError ){
            // Deletion waits for confirmation; the 취소 button only dismisses.
            alert(this, "선택한 인증서를 삭제하시겠습니까?\n(스마트폰에서 삭제되는 것이며, 다른 저장매체에 저장된 인증서는 사용가능 합니다.)", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File certdir = new File(npkiPath);

                    // On success, confirming the follow-up alert finishes the screen; on failure
                    // the screen stays open.
                    if (CommonUtil.deleteFolder(certdir)) {
                        alert("선택한 인증서를 삭제하였습니다.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                    } else {
                        alert("선택한 인증서를 삭제하는데 오류가 발생하였습니다.", null);
                    }
                }
            });


        }

    }

    /**
     * Lifecycle logs go out at error level under logTag.
     */
    private void loge(String msg){
        Log.e(logTag, msg);
    }

    /**
     * 모든 thread 종료 함수
     */
    private void allThreadInterrupt(){
        // Only the most recently started thread is referenced; an interrupt during its 10 ms sleep
        // makes run return without sending a message.
        if(passwordThread != null) passwordThread.interrupt();
    }


    /**********************************   인증(개인정보처리방침 개별동의 PKCS7서명)  start ************************************/
    private String getHashAlgFromSignAlg(SGCertificate cert) {
        // Chooses the signer's hash name from the certificate. A public key whose algorithm is the
        // KCDSA OID always gets SHA1; otherwise the signature algorithm name is mapped, e.g.
        // "SHA256withRSA" gives "SHA-256" and "HAS160withKCDSA" gives "HAS-160".
        String hashAlgorithm;
        String algo = cert.getX509Certificate().getPublicKey().getAlgorithm();

        if( algo.equals("1.2.410.200004.1.21") ) { //KCDSA
            hashAlgorithm = "SHA1";
        }else {
            String signAlg = cert.getSigAlgName();
            // 알 수 없는 서명 알고리즘이면 그 이름을 그대로 사용
            hashAlgorithm = signAlg;
            if("SHA1withRSA".equals(signAlg) || "SHA1withKCDSA".equals(signAlg))
                hashAlgorithm = "SHA1";
            else if("HAS160withRSA".equals(signAlg) || "HAS160withKCDSA".equals(signAlg))
                hashAlgorithm = "HAS-160";
            else if("MD5withRSA".equals(signAlg) || "MD5withKCDSA".equals(signAlg))
                hashAlgorithm = "MD5";
            else if("SHA256withRSA".equals(signAlg) || "SHA256withKCDSA".equals(signAlg))
                hashAlgorithm = "SHA-256";
        }
        return hashAlgorithm;
    }

    private String insertHeaderFooter(String unsignedData) {
        // For input "abc" the result is three lines: the BEGIN PKCS7 line, "abc", and the END
        // PKCS7 line, with no trailing newline.
        String headerFooter = "-----BEGIN PKCS7-----\n"+unsignedData+"\n-----END PKCS7-----";
        return headerFooter;
    }

    /**********************************   인증(개인정보처리방침 개별동의 PKCS7서명)  end ***********************************	*/



    /**
     * 핸들러 - 인증서 비밀번호 체크 관련
     *
     */
    private class PasswordHandler extends Handler {
        /**
         * Runs on the UI thread. The progress dialog closes first; then only message 0 is handled,
         * and msg.obj holds the string returned by passwordCheckForList.
         */
        @Override
        public void handleMessage(Message msg) {
            if(passwordDialog != null) passwordDialog.dismiss();
            // A result that arrives after back has finished the screen is dropped: its window is gone.
            if(isFinishing()) return;

            switch (msg.what) {
                case 0: // 인증서 비밀번호 체크
                    // Drops cached dialog 0 so a later showDialog(0) starts a fresh check.
                    removeDialog(0);

                    // Exact, case-sensitive match; any other string, including error messages and
                    // "", takes the failure branch and is shown as the alert text.
                    if( "TRUE".equals(msg.obj.toString()) ){

                        new AlertDialog.Builder(NPKI_Password.this)
                                .setTitle("알림")
                                .setMessage("인증이 완료되었습니다.")
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(NPKI_Password.this, WebActivity.class);
                                        // Both branches return to WebActivity with a JavaScript
                                        // URL extra; SINGLE_TOP with CLEAR_TOP brings an existing
                                        // WebActivity to the top instead of starting another.
                                        intent.putExtra(getString(R.string.ID_EXTRA_URL), "javascript:fnAfterCert()" );
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }else{

                        new AlertDialog.Builder(NPKI_Password.this)
                                .setTitle("알림")
                                .setMessage(msg.obj.toString())
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(NPKI_Password.this, WebActivity.class);
                                        // Failure counterpart of the success redirect, calling
                                        // fnAfterCertFail instead of fnAfterCert.
                                        intent.putExtra(getString(R.string.ID_EXTRA_URL), "javascript:fnAfterCertFail()" );
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                    break;
            }
        }
    }

    /**
     * 스레드 - 인증서 비밀번호 체크 관련
     */
    private class PasswordThread extends Thread {
        /**
         * Selects the work in run and becomes msg.what, which PasswordHandler matches against case
         * 0.
         */
        private int workType;
        private Handler handler;

        /**
         * Named worker that holds the UI-thread handler which receives its single result message.
         */
        public PasswordThread(Handler handler, int workType){
            super.setName("NPKI_Password PasswordThread");
            this.handler = handler;
        }

        public void run(){
            try {
                // A short pause before the work; an interrupt here, from back press or onDestroy,
                // makes run return without sending a message.
                sleep(10);
                Message message = new Message();
                message.what = workType;

                switch(workType){
                    case 0:// 인증서 비밀번호 체크 - 목록보기 서버에서 확인
                        message.obj = passwordCheckForList();
                        break;
                }
                // One message per thread; sendMessage queues it for the UI thread, where
                // PasswordHandler dismisses the progress dialog and shows the outcome.
                handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
