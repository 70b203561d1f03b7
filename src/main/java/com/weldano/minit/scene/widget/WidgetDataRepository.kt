/*
 * Keeps widget line data in two JSON strings in preferences. lineDetailForWidget holds a list of
 * LineInfoVo keyed by svcMgmtNum. tidBelongingLineForWidget holds IdsBelongingLine entries keyed
 * by Tid. Every read parses the whole string with Gson and scans for the first match. A save
 * re-reads the list, drops the entry for the key, appends the new entry and writes the entire list
 * back.
 */
package com.weldano.minit.scene.widget

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.model.dto.LineInfoResult
import com.weldano.minit.scene.vo.IdsBelongingLine
import com.weldano.minit.scene.vo.LineInfoVo
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper

object WidgetDataRepository {
    /**
     * Mutable value shared by all callers; nothing in this object reads or writes it.
     */
    var lastWidgetState = ""

    private fun getEntityWithLineBySvcMgmtNum(svcMgmtNum: String?): LineInfoVo? {
        // A null or empty key returns null without reading preferences.
        if (svcMgmtNum ==null || svcMgmtNum.isEmpty())
            return null

        var entityWithLine: LineInfoVo? = null
        val saveEntityDataString: String = PreferenceHelper.lineDetailForWidget
        DebugLog.logDebugWithPrefix("WidgetConstants", "saveEntityDataString =[" + saveEntityDataString + "]")

        // An empty stored string gives no list, and the result is null.
        val saveEntityInfo = if (TextUtils.isEmpty(saveEntityDataString))
            null
        else
            Gson().fromJson<java.util.ArrayList<LineInfoVo>>(saveEntityDataString, object : TypeToken<java.util.ArrayList<LineInfoVo>>() {}.type) as ArrayList<LineInfoVo>

        if (saveEntityInfo != null) {
            for (item in saveEntityInfo) {
                // The first entry with an equal svcMgmtNum wins, and later duplicates are ignored.
                if (TextUtils.equals(item.svcMgmtNum, svcMgmtNum)) {
                    entityWithLine = item/* 1개의 회선 정보 */
                    break
                }
            }
        }
        return entityWithLine
    }

    // 1) PreferenceHelper.tidBelongingLineForWidget 에서 userId 와 같은 tid 의 항목을 찾는다.
    // 2) lines 가 있으면 그 항목의 svcMgmtNum 과 같은 회선을, 없으면 대표회선(repSvcYn)을 반환한다.
    // 3) lines 가 null 이면 찾은 항목의 lineInfo 를 반환한다.
    fun findSelectedLine(userId: String, lines: ArrayList<LineInfoResult>?=null): LineInfoResult? {
        var selectedLine: LineInfoResult?=null
        var selectedEntity: IdsBelongingLine? = null
        val saveSelectLineInfoString = PreferenceHelper.tidBelongingLineForWidget
        DebugLog.logDebugWithPrefix("WidgetConstants",
                "saveSelectLineInfoString =[$saveSelectLineInfoString]")

        val selectLineInfoList = if(TextUtils.isEmpty(saveSelectLineInfoString))
            null
        else
            Gson().fromJson<java.util.ArrayList<IdsBelongingLine>>(saveSelectLineInfoString,
                    object : TypeToken<java.util.ArrayList<IdsBelongingLine>>() {}.type) as ArrayList<IdsBelongingLine>
        selectLineInfoList?.let {
            for (i in it.indices) {
                // The first entry whose Tid equals userId is taken; if none matches,
                // selectedEntity stays null.
                if (TextUtils.equals(it[i].Tid, userId)) {
                    selectedEntity = it[i] /* 1개의 회선 정보 */
                    break
                }
            }
        }
        // For example, take lines [A, B with repSvcYn] and a saved entry pointing to C: no line
        // matches C, so B is returned. An empty lines list returns null. The let block yields
        // Unit, so the run branch runs only when lines itself is null.
        lines?.let {
            selectedLine = it.firstOrNull { TextUtils.equals(it.svcMgmtNum, selectedEntity?.lineInfo?.svcMgmtNum) }
            if(selectedLine == null)
                selectedLine = it.firstOrNull { it.repSvcYn }
        } ?: run { selectedLine = selectedEntity?.lineInfo }

        return selectedLine
    }

    fun getEntityByStandardLine(standardLine: LineInfoResult?): LineInfoVo? {
        return getEntityWithLineBySvcMgmtNum(standardLine?.svcMgmtNum)
    }

    /*
        standardLine 의 svcMgmtNum 을 기준으로 entityWithLine 을 저장한다.
    */
    fun saveEntityByStandardLine(standardLine: LineInfoResult?, entityWithLine: LineInfoVo?):Boolean {
        return saveEntityWithLine(standardLine?.svcMgmtNum, entityWithLine)
    }

    /*
    * "lineDetailForWidget" 데이터를 저장함
    * */
    fun saveEntityWithLine(svcMgmtNum: String?, entityWithLine: LineInfoVo?):Boolean {
        // A null or empty key returns false and writes nothing.
        if (svcMgmtNum.isNullOrEmpty())
            return false

        val selectedEntityWithLine = getEntityWithLineBySvcMgmtNum(svcMgmtNum)

        // The stored list is parsed again here and every entry except the one for this key is
        // kept. Saving B' over a stored [A, B] gives [A, B'], so the replaced entry moves to the
        // end.
        var newEntityList = ArrayList<LineInfoVo>().apply {
            if (TextUtils.isEmpty(PreferenceHelper.lineDetailForWidget))
                return@apply

            val saveEntityDataString: String = PreferenceHelper.lineDetailForWidget
            val saveEntityInfo = Gson().fromJson<java.util.ArrayList<LineInfoVo>>(saveEntityDataString,
                    object : TypeToken<java.util.ArrayList<LineInfoVo>>() {}.type) as ArrayList<LineInfoVo>

            // 이전 데이터에서 해당 svmMgmtNum이 존재할 경우 제외함.
            saveEntityInfo.forEach {
                if (!TextUtils.equals(it.svcMgmtNum, selectedEntityWithLine?.svcMgmtNum)) {
                    add(it)
                }
            }
        }

        //선택회선(entityWithLine) 정보를 추가함.
        entityWithLine?.let {
            newEntityList.add(it)
            val jsonStr =  Gson().toJson(
                    newEntityList,
                    object : TypeToken<java.util.ArrayList<LineInfoVo>>() {}.type
            )
            // This string is built only for the debug log; the stored string is serialized again
            // below.
            DebugLog.logDebug("entityWithLine: $jsonStr")

            val resultJsonStr = (Gson().toJson(
                    newEntityList,
                    object : TypeToken<java.util.ArrayList<LineInfoVo>>() {}.type
            ))
            // The whole rebuilt list replaces the stored string.
            PreferenceHelper.setLineDetailForWidget(resultJsonStr)
            return true
        }

        return false
    }
}
