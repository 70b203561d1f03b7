/*
 * Asks the user for a password and hands it back to the activity that started this one as its
 * result. Confirm returns RESULT_OK with the typed text under the extra key read from
 * R.string.ID_EXTRA_LOGIN_CPW. Cancel and the back key return RESULT_CANCELED. A third button
 * moves to the main page through ActivityUtil. The caller must launch this screen for a result to
 * receive the value.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class ProtectionActivity extends BaseActivity {

	private static final String TAG = "ProtectionActivity";

	private EditText txtCPW = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is added to the window, so this call
		// must stay ahead of setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_cpw);
		setHeaderTitle((BaseTopTitleView) findViewById(R.id.login_view_topbar), "비밀번호 서비스");
		enableFooterbar(true, true);

		txtCPW = (EditText) findViewById(R.id.login_cpw_txt_cpw);
		ImageButton btnConfirm = (ImageButton) findViewById(R.id.login_cpw_btn_confirm);
		ImageButton btnCancel = (ImageButton) findViewById(R.id.login_cpw_btn_cancel);
		Button btnGoMain = (Button) findViewById(R.id.btn_go_main);

		btnConfirm.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		btnGoMain.setOnClickListener(listener);

		// LoginFilter.PasswordFilterGMail drops any typed character its character set rejects, as
		// the user enters it.
		txtCPW.setFilters(new InputFilter[] {new LoginFilter.PasswordFilterGMail()});

		TextView tvCpwText1_4 = (TextView) this.findViewById(R.id.tv_cpw_text1_4);
		// The string resource is parsed with Html.fromHtml, so any markup it holds is shown as
		// styled text instead of raw tags.
		tvCpwText1_4.setText( Html.fromHtml( getString(R.string.cpw_text1_4)));

	}

	/**
	 * One listener serves all three buttons and switches on the view id. Before acting, it hides
	 * the soft keyboard using the password field's window token.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtCPW.getWindowToken(), 0);

			switch(v.getId()) {
			case R.id.login_cpw_btn_confirm:
					String cpw = txtCPW.getText().toString();

					// Input that is only whitespace gets an error popup. The text that is returned
					// is untrimmed, so " ab " comes back with its spaces.
					if( cpw.trim().length() > 0 )
					{
						Intent intent = new Intent();
						intent.putExtra(getString(R.string.ID_EXTRA_LOGIN_CPW), cpw);
						TLog.d(TAG, "Input CPW received");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Utils.NotiPopup(v.getContext(), getString(R.string.error_login_cpw), null);
					}
					break;

				case R.id.login_cpw_btn_cancel:
					setResult(RESULT_CANCELED);
					finish();
					break;

				// This branch sets no result of its own and does not call finish itself.
				case R.id.btn_go_main:
					ActivityUtil.moveMainPage(mContext);
					break;

			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The cancellation is recorded before the default back handling finishes the activity, so
		// the caller always sees RESULT_CANCELED for a back press.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
