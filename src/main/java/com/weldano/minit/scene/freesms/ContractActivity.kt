/*
 * Lets the user pick contacts, up to a count from the launching intent, and returns them as the
 * activity result. Contacts load on create, and the view model's list, progress pair and loading
 * flag reach three LiveData observers that update the adapter and views. Searching, clearing the
 * keyword and the filter toggle all go through refreshList. The adapter reports selection changes
 * to SelectChangeHandler, which updates the done button.
 */
package com.weldano.minit.scene.freesms

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.weldano.minit.R
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.vo.AddressInfoVo
import ca.ActivityContractBinding
import com.weldano.minit.scene.common.dialog.SimpleDialog
import ga.DialogLogger
import ia.ContractViewModel
import ja.AddressAdapter
import ta.hideKeyboard
import ta.showKeyboard

/**
 * 연락처 기능
 *
 */
class ContractActivity : BaseActivity<ContractViewModel>() {
    /**
     * Built on first access in init, which is when maxSelectCount is read. Inside apply, this is
     * the adapter, so the handler reads selections from it.
     */
    private val adapter: AddressAdapter by lazy {
        AddressAdapter(this).apply {
            setMaxSelectCount(maxSelectCount)

            setOnSelectChanged(SelectChangeHandler(this))
        }
    }


    lateinit var binding: ActivityContractBinding

    /** 선택 가능 최대 수. */
    private val maxSelectCount: Int by lazy {
        // Falls back to 1 when the extra or the intent is missing.
        intent?.getIntExtra("KEY_MAX_SELECT_COUNT", 1) ?: 1
    }

    /**
     * With the activity as lifecycle owner, updates arrive only while it is started, and the
     * observers are removed on destroy.
     */
    override fun createViewModel(): ContractViewModel =
        ViewModelProviders.of(this@ContractActivity).get(ContractViewModel::class.java).apply {
            contacts().observe(this@ContractActivity, ListObserver())
            progress().observe(this@ContractActivity, ProgressObserver())
            loading().observe(this@ContractActivity, LoadingObserver())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, which DataBindingUtil calls, or the window rejects the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this@ContractActivity, R.layout.activity_contract)
        Xtractor.SendLog("M000086","PV")
        init()

        viewModel.run {
            loadContacts(this@ContractActivity)
        }
    }

    private fun init() {
        binding.done.isEnabled = false

        // The adapter's filter option is not set here, so the first press flips this to unselected
        // and sends false.
        binding.filterToggle.isSelected = true

        binding.contactList.apply {
            adapter = this@ContractActivity.adapter
            isFocusable = false
            isFocusableInTouchMode = false
        }

        binding.inputSearchKeyword.addTextChangedListener(object: TextWatcher
        {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.clearKeyword.visibility = if((s?.length ?: 0) > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.inputSearchKeyword.setTypeface(null, if(TextUtils.isEmpty(s)) {
                    Typeface.NORMAL
                }
                else {
                    Typeface.BOLD
                })
            }
        })
        // Consumes only Enter's key-up, and all other key events, Enter's key-down included, go to
        // default handling.
        binding.inputSearchKeyword.setOnKeyListener { v, keyCode, event ->
            (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER).also {
                if(it) {
                    hideKeyboard(binding.search)

                    viewModel.resetSearch()
                    refreshList()
                }
            }
        }

        binding.search.setOnClickListener {
            hideKeyboard(binding.search)

            viewModel.resetSearch()
            refreshList()
        }

        binding.back.setOnClickListener {
            finish()
        }

        binding.filterToggle.setOnClickListener {
            it.isSelected = !it.isSelected

            adapter.setFilterOption(it.isSelected)

            refreshList()
        }

        binding.done.setOnClickListener {
            // Only this path sets a result, and back finishes without one.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_INTENT_SELECT_CONTRACT", adapter.selectedItems())
            })

            finish()
        }

        binding.clearKeyword.setOnClickListener {
            // The TextWatcher then hides the clear button and resets the typeface, and refreshList
            // takes the full-list branch.
            binding.inputSearchKeyword.setText("")
            hideKeyboard(binding.search)

            viewModel.resetSearch()
            refreshList()
        }

        showKeyboard(binding.inputSearchKeyword, 150L)
    }

    /**
     * With an empty keyword it shows a favourites-first copy of allContacts. Otherwise the adapter
     * stays cleared here, and the keyword and the adapter's search condition go to the view model.
     */
    private fun refreshList()  {
        adapter.clearItems()

        binding.inputSearchKeyword.text.toString().let {
            if(TextUtils.isEmpty(it)) {
                (viewModel.allContacts().clone() as ArrayList<AddressInfoVo>).also { list ->
                    if(list.size > 1) {
                        // Sorting the clone leaves the order of allContacts unchanged, and lists
                        // of zero or one item skip the sort.
                        list.sortWith(FavoriteFirstComparator())
                    }
                    adapter.setItems(list)
                }
            } else {
                viewModel.search(it, adapter.searchCondition())
            }
        }

        adapter.notifyDataSetChanged()
    }

    private class FavoriteFirstComparator
        : Comparator<AddressInfoVo>
    {
        override fun compare(o1: AddressInfoVo, o2: AddressInfoVo): Int {
            // Negated flags make favourites false, which sorts first: a favourite against a
            // non-favourite gives compareValues(false, true) = -1. sortWith is stable, so each
            // group keeps its order.
            return compareValues(!o1.isFavirites, !o2.isFavirites)
        }
    }

    private inner class ListObserver
        : Observer<ArrayList<AddressInfoVo>?>
    {
        // A null value keeps the current items but still redraws the list.
        override fun onChanged(list: ArrayList<AddressInfoVo>?) {
            if(list != null) {
                adapter.setItems(list)
            }

            adapter.notifyDataSetChanged()
        }
    }

    private inner class SelectChangeHandler(
        private val adapter: AddressAdapter
    ): (Boolean) -> Unit
    {
        override fun invoke(isLimitReached: Boolean) {
            binding.done.text = "선택완료(" + adapter.selectedItems().size + ")"

            // When the limit is reached, the done button's enabled state is left unchanged.
            if (isLimitReached) {
                DialogLogger.log()
                SimpleDialog(this@ContractActivity).run {
                    setMessage("20회선까지 선택 가능합니다.")
                    setPositiveButton { it.dismiss() }
                    show()
                }
            } else {
                binding.done.isEnabled = adapter.selectedItems().size != 0
            }
        }
    }

    private inner class ProgressObserver
        : Observer<Pair<Int, Int>>
    {
        override fun onChanged(pair: Pair<Int, Int>?) {
            if(pair != null) {
                if(pair.second != 0) {
                    // For example, 30 of 120 gives 25 and shows "25 %". toInt truncates, so 1 of 3
                    // shows "33 %".
                    binding.progressText.text = "${(pair.first.toFloat()/pair.second*100).toInt()} %"
                }
                // Hides the layout when the counts match, including 0 and 0, even though the text
                // was not updated in that case.
                if(pair.first == pair.second) {
                    binding.progressLayout.visibility = View.GONE
                }
            }
        }
    }

    private inner class LoadingObserver
        : Observer<Boolean>
    {
        override fun onChanged(isLoading: Boolean?) {
            binding.loadingView.visibility = if(isLoading == true) {View.VISIBLE} else {View.GONE}
        }
    }
}
