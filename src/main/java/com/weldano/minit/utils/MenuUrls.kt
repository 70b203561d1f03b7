package com.weldano.minit.utils

import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.model.remote.host
import com.weldano.minit.model.remote.hostTDirectShop
import kotlinx.coroutines.flow.MutableStateFlow

object MenuUrls {
    /** The object itself, for callers that reach it as `MenuUrls.instance`. */
    val instance: MenuUrls get() = this
    val loadingState = MutableStateFlow(true)

    //mainUrl
    val mainUrl = appendUserId(StringBuilder("${host.SERVER_URL}/v6/main"))
    val englishMainHomeUrl = appendUserId(StringBuilder("${host.SERVER_URL}/en/main/home"))
    var shopUrl = "${hostTDirectShop.SERVER_URL}/main/home?linkChnlSvcId=TWD-MOB"
    var menuUrl = "${host.SERVER_URL}/v6/menu"
    var englishMenuUrl = "${host.SERVER_URL}/v6/en/menu"
    var myUrl = "${host.SERVER_URL}/my"
    var englishMyUrl = "${host.SERVER_URL}/en/my"
    var aiLayerBridgeUrl = "${host.SERVER_URL}/v6/ai-layer-bridge"

    /**
     * The Raw variants are rebuilt on each call and never carry userId.
     */
    fun englishMainHomeUrlRaw() = "${host.SERVER_URL}/en/main/home"
    fun mainHomeUrlRaw() = "${host.SERVER_URL}/main/home"

    val homeMenuName = MutableStateFlow(StringResourceIds.default_menu_name_home.resIdToString())
    /**
     * The Alt flows start with the same default text as their primary flows.
     */
    val homeMenuNameAlt = MutableStateFlow(StringResourceIds.default_menu_name_home.resIdToString())
    val shopMenuName = MutableStateFlow(StringResourceIds.default_menu_name_shop.resIdToString())
    val myMenuName = MutableStateFlow(StringResourceIds.default_menu_name_my.resIdToString())
    val myMenuNameAlt = MutableStateFlow(StringResourceIds.default_menu_name_my.resIdToString())
    val menuName = MutableStateFlow(StringResourceIds.default_menu_name_menu.resIdToString())
    val englishMenuName = MutableStateFlow(StringResourceIds.default_menu_name_en.resIdToString())

    /**
     * The bottom-navigation slots as the app-version answer sets them (SplashViewModel): ko_ for the Korean tabs
     * (1 home, 2 centre, 3 T direct shop, 4 benefit/my, 5 menu), en_ for the English ones; they start from the
     * defaults above.
     */
    var ko_menu1Url = mainUrl
    val ko_menu2Name = homeMenuNameAlt
    var ko_menu3Url = shopUrl
    val ko_menu3Name = shopMenuName
    var ko_menu4Url = myUrl
    val ko_menu4Name = myMenuName
    var ko_menu5Url = menuUrl
    val ko_menu5Name = menuName
    var en_menu1Url = englishMainHomeUrl
    val en_menu1Name = MutableStateFlow(StringResourceIds.default_menu_name_home.resIdToString())
    val en_menu2Name = myMenuNameAlt
    var en_menu3Url = englishMenuUrl
    val en_menu3Name = englishMenuName

    /** Whether the app version is asked through the old API (/api/app-version) rather than the v6 one. */
    val isOldAppVersionApi = MutableStateFlow(false)

    private fun appendUserId(urlStringBuilder: StringBuilder): String {
        with(SupportDataProvider) {
            // Appends only for a non-empty userId in a non-debuggable build. For example, userId
            // "abc" gives ".../v6/main?userId=abc". The "?" works because the bases passed in have
            // no query.
            if(userId.isNotEmpty() && !AppUtils.isDebuggable()) {
                urlStringBuilder.append("?userId=$userId")
            }
        }
        return urlStringBuilder.toString()
    }

}
