/*
 * Parses the widget's remaining-usage response and turns it into display text, percentages and
 * per-category entity lists. Gson fills WidgetRemaindsData from "result", with one RemaindsData
 * each for data, voice and SMS. getLineInfoVo splits each category's comma-separated skipId into
 * EntityInfo items, while RemaindsData formats its own values for a widget. Numeric fields arrive
 * as strings and are parsed on demand, with missing or unparseable text counted as zero.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.weldano.minit.scene.vo.EntityInfo
import com.weldano.minit.scene.vo.LineInfoVo
import com.weldano.minit.scene.widget.RemainsWidgetManager

class WidgetRemaindsDto : BaseDto() {

    @SerializedName("result")
    @Expose
    var widgetRemaindsData: WidgetRemaindsData? = null

    class WidgetRemaindsData {

        @SerializedName("svcMgmtNum")
        @Expose
        var svcMgmtNum: String? = null

        @SerializedName("etcSpclData")
        var etcSpclData: ArrayList<String> = ArrayList()

        @SerializedName("etcGnrlData")
        @Expose
        var etcGnrlData: ArrayList<String> = ArrayList()

        /**
         * Defaults to an empty, invalid RemaindsData, so an absent category yields "-" for display
         * and an empty entity list rather than a null.
         */
        @SerializedName("data")
        @Expose
        var dataRemainds: RemaindsData = RemaindsData()

        @SerializedName("voice")
        @Expose
        var voiceRemainds: RemaindsData = RemaindsData()

        @SerializedName("sms")
        @Expose
        var smsRemainds: RemaindsData = RemaindsData()

        /**
         * Gives an empty list when the category is invalid or skipId is null; otherwise "A1,
         * B2,,C3" gives three entries, "A1", "B2" and "C3", since empty pieces are dropped and the
         * rest trimmed.
         */
        private fun getEntityInfoList(entityData: RemaindsData): ArrayList<EntityInfo> {
            val entityInfoList = ArrayList<EntityInfo>()

            if (entityData.isValid) {
                entityData.skipId?.split(",")?.forEach {
                    if (it.isNotEmpty()) {
                        entityInfoList.add(EntityInfo().apply { skipId = it.trim() })
                    }
                }
            }
            return entityInfoList
        }

        /**
         * Uses the svcMgmtNum argument, not the parsed field, and builds new lists on each call.
         */
        fun getLineInfoVo(svcMgmtNum: String): LineInfoVo {
            val result = LineInfoVo()
            result.svcMgmtNum = svcMgmtNum
            result.dataEntity = getEntityInfoList(dataRemainds)
            result.voiceEntity = getEntityInfoList(voiceRemainds)
            result.smsEntity = getEntityInfoList(smsRemainds)
            return result
        }
    }

    class RemaindsData {
        @SerializedName("isValid")
        @Expose
        var isValid: Boolean = false

        @SerializedName("remainedPercentage")
        @Expose
        var remainedPercentage: String? = null

        @SerializedName("remainedValue")
        @Expose
        var remainedValue: String? = null

        @SerializedName("remainedValueSmall")
        @Expose
        var remainedValueSmall: String? = null

        @SerializedName("sharedRemainedPercentage")
        @Expose
        var sharedRemainedPercentage: String? = null

        @SerializedName("skipId")
        @Expose
        var skipId: String? = null

        /**
         * Null gives 0, and text toFloat cannot parse, such as "12%", also gives 0 because the
         * exception is caught.
         */
        private fun convertToFloat(str: String?): Float {
            return try {
                str?.toFloat() ?: 0.0f
            } catch (e: Exception) {
                0.0f
            }
        }

        /**
         * Values above 1 count as already in percent, 1 and below as a fraction: 0.45 gives 45, 1
         * gives 100 and 45.7 gives 45, since toInt truncates.
         */
        private fun getFloatToPercentageIntegerValue(floatValue: Float): Int {
            val value = when {
                floatValue > 1 -> floatValue

                // 0~1 사이의 값인 경우 백분율로 변환하기 위해 100 을 곱해줌
                else -> floatValue * 100
            }
            // 백분율로 변환된 값을 int 로 변환해서 값을 전달함.
            return value.toInt()
        }

        /**
         * An invalid entry gives "-"; a skipId of the literal text "NULL" gives a fixed label;
         * type B 1x1 widgets prefer a non-empty remainedValueSmall; otherwise a non-empty
         * remainedValue is shown, else "-".
         */
        fun getDisplayMessage(widgetClass: Class<*>): String {
            if(this.isValid) {
                // skipId 가 "NULL" 인 경우 미설정으로 표기함.
                if (this@RemaindsData.skipId != null) {
                    if (this@RemaindsData.skipId == "NULL") {
                        return "\ubbf8\uc124\uc815"
                    }
                }

                //1x1타입 B는 잔여 데이터를 간단표시로 표기함.
                if (RemainsWidgetManager.instance.isWidget1x1TypeB(widgetClass)) {
                    val smallValue = this@RemaindsData.remainedValueSmall
                    if (smallValue != null && smallValue.isNotEmpty()) {
                        return smallValue
                    }
                }

                val value = this@RemaindsData.remainedValue
                if (value != null && value.isNotEmpty()) {
                    return value
                }
            }
            return "-"
        }

        /**
         * Returns (own, combined): "0.3" with shared "0.2" sums to 0.5 and gives (30, 50); a
         * shared value of 0 or less, or missing, is converted alone, so "0.3" with null gives (30,
         * 0).
         */
        fun getRemainedPercentageAll(): Pair<Int, Int> {
            val remainedPercentage = convertToFloat(this.remainedPercentage)
            val sharedPercentage = convertToFloat(this.sharedRemainedPercentage)

            // 공유 퍼센티지의 값이 0보다 큰 경우에 대표에 대한 퍼센티지를 합친다.
            val sharedPercentageWithRemaindsValue =
                if (sharedPercentage > 0) remainedPercentage + sharedPercentage
                else sharedPercentage

            return Pair(getFloatToPercentageIntegerValue(remainedPercentage),
                getFloatToPercentageIntegerValue(sharedPercentageWithRemaindsValue))
        }

        fun getRemainedPercentageAsInt(): Int = getFloatToPercentageIntegerValue(convertToFloat(this.remainedPercentage))
    }
}
