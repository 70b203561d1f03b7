package com.weldano.minit.scene.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.scene.main.etc.MainTab
import com.weldano.minit.scene.main.etc.RightTextType
import com.weldano.minit.utils.MenuUrls
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * View model of the main screen (layout activity_main through MainBottomBindingImpl): the bottom navigation's tabs
 * and texts, the bottom sheet, the requests to load pages, and the first landing after the start checks.
 */
class MainViewModel : SplashViewModel() {

    /** Bottom sheet states to apply (BottomSheetBehavior.STATE_*). */
    val codeSharedFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    /** URLs for the help web view. */
    val eventSharedFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /** URLs for the main web view. */
    val mainUrlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /** Whether the "my" button and its sheet are on for the page shown. */
    val tabFlow = MutableStateFlow(false)
    val foreignerFlow: StateFlow<Boolean> = MutableStateFlow(false)
    val benefitUrl: String get() = MenuUrls.ko_menu4Url

    val isLoggedIn: LiveData<Boolean> = MutableLiveData(false)
    val isUserRegistered: LiveData<Boolean> = MutableLiveData(false)
    val pageLanguage = MutableStateFlow(false)
    val lineText = MutableLiveData("")
    val buttonText: LiveData<String> = MutableLiveData("")
    val termsText = MutableLiveData("")
    val pinLockFailCount: LiveData<String> = MutableLiveData("")
    val lineStatus = MutableStateFlow(RightTextType.TYPE_0_LOGOUT)
    val isAiRunning: LiveData<Boolean> = MutableLiveData(false)
    val quickTitle5 = MutableLiveData(MenuUrls.homeMenuName.value)
    val retryTitle = MutableLiveData(MenuUrls.ko_menu3Name.value)
    val quickTitle6 = MutableLiveData(MenuUrls.ko_menu4Name.value)
    val nextTitle = MutableLiveData(MenuUrls.ko_menu5Name.value)
    val quickDesc5: LiveData<String> = MutableLiveData("")
    val quickDesc6: LiveData<String> = MutableLiveData("")
    val firstText = MutableLiveData("")
    val isBottomLayoutClickable: LiveData<Boolean> = MutableLiveData(true)
    val ssoEnabled: LiveData<Boolean> = MutableLiveData(false)
    val captionText = MutableLiveData("")
    val selectMenu = MutableStateFlow(MainTab.HOME)
    val imageDesc = MutableLiveData("")
    val officialUrlTitle = MutableLiveData("")
    val registerLineUrl: String get() = "${host.SERVER_URL}/common/member/line/register"

    /** The tab titles for the page language: Korean tabs or English ones. */
    fun setPageLanguage(isEnglish: Boolean) {
        pageLanguage.value = isEnglish
        quickTitle5.value = if (isEnglish) MenuUrls.en_menu1Name.value else MenuUrls.homeMenuName.value
        retryTitle.value = MenuUrls.ko_menu3Name.value
        quickTitle6.value = if (isEnglish) MenuUrls.en_menu2Name.value else MenuUrls.ko_menu4Name.value
        nextTitle.value = if (isEnglish) MenuUrls.en_menu3Name.value else MenuUrls.ko_menu5Name.value
    }

    /** After the start checks: the main page when the session is valid, else the page is asked for the MDN. */
    fun onFirstLanding(activity: MainActivity, isValidate: Boolean) {
        (isLoggedIn as MutableLiveData).value = isValidate
        MainWebStateAction(isValidate, activity).invoke()
    }

    fun selectMenu(tab: MainTab) {
        selectMenu.value = tab
        val english = pageLanguage.value
        onUrlClicked(when (tab) {
            MainTab.HOME -> if (english) MenuUrls.en_menu1Url else MenuUrls.ko_menu1Url
            MainTab.T_DIRECT -> MenuUrls.ko_menu3Url
            MainTab.BENEFIT_OR_MY -> if (english) MenuUrls.englishMyUrl else MenuUrls.ko_menu4Url
            MainTab.MENU -> if (english) MenuUrls.en_menu3Url else MenuUrls.ko_menu5Url
        })
    }

    fun onUrlClicked(url: String) {
        mainUrlFlow.tryEmit(url)
    }

    fun onTabClicked() = selectMenu(MainTab.HOME)

    fun onMenuClicked() = selectMenu(MainTab.MENU)

    fun onTabLayoutClicked() = toggleSheet()

    fun onSkipLayoutClicked() = setSheet(BottomSheetBehavior.STATE_COLLAPSED)

    fun onSimpleLoginClicked() = onUrlClicked("${host.SERVER_URL}/common/member/login")

    fun onJoinClicked() = onUrlClicked("${host.SERVER_URL}/common/member/signup")

    fun clickAIButton() = onUrlClicked(MenuUrls.aiLayerBridgeUrl)

    fun onAINudgeClick() = clickAIButton()

    fun onAINudgeClose() {
        (isAiRunning as MutableLiveData).value = false
    }

    /** Long press on the menu tab: not consumed, so the normal long-press handling goes on. */
    fun checkSampleHtml(): Boolean = false

    private var sheetExpanded = false

    private fun toggleSheet() = setSheet(
        if (sheetExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED)

    private fun setSheet(state: Int) {
        sheetExpanded = state == BottomSheetBehavior.STATE_EXPANDED
        codeSharedFlow.tryEmit(state)
    }
}
