/*
 * Backs a single-choice list of label/value pairs and draws the row whose Long value equals
 * selectedId as selected. Rows are reused through a view holder stored in the view's tag. A tap
 * passes the adapter and the tapped pair to onItemClick without changing the selection, so the
 * highlight moves only when the callback calls setSelectedId and the list is redrawn.
 */
package com.weldano.minit.scene.widget.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.utils.PreferenceHelper

class RadioItemAdapter(
    val context: Context,
    private val onItemClick: (RadioItemAdapter, Pair<String, Long>) -> Unit
) : BaseAdapter() {

    private val inflater by lazy { LayoutInflater.from(context) }

    private val items = ArrayList<Pair<String, Long>>()

    /**
     * Read from the widget update time preference once, at construction; later changes to that
     * preference take effect here only through setSelectedId.
     */
    private var selectedId = PreferenceHelper.widgetUpdateTime

    private fun clearItems() {
        items.clear()
    }

    override fun getItem(position: Int): Pair<String, Long> {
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
        val holder: RadioViewHolder?
        if (mConvertView == null) {
            mConvertView = inflater.inflate(MinitLayoutIds.row_radio_item, parent, false)
            holder = RadioViewHolder(mConvertView)
            mConvertView.tag = holder
        } else {
            // A tag of another type leaves holder null, and the row is returned unbound.
            holder = mConvertView.tag as? RadioViewHolder
        }
        items.getOrNull(position)?.run items@ {
            holder?.run {
                displayText.text = first
                infoLayout.setOnClickListener { view ->
                    handleClick(this@RadioItemAdapter, this@items, view)
                }
                // Selection is by value, not position: with selectedId 30, the pair whose second
                // is 30 is highlighted, and every row carrying 30 would be.
                infoLayout.isSelected = selectedId == second
                infoLayout.contentDescription = "$first 선택버튼 ${if (infoLayout.isSelected) "선택됨" else "선택해제됨"}"
            }
        }
        return mConvertView!!
    }

    private fun handleClick(
        adapter: RadioItemAdapter,
        item: Pair<String, Long>,
        view: View
    ) {
        onItemClick(adapter, item)
    }

    /**
     * Replaces the pairs in place; nothing here tells the list to redraw.
     */
    fun setItems(itemList: List<Pair<String, Long>>) {
        clearItems()
        items.addAll(itemList)
    }

    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    inner class RadioViewHolder(view: View) {
        private val separatorView: View = view.requireViewById(MinitViewIds.speratorView)
        private val separatorTitle: TextView = view.requireViewById(MinitViewIds.speratorTitle)
        val infoLayout: LinearLayout = view.requireViewById(MinitViewIds.infoLayout)
        val displayText: TextView = view.requireViewById(MinitViewIds.displayText)

    }

}
