/*
 * Shows a themed info popup for the settings screen with a header close button and an OK button.
 * Both buttons only dismiss the dialog, and the buttons are looked up in onCreate once the content
 * view is set.
 */
package Com.weldano.minit.component.setting.view;

import Com.weldano.minit.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class TAlertSettingInfoDialog extends AlertDialog implements View.OnClickListener {

    /** 헤더 닫기 버튼 */
    private ImageButton mButtonClose;

    /** 확인 버튼 */
    private ImageButton mButtonOk;

    public TAlertSettingInfoDialog(Context context) {
        super(context, R.style.ThemePopup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_talertsettinginfo);

        // Must run after setContentView, because findViewById only finds views in the layout that
        // was just inflated.
        initSettingViews();
    }

    private void initSettingViews() {
        mButtonClose = (ImageButton) findViewById(R.id.dialog_btn_close);
        mButtonClose.setOnClickListener(this);

        mButtonOk = (ImageButton) findViewById(R.id.dialog_btn_ok);
        mButtonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
