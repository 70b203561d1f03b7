/*
 * Holds two shared Json instances, built from the default and the pretty-print configs; json
 * returns the compact one.
 */
package com.weldano.ailayer.utils

import kotlinx.serialization.json.Json

abstract class JsonHolder {
    companion object {
        /** 엔코딩 설정 **/
        val jsonEncoder: Json = Json(builderAction = JsonDefaultsConfig)

        /** 데이터 출력 포맷 설정 **/
        val prettyJsonEncoder: Json = Json(builderAction = PrettyJsonConfig)

        val json: Json get() = jsonEncoder
    }
}
