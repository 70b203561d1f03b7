package ja

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.weldano.minit.R
import com.weldano.minit.scene.vo.AddressInfoVo

/**
 * The contact list of ContractActivity: a tap on a row selects or unselects its number, up to the screen's
 * maximum. The select callback gets true when a tap was refused at the maximum, else false after a change.
 */
class AddressAdapter(private val activity: Activity) : BaseAdapter() {
    private val items = ArrayList<AddressInfoVo>()
    private val selected = ArrayList<AddressInfoVo>()
    private var maxSelectCount = 1
    private var onSelectChanged: ((Boolean) -> Unit)? = null
    private var searchByName = true

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    fun setOnSelectChanged(block: (Boolean) -> Unit) {
        onSelectChanged = block
    }

    /** true: the keyword is searched in the names, false: in the numbers. */
    fun setFilterOption(byName: Boolean) {
        searchByName = byName
    }

    fun searchCondition(): Boolean = searchByName

    fun selectedItems(): ArrayList<AddressInfoVo> = ArrayList(selected)

    fun clearItems() {
        items.clear()
    }

    fun setItems(list: List<AddressInfoVo>) {
        items.clear()
        items.addAll(list)
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): AddressInfoVo = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.layout_contract_item, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.contractName)!!.text = item.name
        view.findViewById<TextView>(R.id.contractNumber)!!.text = item.phoneNumber
        view.findViewById<CheckBox>(R.id.contractCheck)!!.isChecked = selected.contains(item)
        view.setOnClickListener { toggle(item) }
        return view
    }

    private fun toggle(item: AddressInfoVo) {
        if (selected.contains(item)) {
            selected.remove(item)
        } else if (selected.size >= maxSelectCount) {
            onSelectChanged?.invoke(true)
            return
        } else {
            selected.add(item)
        }
        notifyDataSetChanged()
        onSelectChanged?.invoke(false)
    }
}
