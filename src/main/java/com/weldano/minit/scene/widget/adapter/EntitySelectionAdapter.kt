/*
 * A list adapter shows selectable entities as rows: basic items with a check box, other items with
 * a radio icon, an optional "ALL" row, and special items. Selection lives in each held
 * EntityInfo's isSelected flag, which is changed in place. Callers load rows with setItems, then
 * call applySelection or updateSelection, which set the flags and redraw. Row clicks go through
 * onItemClicked, which applies the combining rules, shows a toast when items cannot be summed,
 * passes special items to the onItemSelected callback, and then refreshes the list.
 */
package com.weldano.minit.scene.widget.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible

import com.weldano.minit.DrawableRes
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.scene.vo.EntityInfo
import com.weldano.minit.utils.DebugLog

class EntitySelectionAdapter(
    val context: Context,
    private val onItemSelected: (EntitySelectionAdapter, EntityInfo) -> Unit,
) : BaseAdapter() {
    /**
     * Lazy, so the inflater is only created when the first row is built.
     */
    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * The adapter's only state; every selection method reads and writes isSelected on these same
     * objects.
     */
    private val items = mutableListOf<EntityInfo>()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * The id is just the position, so ids change when setItems reorders or replaces rows.
     */
    override fun getItemId(position: Int) = position.toLong()

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is; a new row is inflated without attaching it, and its
        // holder is stored in the tag so later binds skip the view lookups.
        val view: View = convertView ?: run {
            val inflaterView = inflater.inflate(MinitLayoutIds.row_widget_entity, parent, false)
            val viewHolder = ViewHolder(inflaterView)
            inflaterView.setTag(viewHolder)
            inflaterView
        }

        // If the tag is not a ViewHolder, the cast yields null and the row is returned without
        // being bound.
        val viewHolder = view.tag as? ViewHolder
        viewHolder?.also {
            // An out-of-range position leaves the row unchanged; the label gets a count suffix
            // only above one, so "A" with duplicateCount 3 shows "A (3개)".
            items.getOrNull(position)?.also { entityInfo ->
                viewHolder.displayName.text =
                    "${entityInfo.displayName}${if (entityInfo.duplicateCount > 1) " (${entityInfo.duplicateCount}개)" else ""}"
                // Basic rows hide displayName and show displayName2 with a "- " prefix instead, so
                // exactly one of the two is visible.
                viewHolder.displayName.isVisible = entityInfo.isBasic.not()
                viewHolder.subText.text = entityInfo.subText
                viewHolder.subText.isVisible = TextUtils.isEmpty(entityInfo.subText).not()
                viewHolder.displayName2.text = "- ${entityInfo.displayName}"
                viewHolder.displayName2.isVisible = entityInfo.isBasic
                // A divider appears above special rows, except in the first row, and below the ALL
                // row.
                viewHolder.lineTop.isVisible = entityInfo.isSpecial && position != 0
                viewHolder.lineBottom.isVisible = entityInfo.skipId == "ALL"

                // The accessibility text follows what is visible: displayName2 replaces
                // displayName for basic rows, and any subText is added on a new line, for example
                // "- X\nY 체크상자 선택됨".
                var desc = if (viewHolder.displayName.isVisible) viewHolder.displayName.text as String else ""
                desc = if (viewHolder.displayName2.isVisible) viewHolder.displayName2.text as String else desc
                desc = if (viewHolder.subText.isVisible) "$desc\n${viewHolder.subText.text as String}" else desc

                desc = if (entityInfo.isBasic) "$desc 체크상자" else "$desc 선택버튼"
                viewHolder.layout.contentDescription =
                    "$desc ${(if (entityInfo.isSelected) "선택됨" else "선택해제됨")}"
                viewHolder.selectImage.setImageResource(
                    if (entityInfo.isBasic) DrawableRes.selector_check_box2 else DrawableRes.selector_radio
                )
                // The listener is set again on every bind, so a recycled row acts on the item it
                // now shows.
                viewHolder.layout.setOnClickListener { v ->
                    onItemClicked(entityInfo, v)
                }
                viewHolder.layout.isSelected = entityInfo.isSelected
            }
        }
        return view
    }

    /**
     * Looks up a row's child views once; requireViewById throws if the layout lacks any of these
     * ids.
     */
    inner class ViewHolder(
        view: View,
    ) {
        val layout: LinearLayout = view.requireViewById(MinitViewIds.infoLayout)
        val displayName: TextView = view.requireViewById(MinitViewIds.displayName)
        val displayName2: TextView = view.requireViewById(MinitViewIds.displayName2)
        val subText: TextView = view.requireViewById(MinitViewIds.subText)
        val selectImage: ImageView = view.requireViewById(MinitViewIds.select_image)
        val lineTop: View = view.requireViewById(MinitViewIds.line_top)
        val lineBottom: View = view.requireViewById(MinitViewIds.line_bottom)
    }

    private fun onItemClicked(entityInfo: EntityInfo, view: View) {
        logDebug("skipId = ${entityInfo.skipId}, item.isSpecial = ${entityInfo.isSpecial}")

        // Clicking ALL remembers the first selected basic item, clears every flag, then selects
        // the basic group that pickItems returns. ALL stays ticked only if that group covers every
        // basic item.
        if (entityInfo.skipId == "ALL") {
            // ALL 선택: 전체 해제 후 기본항목 중 합산 가능한 항목 선택
            val firstSelect = this.getSelectedItems("").firstOrNull()
            items.forEach { it.isSelected = false }
            // With no basic items, everything, including ALL, stays cleared.
            getBasicItems().takeIf { it.isNotEmpty() }?.also { basicList ->
                pickItems(basicList, false).forEach { it.isSelected = true }
                entityInfo.isSelected = isAllSelected()
            }
            // 선택된 아이템이 데이터를 합산할 수 없는 아이템일 때 메시지 표시
            firstSelect?.also {
                // Warns when the new first selection differs from the earlier one in unlimit class
                // or unit.
                this.getSelectedItems("").firstOrNull()?.also { selected ->
                    if ((isInfinity(it.unlimit) != isInfinity(selected.unlimit)) || (isDefaultOffer(it.unlimit) != isDefaultOffer(
                            selected.unlimit
                        )) || isSameUnit(it.unit, selected.unit).not()
                    ) {
                        Toast.makeText(
                            context,
                            "선택된 항목은 데이터를 합산할 수 없습니다.",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        } else {
            // The flag is toggled first, and the rules below may then undo other selections.
            entityInfo.isSelected = entityInfo.isSelected.not()
            // Special items skip the combining rules; the callback gets the adapter so it can read
            // or change selections.
            if (entityInfo.isSpecial) {
                // 별도 처리
                onItemSelected(this, entityInfo)
            } else {
                // 특수 선택은 기본선택과 함께 선택할 수 없음
                items.forEach {
                    // Special items cannot be combined with others, so any non-special click
                    // clears them all.
                    if (it.isSpecial) {
                        it.isSelected = false
                    }
                }
                // 토탈 선택
                getAllItem()?.also { allItem ->
                    val otherItems = this.getSelectedItems(entityInfo.skipId)
                    // otherItems holds the selected basic items other than this one. This whole
                    // branch runs only when an ALL row exists.
                    if (entityInfo.isSelected) {
                        // 선택
                        if (otherItems.any { isInfinity(it.unlimit) }) {
                            // 무제한 데이터 합산 불가
                            setAllSelected(otherItems, false)
                            logDebug("Infinity")
                            Toast.makeText(
                                context,
                                "선택된 항목은 데이터를 합산할 수 없습니다.",
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (otherItems.any { isDefaultOffer(it.unlimit) }) {
                            // 별도 선택 데이터 합산 불가
                            setAllSelected(otherItems, false)
                            logDebug("DefaultOffer")
                            Toast.makeText(
                                context,
                                "선택된 항목은 데이터를 합산할 수 없습니다.",
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else {
                            // When the clicked item cannot be summed, or its unit differs from the
                            // first other item's, the others are cleared and the clicked item
                            // stays. For example, others with unit "140" and a click on "110"
                            // leave only the new item.
                            otherItems.firstOrNull()?.also { first ->
                                if (isInfinity(entityInfo.unlimit) || isDefaultOffer(entityInfo.unlimit)) {
                                    // 무제한 데이터 혹은 별도 선택 데이터 합산 불가
                                    setAllSelected(otherItems, false)
                                    logDebug("Infinity or DefaultOffer")
                                    Toast.makeText(
                                        context,
                                        "선택된 항목은 데이터를 합산할 수 없습니다.",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                } else {
                                    if (isSameUnit(first.unit, entityInfo.unit).not()) {
                                        setAllSelected(otherItems, false)
                                        logDebug("different unit this = [${entityInfo.unit}] other = [${first.unit}]")
                                        Toast.makeText(
                                            context,
                                            "선택된 항목은 데이터를 합산할 수 없습니다.",
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    }
                                }
                            }
                        }
                    } else if (otherItems.isEmpty()) {
                        // 선택된 항목이 없을 때 무조건 선택
                        entityInfo.isSelected = true
                    }
                    // ALL mirrors whether every basic item is now selected.
                    allItem.isSelected = isAllSelected()
                }
            }
        }

        // Runs after every click path, so the icons, dividers and descriptions are rebound.
        notifyDataSetChanged()
    }

    /**
     * 기본정보 + 아이템
     */
    fun getSelectedExtraItems(): MutableList<EntityInfo> =
        ArrayList(items.filter { (it.isBasic || it.isSpecial) && it.isSelected })

    /**
     * 선택된 아이템 (ALL, 특수 제외)
     */
    fun getSelectedItems(excludeCode: String): List<EntityInfo> {
        // Stays empty when there is no ALL row, whatever excludeCode is.
        val list = mutableListOf<EntityInfo>()
        getAllItem()?.also { allItem ->
            list.addAll(items.filter { it.isBasic && it.isSelected && excludeCode != it.skipId })
        }
        return list
    }

    private fun setAllSelected(entityInfoList: List<EntityInfo>, isSelected: Boolean) {
        entityInfoList.forEach { it.isSelected = isSelected }
    }

    /**
     * 기본정보 + 아이템
     */
    fun setItems(itemList: List<EntityInfo>) {
        // Does not redraw; a later applySelection or updateSelection call sends the change notice.
        clearItems()
        items.addAll(itemList)

        items.forEach { logDebug("skipId = ${it.skipId} isBasic = ${it.isBasic} isSpecial = ${it.isSpecial}") }
    }

    private fun clearItems() {
        items.clear()
    }

    /**
     * 기본정보 + 아이템
     */
    fun applySelection(selectItems: List<EntityInfo>?) {
        // A null or empty request uses the default picks, a request holding "DATA_SUM" selects the
        // basic group from pickItems, and anything else is applied as given.
        val updateList = mutableListOf<EntityInfo>()
        if (selectItems.isNullOrEmpty()) {
            updateList.addAll(getDefaultSelection())
        } else if (selectItems.any { it.skipId == "DATA_SUM" }) {
            updateList.addAll(pickItems(getBasicItems(), false))
        } else {
            updateList.addAll(selectItems)
        }
        updateSelection(updateList)
        val selectedExtraItems = getSelectedExtraItems()
        // If no basic or special item ended up selected, the row with skipId "NULL" is selected,
        // when one exists.
        if (selectedExtraItems.isEmpty()) {
            getNullItem()?.also { item ->
                selectedExtraItems.add(item)
                updateSelection(selectedExtraItems)
            }
        }
    }

    /**
     * 아이템 + 기본정보
     */
    fun updateSelection(selectItems: List<EntityInfo>) {
        // Rows are matched by skipId; every unmatched row is deselected. Caller items with an
        // empty skipId are rewritten to "NULL" as a side effect, so they match the NULL row.
        items.forEach { entityInfo ->
            val result = selectItems.firstOrNull { selectItem ->
                if (selectItem.skipId.isEmpty()) {
                    selectItem.skipId = "NULL"
                }
                TextUtils.equals(selectItem.skipId, entityInfo.skipId)
            }
            entityInfo.isSelected = result != null

            logDebug("setSelectItems skipId = ${entityInfo.skipId} isBasic = ${entityInfo.isBasic} isSpecial = ${entityInfo.isSpecial} isSelected = ${entityInfo.isSelected}")
        }

        // ALL 항목 갱신
        getAllItem()?.also {
            // 기본 선택 항목
            val selectList = items.filter { entityInfo ->
                entityInfo.isBasic && entityInfo.isSelected
            }
            selectList.forEach { selectItem ->
                logDebug("selectList skipId = ${selectItem.skipId} isBasic = ${selectItem.isBasic} isSpecial = ${selectItem.isSpecial}")
            }
            it.isSelected = isAllSelected()

            // Any selected basic item turns every special item off, as a click does.
            if (selectList.isNotEmpty()) {
                // 특수 옵션 OFF
                items.forEach { item ->
                    if (item.isSpecial) {
                        item.isSelected = false
                    }
                    logDebug("setSelectItems skipId = ${item.skipId} isBasic = ${item.isBasic} isSpecial = ${item.isSpecial}")
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Picks in priority order, and only the first matching rule applies: the first "M"/"1" item,
     * else the first "B" item, else the first of units "140", "110" or "240" that is present, else
     * the "310"/"320" group. For a unit rule, isSpecial keeps only the first matching item;
     * otherwise all items with that unit are picked. If no rule matches, the result is empty. The
     * local list shadows the field.
     */
    private fun pickItems(itemList: List<EntityInfo>, isSpecial: Boolean): List<EntityInfo> {
        val items = mutableListOf<EntityInfo>()
        when {
            itemList.any { isInfinity(it.unlimit) } -> {
                itemList.firstOrNull { isInfinity(it.unlimit) }?.also { items.add(it) }
            }

            itemList.any { isDefaultOffer(it.unlimit) } -> {
                itemList.firstOrNull { isDefaultOffer(it.unlimit) }?.also {
                    items.add(it)
                }
            }

            // The list order sets the priority: for units [110, 140, 140], both "140" items are
            // picked.
            listOf("140", "110", "240")
                .any { unit -> itemList.any { it.unit == unit } } -> {
                listOf("140", "110", "240").firstOrNull { unit -> itemList.any { it.unit == unit } }
                    ?.also { unit ->
                        if (isSpecial) {
                            itemList.firstOrNull { it.unit == unit }?.also { items.add(it) }
                        } else {
                            items.addAll(itemList.filter { it.unit == unit })
                        }
                    }
            }

            // "310" and "320" form one group, matching isSameUnit.
            itemList.any { it.unit == "310" || it.unit == "320" } -> {
                if (isSpecial) {
                    itemList.firstOrNull { it.unit == "310" || it.unit == "320" }
                        ?.also { items.add(it) }
                } else {
                    items.addAll(itemList.filter { it.unit == "310" || it.unit == "320" })
                }
            }
        }
        return items
    }

    private fun getBasicItems() = items.filter { it.isBasic }

    private fun getAllItem() = items.firstOrNull { it.skipId == "ALL" }

    /**
     * Only "B" counts.
     */
    private fun isDefaultOffer(unlimit: String) = if (TextUtils.isEmpty(unlimit)) {
        false
    } else {
        TextUtils.equals(unlimit, "B")
    }

    /**
     * Only "M" or "1" counts.
     */
    private fun isInfinity(unlimit: String) = if (TextUtils.isEmpty(unlimit)) {
        false
    } else {
        TextUtils.equals(unlimit, "M") || TextUtils.equals(unlimit, "1")
    }

    /**
     * 기본 항목 전체 선택 여부
     */
    private fun isAllSelected(): Boolean {
        val basicList = getBasicItems()
        // With no basic items this returns false, so ALL is never ticked then.
        return if (basicList.isEmpty()) {
            false
        } else {
            basicList.all { it.isSelected }
        }
    }

    private fun getDefaultSelection(): List<EntityInfo> {
        val defaultItems = mutableListOf<EntityInfo>()
        val basicList = ArrayList(getBasicItems())
        val specialList = ArrayList(items.filter { it.isSpecial })
        // Special items are the fallback only when the basic pick is empty, and then at most one
        // is chosen.
        if (basicList.isNotEmpty()) {
            defaultItems.addAll(pickItems(basicList, false))
        }
        if (defaultItems.isEmpty() && specialList.isNotEmpty()) {
            defaultItems.addAll(pickItems(specialList, true))
        }
        return defaultItems
    }

    private fun getNullItem() = items.firstOrNull { it.skipId == "NULL" }

    private fun isSameUnit(unit1: String, unit2: String): Boolean {
        logDebug("checkSameUnit unit1 = [$unit1], unit2 = [$unit2]")
        // "310" and "320" count as one unit; any other value must match exactly.
        return if (unit1 == "310" || unit1 == "320") {
            unit2 == "310" || unit2 == "320"
        } else {
            unit1 == unit2
        }
    }

    private fun logDebug(message: String) {
        DebugLog.logDebugWithPrefix("[Widget]", message)
    }

}
