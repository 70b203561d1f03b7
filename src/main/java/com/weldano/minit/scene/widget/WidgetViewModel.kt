/*
 * Loads a line's remaining usage for the widget in two chained calls and publishes the result
 * through LiveData. requestWidgetRemains first fetches the widget remains for the line and stores
 * its entity in WidgetDataRepository when none with valid entries exists. It then fills the two
 * skip-id lists and only after that starts the real-time balances request. That request reads
 * those lists to pull matching "etc" entries into the data group, then posts a map keyed "data",
 * "voice" and "sms". Failures go to the inherited errorCallback or errorLiveData, and session
 * information is fetched on its own path.
 */
package com.weldano.minit.scene.widget

import androidx.lifecycle.MutableLiveData
import com.weldano.minit.model.dto.BalancesDto.BalancesEntity
import com.weldano.minit.model.dto.LineInfoResult
import com.weldano.minit.model.dto.UserJoinCall
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.scene.vo.EntityInfo
import com.weldano.minit.utils.DebugLog

class WidgetViewModel: SplashViewModel() {

    val userJoinCallLiveData = MutableLiveData<UserJoinCall>()
    /**
     * Keyed "data", "voice" and "sms"; each key is always present in a posted map, possibly with
     * an empty list.
     */
    val balancesLiveData = MutableLiveData<HashMap<String, ArrayList<EntityInfo>>>()

    /**
     * Filled from the widget remains response; etc balance entries with these ids join the general
     * data group, and with specialSkipIds the special one.
     */
    private val generalSkipIds: ArrayList<String> = arrayListOf()
    private val specialSkipIds: ArrayList<String> = arrayListOf()

    /**
     * Returns false when the repository has no entity for the line, or when its data, voice and
     * sms lists all lack an entry with a non-empty skip id.
     */
    private fun hasBalanceEntities(standardLine: LineInfoResult): Boolean {

        var hasEntity = false
        val findEntity = WidgetDataRepository.getEntityByStandardLine(standardLine)
        if (findEntity != null) {
            if (filterValidEntities(findEntity.dataEntity).isNotEmpty()
                    || filterValidEntities(findEntity.voiceEntity).isNotEmpty()
                    || filterValidEntities(findEntity.smsEntity).isNotEmpty()) {
                hasEntity = true
            }
        }
        return hasEntity
    }

    /**
     * A null list yields an empty list; entries whose skipId is empty are dropped.
     */
    private fun filterValidEntities(entityList: ArrayList<EntityInfo>?): List<EntityInfo> {

        val tempList: ArrayList<EntityInfo> = arrayListOf()
        if (entityList != null) {
            tempList.addAll(entityList.filter { it.skipId.isNotEmpty() })
        }
        return tempList
    }

    private fun requestRealTimeBalances(standardLine: LineInfoResult) {

        // Nothing is posted when the response has no result; the previous balances value stays.
        TWorldAPI.RealTimeBalances(standardLine.svcMgmtNum) {
            onDataReceived {
                val balancesDto = it.result
                if (balancesDto != null) {
                    val balances = HashMap<String, ArrayList<EntityInfo>>()

                    // general and special data share one list so that equal skip ids are merged
                    val tempData = arrayListOf<EntityInfo>()
                    val gnrldata: ArrayList<BalancesEntity> = arrayListOf()
                    if (balancesDto.gnrldata != null) {
                        gnrldata.addAll(balancesDto.gnrldata!!)
                    }
                    // An etc entry whose skipid is in both id lists is added to both groups, so in
                    // the shared list its duplicateCount becomes at least 2.
                    if (generalSkipIds.isNotEmpty() && balancesDto.etc != null) {
                        for (entity in balancesDto.etc) {
                            if (generalSkipIds.contains(entity.skipid)) {
                                gnrldata.add(entity)
                            }
                        }
                    }
                    if (gnrldata.isNotEmpty()) {
                        addConvertedEntities(tempData, gnrldata, true)
                    }

                    val spcldata: ArrayList<BalancesEntity> = arrayListOf()
                    if (balancesDto.spcldata != null) {
                        spcldata.addAll(balancesDto.spcldata!!)
                    }
                    if (specialSkipIds.isNotEmpty() && balancesDto.etc != null) {
                        for (entity in balancesDto.etc) {
                            if (specialSkipIds.contains(entity.skipid)) {
                                spcldata.add(entity)
                            }
                        }
                    }
                    if (spcldata.isNotEmpty()) {
                        addConvertedEntities(tempData, spcldata, false)
                    }
                    // Set even when both groups were empty, giving an empty list.
                    balances["data"] = tempData

                    val voice: ArrayList<BalancesEntity> = arrayListOf()
                    if (balancesDto.voice != null) {
                        voice.addAll(balancesDto.voice!!)
                    }
                    // Voice and sms pass isGnrl false, so their entries come out with isSpecial
                    // true and isBasic false.
                    balances["voice"] = convertEntities(voice, false)

                    val sms: ArrayList<BalancesEntity> = arrayListOf()
                    if (balancesDto.sms != null) {
                        sms.addAll(balancesDto.sms!!)
                    }
                    balances["sms"] = convertEntities(sms, false)

                    // postValue lets this run from the network callback's thread; observers
                    // receive the value on the main thread.
                    balancesLiveData.postValue(balances)
                }
            }
            onError(errorCallback)
            call()
        }
    }

    private fun convertEntities(list: ArrayList<BalancesEntity>, isGnrl: Boolean): ArrayList<EntityInfo> {

        val convertList = arrayListOf<EntityInfo>()
        addConvertedEntities(convertList, list, isGnrl)
        return convertList
    }

    // Entities whose skip id is already in baseList only raise its duplicate count
    private fun addConvertedEntities(baseList: ArrayList<EntityInfo>, list: ArrayList<BalancesEntity>, isGnrl: Boolean) {

        list.forEach {
            // Matching is by exact skip id: for skipids "A", "B", "A" the list ends with two
            // entries and A has duplicateCount 2. A null skipid never equals a stored "" id, so
            // each such entity adds its own entry.
            val item = baseList.find { subItem -> subItem.skipId == it.skipid }
            if (item == null) {
                val entityInfo = EntityInfo()
                // Null fields from the response become empty strings, so EntityInfo never holds
                // null text.
                entityInfo.skipId = it.skipid ?: ""
                entityInfo.displayName = it.skipnm ?: ""
                entityInfo.remained = it.remained ?: ""
                entityInfo.total = it.total ?: ""
                entityInfo.unlimit = it.unlimit ?: ""
                entityInfo.unit = it.unit ?: ""
                entityInfo.duplicateCount = 1
                entityInfo.isSelected = false
                entityInfo.isBasic = isGnrl
                entityInfo.isSpecial = !isGnrl
                baseList.add(entityInfo)
            } else {
                val duplicateCount = item.duplicateCount
                item.duplicateCount = duplicateCount + 1
            }
        }
    }

    fun requestSessionInformation() {
        TWorldAPI.SessionInformationApi {
            onDataReceived {
                // The result is posted as received, including null.
                userJoinCallLiveData.postValue(it.result)
            }
            onError(errorCallback)
            call()
        }
    }

    fun requestWidgetRemains(standardLine: LineInfoResult) {
        // Kept to reject a response that belongs to a different line.
        val svcMgmtNum = standardLine.svcMgmtNum
        // Cleared before the new request so ids from an earlier line are not merged into this
        // line's balances.
        generalSkipIds.clear()
        specialSkipIds.clear()

        TWorldAPI.WidgetRemains(standardLine.svcMgmtNum, "", "", "") {
            onDataReceived {
                DebugLog.logDebugWithPrefix("[Widget]", it.toString())
                val widgetRemaindsData = it.widgetRemaindsData
                // A missing payload or one for another line is reported as API_ERROR and no
                // balances request follows.
                if (widgetRemaindsData != null && svcMgmtNum == widgetRemaindsData.svcMgmtNum) {
                    // Stored only when no valid entities exist, so an existing entity for the line
                    // is not overwritten.
                    if (!hasBalanceEntities(standardLine)) {
                        WidgetDataRepository.saveEntityWithLine(svcMgmtNum, widgetRemaindsData.getLineInfoVo(svcMgmtNum))
                    }
                    generalSkipIds.addAll(widgetRemaindsData.etcGnrlData)
                    specialSkipIds.addAll(widgetRemaindsData.etcSpclData)
                    // Must come after the two addAll calls, since the balances callback reads the
                    // skip-id lists.
                    requestRealTimeBalances(standardLine)
                } else {
                    errorLiveData.postValue(CommonError(ErrorCode.API_ERROR))
                }
            }
            onError(errorCallback)
            call()
        }

    }

}
