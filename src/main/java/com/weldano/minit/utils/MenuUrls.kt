package com.weldano.minit.utils

import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.model.remote.host
import com.weldano.minit.model.remote.hostTDirectShop
import kotlinx.coroutines.flow.MutableStateFlow

object MenuUrls {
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

    val homeMenuName = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_home))
    /**
     * The Alt flows start with the same default text as their primary flows.
     */
    val homeMenuNameAlt = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_home))
    val shopMenuName = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_shop))
    val myMenuName = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_my))
    val myMenuNameAlt = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_my))
    val menuName = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_menu))
    val englishMenuName = MutableStateFlow(resIdToString(StringResourceIds.default_menu_name_en))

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
