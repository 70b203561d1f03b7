/*
 * Holds process-wide server settings in a singleton. Host and port are var, so they can be
 * replaced at runtime, and allowedParams is a mutable list of parameter-name strings.
 */
package com.weldano.minit.utils

object ServerConfig {
    var serverHost = "203.0.113.20"
    var serverPort = 9014
    val allowedParams: ArrayList<String> = arrayListOf(
        "PMAIN", "allMenu", "appid",
        "bizType", "cate", "chkFilterT00639", "count", "disPayMthdCd",
        "domainVer", "guideList", "jump", "mainMenu", "menuId", "pageNo", "pageSize", "paramThmId",
        "prodGbn", "prod_id", "sGnrlProdThmId", "sclgnchk00001", "serviceId", "sort", "statCtg", "tabGbn",
        "toAnchor", "viewId",
        "xtr_cate", "xtr_cp", "xtr_kw", "xtr_ref"
    )
}
