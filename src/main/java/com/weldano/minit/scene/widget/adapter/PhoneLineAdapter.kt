/*
 * Backs a list of a user's phone lines, one row per LineInfoResult showing a nickname, a number
 * and a marker for the representative line. Rows are inflated once and then reused through a view
 * holder stored in the view's tag. The row whose svcMgmtNum matches selectedItem is drawn as
 * selected. A tap passes the adapter and that row's item to onItemClick, but the adapter never
 * changes selectedItem itself, so the highlight moves only after the callback sets it and the list
 * is redrawn.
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
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.model.dto.LineInfoResult

class PhoneLineAdapter(
    val context: Context,
    private val onItemClick: (PhoneLineAdapter, LineInfoResult) -> Unit
) : BaseAdapter() {

    private val inflater by lazy { LayoutInflater.from(context) }

    private val items = ArrayList<LineInfoResult>()

    /**
     * Matched by svcMgmtNum rather than identity; TextUtils.equals treats two nulls as equal, so a
     * null selection also matches a row whose svcMgmtNum is null.
     */
    var selectedItem: LineInfoResult? = null

    private fun clearItems() {
        items.clear()
    }

    override fun getItem(position: Int): LineInfoResult {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mConvertView = convertView
        val holder: PhoneLineViewHolder?
        if (mConvertView == null) {
            mConvertView = inflater.inflate(MinitLayoutIds.row_phone_line, parent, false)
            holder = PhoneLineViewHolder(mConvertView)
            mConvertView.tag = holder
        } else {
            // A reused view whose tag is not this holder type leaves holder null, and the row is
            // then returned unbound.
            holder = mConvertView.tag as? PhoneLineViewHolder
        }
        // getOrNull keeps an out-of-range position from throwing; such a row keeps whatever
        // content it was inflated or reused with.
        items.getOrNull(position)?.run items@ {
            // A null or empty nickname falls back to a fixed label.
            val nickname = if (TextUtils.isEmpty(nicknm)) "휴대폰" else nicknm
            val number = svcNum
            // The spoken label is the nickname, plus the number only when it is non-empty; for
            // example, nickname Work with an empty number gives just Work.
            val accessibilityDesc = buildString {
                append(nickname)
                if (number.isNotEmpty()) {
                    append(" $number")
                }
            }
            holder?.run {
                phoneNickname.text = nickname
                phoneNumber.text = number

                standardIcon.visibility = if (repSvcYn) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                infoLayout.setOnClickListener { view ->
                    handleClick(this@PhoneLineAdapter, this@items, view)
                }
                infoLayout.isSelected = TextUtils.equals(selectedItem?.svcMgmtNum, svcMgmtNum)

                // Built after isSelected is set, so the announced selected or deselected state
                // matches what is drawn.
                infoLayout.contentDescription = "$accessibilityDesc 선택버튼 ${if (infoLayout.isSelected) "선택됨" else "선택해제됨"}"

            }
        }
        return mConvertView!!
    }

    private fun handleClick(adapter: PhoneLineAdapter, item: LineInfoResult, it: View?) {
        onItemClick(adapter, item)
    }

    /**
     * Replaces the contents in place; nothing here tells the list to redraw.
     */
    fun setItems(itemList: List<LineInfoResult>) {
        clearItems()
        items.addAll(itemList)
    }

    inner class PhoneLineViewHolder(view: View) {
        val infoLayout: LinearLayout = view.requireViewById(MinitViewIds.infoLayout)
        val phoneNickname: TextView = view.requireViewById(MinitViewIds.phoneNickname)
        val phoneNumber: TextView = view.requireViewById(MinitViewIds.phoneNumber)
        val standardIcon: ImageView = view.requireViewById(MinitViewIds.standardIcon)
    }

}
