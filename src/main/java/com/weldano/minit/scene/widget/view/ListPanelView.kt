/*
 * Wraps the bottom list dialog layout in a LinearLayout, inflating it directly into this view and
 * attaching the given adapter to its list once, at construction.
 */
package com.weldano.minit.scene.widget.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.weldano.minit.databinding.BottomListDialogBinding

class ListPanelView(
    context: Context,
    adapter: BaseAdapter,
) : LinearLayout(context) {

    private val binding: BottomListDialogBinding =
        BottomListDialogBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

    /**
     * Exposes the inner list so callers can set listeners or scroll it.
     */
    val listView: WarpListView
        get() = binding.listView

    init {
        binding.listView.adapter = adapter
    }

    fun setCloseListener(listener: OnClickListener) {
        binding.close.setOnClickListener(listener)
    }

    /**
     * Makes the header visible and removes any click listener from it, so tapping the header runs
     * no action.
     */
    fun setHeaderText(text: String) {
        binding.headerLayout.visibility = View.VISIBLE
        binding.headerTitle.text = text
        binding.headerLayout.setOnClickListener(null)
    }

    fun setSideClickListener(listener: OnClickListener) {
        binding.sideView.setOnClickListener(listener)
    }

}
