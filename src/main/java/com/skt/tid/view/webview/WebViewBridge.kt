package com.skt.tid.view.webview

import android.webkit.JavascriptInterface
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.urlDecode

class WebViewBridge(val listener: ResultListener?) {

	enum class WebResultType {
		WEBVIEW_MAIN_LOGIN_RESULT,
		WEBVIEW_MAIN_APP_TO_APP_LOGIN_RESULT,
		WEBVIEW_MAIN_CLOSE,
		WEBVIEW_DIALOG_POPUP_OPEN,
		WEBVIEW_POPUP_OPEN,
		WEBVIEW_OPEN_BROWSER,
		WEBVIEW_POPUP_CLOSE,
		WEBVIEW_POPUP_RESULT,
		WEBVIEW_REQUEST_PERSON_INFO,
		WEBVIEW_OPEN_TASK,
		WEBVIEW_HISTORY_BACK_NOT_DEFINED,
		APPVIEW_MAIN_LOGIN_RESULT,
		WEBVIEW_RESOURCE_RESULT,
		WEBVIEW_REOPEN_INAPP_RESULT,
		APPVIEW_INVALID_LOGIN_URL, // Request url is invalid
		APPVIEW_FAIL_CUSTOM_TAB,
		WEBVIEW_NOT_AVAILABLE,
	}

	interface ResultListener {
		fun onResult(resultType: WebResultType, result: String?)
		fun onResultWithExtra(resultType: WebResultType, extra: String, result: String?)
	}

	@JavascriptInterface
	fun closeWebView() {
		Debug.d(log = "closeWebView")
		listener?.onResult(WebResultType.WEBVIEW_MAIN_CLOSE, null)
	}

	/**
	 * 팝업 오픈
	 * @param result
	 */
	@JavascriptInterface
	fun openDialogPopup(result: String?) {
		Debug.d(log = "openDialogPopup::result=$result")
		listener?.onResult(WebResultType.WEBVIEW_DIALOG_POPUP_OPEN, result)
	}

	/**
	 * window.open 로 새로운 창을 열경우
	 * @param url
	 */
	@JavascriptInterface
	fun openPopup(url: String?) {
		Debug.d("url=$url")
		listener?.onResult(WebResultType.WEBVIEW_POPUP_OPEN, url)
	}

	/**
	 * 새로운 브라우저 창을 열경우
	 * @param url
	 */
	@JavascriptInterface
	fun openBrowser(url: String?) {
		Debug.d("openBrowser url=$url")
		listener?.onResult(WebResultType.WEBVIEW_OPEN_BROWSER, url)
	}

	/**
	 * 팝업창 닫기
	 */
	@JavascriptInterface
	fun closePopup() {
		Debug.d(log = "closePopup")
		listener?.onResult(WebResultType.WEBVIEW_POPUP_CLOSE, null)
	}

	/**
	 * 팝업창 결과값 전달받기
	 */
	@JavascriptInterface
	fun popupResult(result: String?) {
		Debug.d(log = "popup result = $result")
		listener?.onResult(WebResultType.WEBVIEW_POPUP_RESULT, result)
	}

	@JavascriptInterface
	fun getHtml(html: String?) {
	}

	/**
	 * 웹에서 javascript sendResult 라고 등록한 메소드를 호출
	 * @param message
	 */
	@JavascriptInterface
	fun sendResult(message: String?) {
		Debug.d(log = "sendResult : $message")
	}

	/**
	 * 웹에서 javascript postMessage 라고 등록한 메소드를 호출
	 * @param message
	 */
	@JavascriptInterface
	fun postMessage(message: String?) {
		Debug.d(log = "Message : $message")
	}

	@JavascriptInterface
	fun onError(result: String?) {
		Debug.d(log ="onError::result=$result")
		if(result?.contains("historyBack is not defined") == true) listener?.onResult(WebResultType.WEBVIEW_HISTORY_BACK_NOT_DEFINED, result)
	}

	@JavascriptInterface
	fun checkTokenResult(result: String?) {
		Debug.d(log = result)
	}

	@JavascriptInterface
	fun loginResult(result: String?) {
		Debug.d(log = result)
		listener?.onResult(WebResultType.WEBVIEW_MAIN_LOGIN_RESULT, result)
	}

	/**
	 * 개인 정보 요청 시 결과 전달
	 * @param result
	 */
	@JavascriptInterface
	fun requestPersonInfo(result: String?) {
		Debug.d(log ="requestPersonInfo::result=$result")
		listener?.onResult(WebResultType.WEBVIEW_REQUEST_PERSON_INFO, result)
	}

	/**
	 * 웹에서 javascript openTask 라고 등록한 메소드를 호출
	 * @param taskType
	 * @param result
	 */
	@JavascriptInterface
	fun openTask(taskType: String, result: String) {
		Debug.d(log = "openTask")
		listener?.onResultWithExtra(WebResultType.WEBVIEW_OPEN_TASK, taskType, urlDecode(result))
	}
}
