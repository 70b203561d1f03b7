package com.weldano.mwwebview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldano.mwwebview.popup.MwPopup;

import java.net.URISyntaxException;

/**
 * WebView 클라이언트 정의: WebView 사용 시 해당 클래스 사용
 * 해당 클래스에서 쿠키에 대한 저장을 담당
 * 스킴에 대한 처리 및 장터에 대한 처리 담당
 */
public class MwWebviewClient extends WebViewClient {
    private Context context;
    // 받은 쿠키를 저장할 변수
    private String savedCookie = null;
    // 저장한 쿠키를 받은 호스트
    private String savedCookieHost = null;

    /**
     * 클라이언트 생성자
     */
    public MwWebviewClient(Context context) {
        this.context = context;
    }

    /**
     * SSL 에러가 발생할 경우 사용자에게 계속 진행 여부를 묻는다
     * @param view The WebView that is initiating the callback.
     * @param handler An SslErrorHandler object that will handle the user's
     *            response.
     * @param error The SSL error object.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        new MwPopup.Builder(context)
                .setContent("이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다. 계속하시겠습니까?")
                .setRightBtn("계속하기", (dialog, which) -> {
                    handler.proceed();
                    dialog.dismiss();
                })
                .setLeftBtn("취소", (dialog, which) -> {
                    handler.cancel();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Web View 에서 URL 을 로딩하기 전에 호출되는 경우
     * @param view The WebView that is initiating the callback.
     * @param request Object containing the details of the request.
     * @return true if the client needs to cancel the current request or false otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // URL 가져오기
        String url = request.getUrl().toString();

        Log.d("MwWebview", "url : " + url);

        // 쿠키 추출: 저장이 되면 검색이 되야 하는데, 현재 쿠키 매니저의 쿠키 확인
        // 저장된 쿠키가 없다면 이전에 받아 놓았던 쿠키를 추가로 넣어준다
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url); // 추출한 쿠키를 대상 URL에 추가하기 위해 추출

        // 추출된 쿠키가 추가될 쿠키 매니저에 없으면 이전에 받아 놓았던 쿠키를 넣어준다
        String host = request.getUrl().getHost();
        if (cookie != null) {
            savedCookie = cookie;
            savedCookieHost = host;
        } else if (savedCookie != null && host != null && host.equals(savedCookieHost)) {
            // 같은 호스트에서 이전에 저장한 쿠키가 있다면 현재 쿠키 매니저의 대상 URL에 이전 쿠키를 대입
            cookieManager.setCookie(url, savedCookie);
        }

        // Intent url 의 경우 처리
        if(url.startsWith("intent:")) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (null != intent) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                }
            } catch (URISyntaxException ignored) {

            } catch (ActivityNotFoundException e) {
                String packageName = intent.getPackage();
                if(null != packageName && !packageName.equals("")){
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException ignored) {

                    }
                }
            }
            return true;
        }

        // 장터 url 일 경우(설치 또는 장터) 처리
        if(url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=")){
            String packageName = Uri.parse(url).getQueryParameter("id");
            if(null != packageName && !packageName.equals("")){
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
            }
            return true;
        }
        return false;
    }

    /**
     * Web View 에서 URL 을 로딩하기 전에 호출되는 경우
     * @param view    The {@link WebView} that is initiating the callback.
     * @param url     The url to be loaded.
     * @return true if the client handled the url, false otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.d("MwWebview", "url : " + url);

        if(url.startsWith("intent:")) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (null != intent) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                }
            } catch (URISyntaxException ignored) {

            } catch (ActivityNotFoundException e) {
                String packageName = intent.getPackage();
                if(null != packageName && !packageName.equals("")){
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException ignored) {

                    }
                }
            }
            return true;
        }

        if(url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=")){
            String packageName = Uri.parse(url).getQueryParameter("id");
            if(null != packageName && !packageName.equals("")){
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
            }
            return true;
        }
        return false;
    }
}
