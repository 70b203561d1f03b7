/*
 * Lets the user set up the home-screen widget: which phone line it follows, which data, voice and
 * SMS entries it shows, and how often it refreshes. onCreate hides the panels, fills the refresh
 * options and asks the view model for session information. The user-join result reaches
 * onUserJoinChanged, which lists the lines, restores the saved line and requests its balances. The
 * balances reach onEntityMapChanged, which fills the three entity adapters and loads the stored
 * LineInfoVo into lineInfo through saveLineInfo. Each row opens a ListPanelView in bottomLayout;
 * selection callbacks change lineInfo in place, persist it via WidgetDataRepository and broadcast
 * a refresh to WidgetReceiver, while selectedViewId lets focus return to the row that opened the
 * list.
 */
package com.weldano.minit.scene.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.databinding.WidgetDataSelectBinding
import com.weldano.minit.model.dto.UserJoinCall
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.common.dialog.ScrollDialog
import com.weldano.minit.scene.vo.EntityInfo
import com.weldano.minit.scene.vo.IdsBelongingLine
import com.weldano.minit.scene.vo.LineInfoVo
import com.weldano.minit.scene.widget.adapter.EntitySelectionAdapter
import com.weldano.minit.scene.widget.adapter.PhoneLineAdapter
import com.weldano.minit.scene.widget.adapter.RadioItemAdapter
import com.weldano.minit.scene.widget.view.ListPanelView
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.minit.utils.ToastHelper
import com.weldano.minit.utils.isAccessibilityEnabled

class WidgetSettingActivity : BaseActivity<WidgetViewModel>() {

    /**
     * Synthetic entry put first in the data list whenever at least one basic entry exists; its
     * skipId "ALL" sets it apart from real entries.
     */
    private val allEntity = EntityInfo().apply {
        displayName = "합산 데이터"
        subText = "데이터 공제 항목 중 멜론/wavve 등 특수 데이터를 제외한 범용 데이터의 합입니다."
        skipId = "ALL"
    }

    /**
     * Appended to the end of every non-empty entity list; the same instance is shared by the data,
     * voice and SMS adapters.
     */
    private val unsetEntity = EntityInfo().apply {
        displayName = "미설정"
        skipId = "NULL"
        isSpecial = true
    }

    /**
     * Zero means no automatic refresh; it is the value of the first refresh option.
     */
    private val manualInterval: Long = 0 // 수동

    /**
     * Evaluated on first access, which happens in onCreate. With custom update time on in a
     * non-debuggable build it is 2 min = 120,000 ms, otherwise 12 h = 43,200,000 ms.
     */
    private val defaultIntervalLazy = lazy {
        if (SupportDataProvider.isCustomUpdateTime && !AppUtils.isDebuggable()) {
            2*60*1000L //2분
        } else {
            12 * 60 * 60 * 1000L // 12시간
        }
    }
    private val defaultInterval: Long
        get() = defaultIntervalLazy.value

    /**
     * Same switch as defaultInterval: 4 min = 240,000 ms, otherwise 24 h = 86,400,000 ms.
     */
    private val dayIntervalLazy = lazy {
        if (SupportDataProvider.isCustomUpdateTime && !AppUtils.isDebuggable()) {
            4*60*1000L // 4분
        } else {
            24 * 60 * 60 * 1000L // 24시간
        }
    }

    private val dayInterval: Long
        get() = dayIntervalLazy.value

    /**
     * Label and millisecond pairs filled in onCreate; updateRefreshLabel looks labels up here, so
     * it finds none before then.
     */
    private val refreshOptions = ArrayList<Pair<String, Long>>()

    private lateinit var binding: WidgetDataSelectBinding

    /**
     * Id of the row that opened the current bottom list; every close path sends a focus event to
     * that row so screen-reader focus goes back to it.
     */
    private var selectedViewId = 0

    /**
     * Runs when a line is tapped. A line whose pwdstcd parses to 20, 21 or 30 gets a toast and
     * nothing else changes; a non-numeric code is ignored and the line is accepted.
     */
    private val lineAdapter = PhoneLineAdapter(this) { adapter, line ->
        try {
            when (line.pwdstcd.toInt()) {
                20, 21, 30 -> {
                    ToastHelper.showToast("선택된 회선은 위젯을 이용하실 수 없습니다.")
                    return@PhoneLineAdapter
                }
            }
        } catch (e: NumberFormatException) {
            //ignore
        }
        // Must be set before updateBelongingLines, which reads lineAdapter.selectedItem to decide
        // whether the saved line changed.
        adapter.selectedItem = line

        updateBelongingLines()

        binding.selectPhoneLineText.text = line.svcNum
        // Closing the list, then requestWidgetRemains fetches this line's balances, which come
        // back through balancesLiveData into onEntityMapChanged.
        binding.bottomLayout.removeAllViews()
        viewModel.requestWidgetRemains(line)
        findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Starts from the stored interval so the label and radio list show it; applyRefreshInterval
     * compares against the stored value to skip writes when nothing changed.
     */
    private var selectedRefreshInterval = PreferenceHelper.widgetUpdateTime
    /**
     * Pair.second is the interval in milliseconds; the tapped value is applied at once, without a
     * confirm step.
     */
    private val refreshTimeAdapter = RadioItemAdapter(this) { adapter, item ->
        selectedRefreshInterval = item.second
        adapter.setSelectedId(selectedRefreshInterval)
        updateRefreshLabel()
        applyRefreshInterval()
        binding.bottomLayout.removeAllViews()
        findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Single selection: the previous data entries are cleared and replaced by the tapped item
     * alone. While lineInfo is null only the adapter and label change, and notifyWidgetRefresh
     * passes the null lineInfo to the repository.
     */
    private val dataAdapter = EntitySelectionAdapter(this) { adapter, item ->
        lineInfo?.dataEntity?.clear()
        val items = arrayListOf(item)
        adapter.updateSelection(items)
        lineInfo?.let { line ->
            if (line.dataEntity == null) line.dataEntity = ArrayList()
            line.dataEntity?.add(item)
        }
        binding.selectDisplayDataText.text = entityLabel(item)
        notifyWidgetRefresh()
        binding.bottomLayout.removeAllViews()
        findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
    /**
     * Same single-selection flow as dataAdapter, writing voiceEntity and the voice label.
     */
    private val voiceAdapter = EntitySelectionAdapter(this) { adapter, item ->
        lineInfo?.voiceEntity?.clear()
        val items = arrayListOf(item)
        adapter.updateSelection(items)
        lineInfo?.let { line ->
            if (line.voiceEntity == null) line.voiceEntity = ArrayList()
            line.voiceEntity?.add(item)
        }
        binding.selectDisplayVoiceText.text = entityLabel(item)
        notifyWidgetRefresh()
        binding.bottomLayout.removeAllViews()
        findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
    /**
     * Same single-selection flow as dataAdapter, writing smsEntity and the SMS label.
     */
    private val smsAdapter = EntitySelectionAdapter(this) { adapter, item ->
        lineInfo?.smsEntity?.clear()
        val items = arrayListOf(item)
        adapter.updateSelection(items)
        lineInfo?.let { line ->
            if (line.smsEntity == null) line.smsEntity = ArrayList()
            line.smsEntity?.add(item)
        }
        binding.selectDisplaySmsText.text = entityLabel(item)
        notifyWidgetRefresh()
        binding.bottomLayout.removeAllViews()
        findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Widget configuration of the selected line; replaced by saveLineInfo on every balances update
     * and changed in place by the selection callbacks.
     */
    private var lineInfo: LineInfoVo? = null
    /**
     * Set from UserJoinCall; used to look up the saved line and as the Tid in the stored
     * belonging-line list.
     */
    private var userId = ""

    /**
     * Observers are attached here, so LiveData updates drive onUserJoinChanged and
     * onEntityMapChanged for the activity's lifecycle.
     */
    override fun createViewModel(): WidgetViewModel {
        return ViewModelProvider(this).get(WidgetViewModel::class.java).apply {
            userJoinCallLiveData.observe(this@WidgetSettingActivity) { onUserJoinChanged(it) }
            balancesLiveData.observe(this@WidgetSettingActivity) { onEntityMapChanged(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start with no line and the line, entity and refresh rows hidden until the responses
        // arrive.
        binding = WidgetDataSelectBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding.selectPhoneLineText.text = "등록된 회선이 없습니다"
        binding.selectedPhoneLine.visibility = View.GONE
        binding.displayEntityView.visibility = View.GONE
        binding.widgetRefreshTimeLayout.visibility = View.GONE

        // Insertion order is the radio list order: manual, then the default interval, then the day
        // interval.
        refreshOptions.add(Pair("수동", manualInterval))
        refreshOptions.add(Pair("12시간", defaultInterval))
        refreshOptions.add(Pair("24시간", dayInterval))

        // updateRefreshLabel must run after refreshOptions is filled, or every interval falls back
        // to "수동"; requestSessionInformation starts the chain that fills userJoinCallLiveData.
        setupListeners()
        updateRefreshLabel()
        refreshTimeAdapter.setItems(refreshOptions)
        viewModel.requestSessionInformation()
    }

    private fun setupListeners() {
        // Enables all four rows; onUserJoinChanged may later hide the line row.
        setFilterButtonsEnabled(true, true)

        binding.titleBar.closeClickListener = {
            finish()
        }

        binding.selectedPhoneLine.setOnClickListener {
            binding.bottomLayout.removeAllViews()
            // Only the phone line list has a header, showing the number of mobile lines.
            val isUseHeader = true
            val listView = createBottomListView(lineAdapter, ListType.PHONE_LINE, isUseHeader)
            binding.bottomLayout.addView(listView)
            selectedViewId = binding.selectedPhoneLine.id
            focusBottomListIfScreenReader(listView)
        }

        binding.widgetRefreshTimeView.setOnClickListener {
            binding.bottomLayout.removeAllViews()
            val listView = createBottomListView(refreshTimeAdapter, ListType.REFRESH_TIME, false)
            binding.bottomLayout.addView(listView)
            selectedViewId = binding.widgetRefreshTimeView.id
            focusBottomListIfScreenReader(listView)
        }

        // Preselects the stored data entries so reopening the list reflects lineInfo; with no
        // lineInfo the list opens with nothing selected.
        binding.widgetDataSelected.setOnClickListener {
            binding.bottomLayout.removeAllViews()
            val selectedItems = lineInfo?.dataEntity ?: arrayListOf()
            dataAdapter.updateSelection(selectedItems)
            val listView = createBottomListView(dataAdapter, ListType.DATA, false)
            binding.bottomLayout.addView(listView)
            selectedViewId = binding.widgetDataSelected.id
            focusBottomListIfScreenReader(listView)
        }

        binding.widgetVoiceSelected.setOnClickListener {
            binding.bottomLayout.removeAllViews()
            val selectedItems = lineInfo?.voiceEntity ?: arrayListOf()
            voiceAdapter.updateSelection(selectedItems)
            val listView = createBottomListView(voiceAdapter, ListType.VOICE, false)
            binding.bottomLayout.addView(listView)
            selectedViewId = binding.widgetVoiceSelected.id
            focusBottomListIfScreenReader(listView)
        }

        binding.widgetSmsSelected.setOnClickListener {
            binding.bottomLayout.removeAllViews()
            val selectedItems = lineInfo?.smsEntity ?: arrayListOf()
            smsAdapter.updateSelection(selectedItems)
            val listView = createBottomListView(smsAdapter, ListType.SMS, false)
            binding.bottomLayout.addView(listView)
            selectedViewId = binding.widgetSmsSelected.id
            focusBottomListIfScreenReader(listView)
        }
    }

    /**
     * The 500 ms delay gives the list time to lay out its rows; if it still has none,
     * focusFirstListItem does nothing.
     */
    private fun focusBottomListIfScreenReader(listView: ListPanelView) {
        val isScreenReaderOn = this.isAccessibilityEnabled()
        DebugLog.logDebugWithPrefix("[Widget]", "isScreenReaderOn = [$isScreenReaderOn]")
        if (isScreenReaderOn) {
            listView.postDelayed({
               focusFirstListItem(listView)
            }, 500)
        }
    }

    /**
     * Moves accessibility focus to the first child view only; an empty list moves no focus.
     */
    private fun focusFirstListItem(listView: ListPanelView) {
        val list = listView.listView
        if (list.childCount > 0) {
            val firstView = list.getChildAt(0)
            firstView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            firstView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Builds the bottom panel for any adapter. Close and side tap both remove the panel and send
     * focus back to the opening row; only close on a DATA list also commits the adapter's
     * selection.
     */
    private fun createBottomListView(adapter: BaseAdapter, type:ListType, isUseHeader:Boolean): ListPanelView {
        val listView = ListPanelView(this, adapter)
        if (isUseHeader) {
            val count = viewModel.userJoinCallLiveData.value?.moblie?.size?:0
            listView.setHeaderText("모바일 ($count)")
        }
        listView.setCloseListener {
            if (type == ListType.DATA) {
                // Commits whatever getSelectedItems("") returns, replacing dataEntity; an empty
                // result leaves lineInfo as it was. With two or more items the label becomes "합산
                // 데이터".
                val selectItems = dataAdapter.getSelectedItems("")
                DebugLog.logDebugWithPrefix("[Widget]", "selectItems count = ${selectItems.size}")
                if (selectItems.isNotEmpty()) {
                    lineInfo?.let { line ->
                        line.dataEntity?.clear()
                        if (line.dataEntity == null) line.dataEntity = ArrayList()
                        line.dataEntity?.addAll(selectItems)
                        binding.selectDisplayDataText.text = buildSummaryText(line.dataEntity)
                        //entityWithLine 저장(완료)
                        notifyWidgetRefresh()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            binding.bottomLayout.removeAllViews()
            // 최대한 접근쉬에 대응하기
            this.findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        // A tap beside the list dismisses it without committing any selection.
        listView.setSideClickListener {
            binding.bottomLayout.removeAllViews()
            // 최대한 접근쉬에 대응하기
            this.findViewById<View>(selectedViewId)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        adapter.notifyDataSetChanged()
        return listView
    }

    /**
     * userId is stored first because findSelectedLine and later updateBelongingLines use it. With
     * one line the row stays hidden since there is nothing to pick. If no saved line matches,
     * nothing is selected and no balances are requested here.
     */
    private fun onUserJoinChanged(userJoin: UserJoinCall) {
        userId = userJoin.userId
        if (userJoin.moblie.isEmpty()) {
            binding.selectPhoneLineText.text = "등록된 회선이 없습니다"
            binding.selectedPhoneLine.visibility = View.GONE
            binding.displayEntityView.visibility = View.GONE
        } else {
            lineAdapter.setItems(userJoin.moblie)
            binding.selectedPhoneLine.visibility = if (userJoin.moblie.size == 1) View.GONE else View.VISIBLE
            val selectedLine = WidgetDataRepository.findSelectedLine(userId, userJoin.moblie)
            if (selectedLine != null) {
                binding.selectedPhoneLine.isEnabled = true
                binding.selectPhoneLineText.text = selectedLine.svcNum
                lineAdapter.selectedItem = selectedLine
                viewModel.requestWidgetRemains(selectedLine)
            }
        }
    }

    /**
     * A null map hides the whole entity panel. A missing key leaves that adapter's items
     * unchanged. The entries are added to copies of the lists, so the map held by balancesLiveData
     * stays as it came and delivering it again gives the same lists.
     */
    private fun onEntityMapChanged(entityMap: HashMap<String, ArrayList<EntityInfo>>?) {
        if (entityMap == null) {
            binding.displayEntityView.visibility = View.GONE
            return
        }
        binding.displayEntityView.visibility = View.VISIBLE
        entityMap["data"]?.let { raw ->
            val dataList = ArrayList(raw)
            // The copy is never null, so this only checks emptiness: an empty list hides its row
            // and goes to the adapter without the extra entries.
            if (dataList.isNullOrEmpty()) {
                binding.dataEntityLayout.visibility = View.GONE
            } else {
                binding.dataEntityLayout.visibility = View.VISIBLE
                // Combined(합산) 데이터 제공하기 위해서 추가.
                val basicCount = dataList.filter { it.isBasic }
                if (basicCount.isNotEmpty())
                    dataList.add(0, allEntity)
                dataList.add(dataList.size, unsetEntity)
            }
            dataAdapter.setItems(dataList)
        }
        entityMap["voice"]?.let { raw ->
            val voiceList = ArrayList(raw)
            if (voiceList.isNullOrEmpty()) {
                binding.voiceEntityLayout.visibility = View.GONE
            } else {
                binding.voiceEntityLayout.visibility = View.VISIBLE
                voiceList.add(voiceList.size, unsetEntity)
            }
            voiceAdapter.setItems(voiceList)
        }
        entityMap["sms"]?.let { raw ->
            val smsList = ArrayList(raw)
            if (smsList.isNullOrEmpty()) {
                binding.smsEntityLayout.visibility = View.GONE
            } else {
                binding.smsEntityLayout.visibility = View.VISIBLE
                smsList.add(smsList.size, unsetEntity)
            }
            smsAdapter.setItems(smsList)
        }

        // Loads the stored configuration of the selected line; when none exists a new LineInfoVo
        // carries the line's identifiers with no entity lists, so saveLineInfo gets a non-null
        // value from this call.
        var selectLineInfo = WidgetDataRepository.getEntityByStandardLine(lineAdapter.selectedItem)
        if (selectLineInfo == null) {
            selectLineInfo = LineInfoVo().also {
                it.svcMgmtNum = lineAdapter.selectedItem?.svcMgmtNum?:""
                it.svcNum = lineAdapter.selectedItem?.svcNum?:""
                it.svcattrcd = lineAdapter.selectedItem?.svcAttrCd?:""
            }
        }
        saveLineInfo(selectLineInfo)
    }

    @SuppressLint("SetTextI18n")
    private fun saveLineInfo(value: LineInfoVo?) {
        DebugLog.logDebugWithPrefix("[Widget]","before entityWithLine value = $value")

        if (value == null) {
            binding.selectDisplayDataText.text = "미설정"
            binding.selectDisplayVoiceText.text = "미설정"
            binding.selectDisplaySmsText.text = "미설정"
        } else {
            // Each stored list is replaced by what its adapter reports as selected after the list
            // is applied to it, and the label follows that result.
            value.dataEntity = syncSelectedItems(value.dataEntity, dataAdapter)
            binding.selectDisplayDataText.text = buildSummaryText(value.dataEntity)

            value.voiceEntity = syncSelectedItems(value.voiceEntity, voiceAdapter)
            binding.selectDisplayVoiceText.text = buildSummaryText(value.voiceEntity)

            value.smsEntity = syncSelectedItems(value.smsEntity, smsAdapter)
            binding.selectDisplaySmsText.text = buildSummaryText(value.smsEntity)
        }
        // Serialized only for the debug log line below.
        val json = Gson().toJson(value, object : TypeToken<LineInfoVo>() {}.type)
        DebugLog.logDebug("after save entityWithLine $json")
        lineInfo = value
    }

    /**
     * Order matters: the adapter receives and reports the selection before selectedItems is
     * cleared. The result is always a new non-null list, even when selectedItems is null.
     */
    private fun syncSelectedItems(selectedItems: MutableList<EntityInfo>? , adapter: EntitySelectionAdapter): ArrayList<EntityInfo> {
        val finalItems = arrayListOf<EntityInfo>()
        adapter.applySelection(selectedItems)
        val adapterItems = adapter.getSelectedExtraItems()
        selectedItems?.clear()
        finalItems.addAll(adapterItems)
        return finalItems
    }

    private fun entityLabel(item: EntityInfo): String {
        // Example: displayName "X" with duplicateCount 3 gives "X (3개)"; a count of 0 or 1 adds
        // nothing.
        val suffix = if (item.duplicateCount > 1) " (${item.duplicateCount}개)" else ""
        return item.displayName + suffix
    }

    /**
     * null or empty gives "", one item gives its label, two or more give the fixed combined label.
     */
    private fun buildSummaryText(selectItems: ArrayList<EntityInfo>?): String {
        if (selectItems == null) return ""
        return if (selectItems.size > 1) "합산 데이터" else selectItems.firstOrNull()?.let { entityLabel(it) } ?: ""
    }


    private fun updateRefreshLabel() {
        // An interval that matches none of the options is shown as "수동".
        val label = refreshOptions.firstOrNull { it.second == selectedRefreshInterval }?.first ?: "수동"
        binding.widgetRefreshTimeText.text = label
    }

    /**
     * With isSelectedLine false the phone line row keeps its current enabled state.
     */
    private fun setFilterButtonsEnabled(isEnable: Boolean, isSelectedLine:Boolean) {
        if (isSelectedLine) {
            binding.selectedPhoneLine.isEnabled = isEnable
        }
        binding.widgetDataSelected.isEnabled = isEnable
        binding.widgetVoiceSelected.isEnabled = isEnable
        binding.widgetSmsSelected.isEnabled = isEnable
    }

    /**
     * The refresh-all broadcast goes to WidgetReceiver only when the repository reports that the
     * save succeeded.
     */
    private fun notifyWidgetRefresh() {
        // saveEntityByStandardLine
        val isSave = WidgetDataRepository.saveEntityByStandardLine(lineAdapter.selectedItem, lineInfo)
        if (isSave) {
            val refreshIntent = Intent(this, WidgetReceiver::class.java)
            refreshIntent.action = "com.skp.widget.ACTION_WIDGET_REFRESH_ALL"
            this.sendBroadcast(refreshIntent)
        }
    }

    //API 응답
    override fun onErrorHandle(error: CommonError) {
        // Service-wide errors go to the base handler, BLN0001 to BLN0007 only hide the entity
        // panel, and every other code opens a dialog.
        when (error.code) {
            ErrorCode.CODE_SRV0000, ErrorCode.CODE_SYSTEM_INSPECTION -> {
                super.onErrorHandle(error)
            }
            ErrorCode.CODE_BLN0001, ErrorCode.CODE_BLN0002, ErrorCode.CODE_BLN0003,
            ErrorCode.CODE_BLN0004, ErrorCode.CODE_BLN0005, ErrorCode.CODE_BLN0006,
            ErrorCode.CODE_BLN0007 -> {
                binding.displayEntityView.visibility = View.GONE
            }

            else -> {
                ScrollDialog(this).apply {
                    setTitle("현재 서비스 접속이 원활하지 않습니다.")
                    // Code, body and message appear in the dialog only when isSupportAvailable is
                    // true.
                    val message = if (SupportDataProvider.isSupportAvailable) {
                        """
                    |잠시 후 다시 한번 이용해주세요.
                    |<Support를 통한 Error 확인>
                    |${error.code}
                    |${error.body}
                    |${error.message}
                """.trimMargin()
                    } else {
                        "잠시 후 다시 한번 이용해주세요."
                    }
                    setMessage(message)
                    // Refresh dismisses and runs the error's reload callback if it has one; close
                    // dismisses and also finishes the activity.
                    setLinkButton("새로고침") {
                        it.dismiss()
                        error.reload?.invoke()
                    }
                    setButton("닫기") {
                        it.dismiss()
                        finish()
                    }
                    show()
                }
            }
        }
    }

    /**
     * Runs only when the tapped line differs from the one saved for userId, so picking the same
     * line again writes nothing and sends no broadcast.
     */
    private fun updateBelongingLines() {
        val lineNo = lineAdapter.selectedItem?.svcMgmtNum
        val idsLine = WidgetDataRepository.findSelectedLine(userId)
        if (!TextUtils.equals(lineNo, idsLine?.svcMgmtNum)) {
            val idsBelongingLine = IdsBelongingLine()
            idsBelongingLine.Tid = userId
            idsBelongingLine.lineInfo = lineAdapter.selectedItem

            // An empty preference starts a new list; otherwise the saved list is parsed and every
            // entry for this userId is dropped, so each Tid keeps one entry after the add below.
            val list = if (TextUtils.isEmpty(PreferenceHelper.tidBelongingLineForWidget)) {
                arrayListOf()
            } else {
                val listType = object : TypeToken<ArrayList<IdsBelongingLine>>() {}.type
                Gson().fromJson<ArrayList<IdsBelongingLine>>(PreferenceHelper.tidBelongingLineForWidget, listType)
                    .filter { item ->
                        !TextUtils.equals(item.Tid, userId)
                    }
                    .let { ArrayList(it) }
            }
            list.add(idsBelongingLine)
            PreferenceHelper.setTidBelongingLineForWidget(
                Gson().toJson(list, object : TypeToken<ArrayList<IdsBelongingLine>>() {}.type)
            )
            val refreshIntent = Intent(this, WidgetReceiver::class.java)
            refreshIntent.action = "com.skp.widget.ACTION_WIDGET_REFRESH_ALL"
            this.sendBroadcast(refreshIntent)
        }
    }

    /**
     * Writes the preference and calls WidgetUpdater.refresh only when the interval differs from
     * the stored one.
     */
    private fun applyRefreshInterval() {
        if (selectedRefreshInterval != PreferenceHelper.widgetUpdateTime) {
            PreferenceHelper.setWidgetUpdateTime(selectedRefreshInterval)
            WidgetUpdater.refresh(this)
        }
    }

    /**
     * Passed to createBottomListView; only DATA changes what closing the list does.
     */
    enum class ListType{
        PHONE_LINE, DATA, VOICE, SMS, REFRESH_TIME
    }
}
