/*
 * Shows one app-wide loading dialog that cannot be cancelled, held in a static field. start
 * dismisses any dialog still showing, then builds a new one over a transparent, undimmed window
 * and shows it. end dismisses the current one.
 */
package com.weldano.mwwebview.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import com.weldano.mwwebview.R;

public class MwLoadingDialogView extends Dialog {

        /**
         * The static reference lets end, which takes no context, reach the last dialog started.
         */
        static MwLoadingDialogView loading; // 사용할 Loading Dialog

        public MwLoadingDialogView(@NonNull Context context) { // 생성자를 통해 context 설정
                super(context);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.loading);
        }

        public static void start(Context context){ // 다이얼로그 초기화(초기 설정)
                if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                }
                loading = new MwLoadingDialogView(context);
                loading.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT))); // 다이얼로그 백그라운드 투명
                // A dim amount of 0 leaves the screen behind undarkened.
                loading.getWindow().setDimAmount(0);
                // Back presses and outside taps do not close it. Only end or a new start dismisses
                // it.
                loading.setCancelable(false);
                loading.show();
        }

        public static void end(){ // 다이얼로그 제거 메소드
                loading.dismiss();
      }

}
