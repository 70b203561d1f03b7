/*
 * Shows the user's stored certificates and lets them pick one to delete. Two LiveData observers on
 * CertListViewModel drive the screen: certList rebuilds the item views and switches between the
 * empty and non-empty layouts, and deleteResult shows the completion layout. The chosen
 * certificate lives in viewModel.selectedCert, which the item click listeners, the submit button
 * and onErrorHandle all read or reset. onResume calls loadCerts each time, so every return to the
 * screen refreshes the list through the certList observer.
 */
package com.weldano.minit.scene.npki

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weldano.minit.databinding.NpkiListBinding
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.scene.common.dialog.ScrollDialog
import com.weldano.minit.scene.common.dialog.SimpleDialog
import com.weldano.minit.scene.npki.view.NpkiCertItemView

class NPKIRemoveActivity : NpkiKeypadActivity<CertListViewModel>() {

    lateinit var binding: NpkiListBinding

    /**
     * Both observers use this activity as lifecycle owner and touch binding, so binding must be
     * assigned before either LiveData first delivers a value.
     */
    override fun createViewModel(): CertListViewModel = ViewModelProvider(this).get(CertListViewModel::class.java).apply {
        this.certList.observe(this@NPKIRemoveActivity) { certList ->
            if (this@apply.isCertListEmpty()) {
                Xtractor.SendLog("M000106", "PV")

                binding.emptyNPKI.visibility = View.VISIBLE
                binding.exitNPKIList.visibility = View.GONE
                binding.npkiSubmit.visibility = View.GONE
            } else {
                Xtractor.SendLog("M000104", "PV")

                binding.emptyNPKI.visibility = View.GONE
                binding.exitNPKIList.visibility = View.VISIBLE
                binding.npkiSubmit.visibility = View.VISIBLE
                binding.npkiSubmit.setText(getString(StringResourceIds.npki_remove))

                val layout = binding.npkiListLayout
                // Each emission, such as the reload done in onResume, re-adds every item, so the
                // old views are removed first to avoid duplicates.
                layout.removeAllViews()

                certList?.forEach { cert ->
                    val certView = NpkiCertItemView(baseContext).also {
                        // The second argument is false for the entry at index 0 and true for the
                        // rest.
                        it.bindCertificate(cert, certList.indexOf(cert) != 0)
                        it.setOnClickListener { ic ->
                            for (i in 0..layout.childCount) {
                                layout.getChildAt(i)?.isSelected = false
                            }

                            // Tapping the selected certificate again clears the choice: tap A
                            // selects A and enables submit, tap A again sets null and disables it,
                            // and tapping B while A is selected moves the selection to B.
                            if (this.selectedCert == cert) {
                                this.selectedCert = null
                                it.isSelected = false

                                binding.npkiSubmit.isEnabled = false
                            } else {
                                this.selectedCert = cert
                                it.isSelected = true

                                binding.npkiSubmit.isEnabled = true
                            }
                        }
                    }
                    layout.addView(certView)
                }
            }
        }

        this.deleteResult.observe(this@NPKIRemoveActivity) { isDeleted ->
            if (isDeleted == true) {
                Xtractor.SendLog("M000105", "PV")
                binding.removeFinishLayout.visibility = View.VISIBLE
            } else {
                binding.removeFinishLayout.visibility = View.GONE
            }
        }
    }

    private fun init() {
        binding.titleBar.closeClickListener = {
            finish()
        }

        // Submit stays disabled until an item click sets a selection.
        binding.npkiSubmit.isEnabled = false
        binding.npkiSubmit.setOnClickListener {
            // If the list is empty at click time, the import screen is opened under request code
            // 9, which onActivityResult handles.
            if (this.viewModel.isCertListEmpty()) {
                // 인증서 등록 화면으로
                startActivityForResult(Intent(this, NPKIImportActivity::class.java), 9)
            } else {
                if (this.viewModel.selectedCert != null) {
                    ScrollDialog(this).apply {
                        this.setMessage("선택한 인증서를 삭제하시겠습니까?")
                        this.setOnCloseListener { dialog -> dialog.dismiss() }
                        this.setLinkButton(getString(StringResourceIds.str_yes)) {
                            // Deletion starts only from the confirm button, and its outcome
                            // arrives through the deleteResult observer.
                            this@NPKIRemoveActivity.viewModel.deleteSelectedCert()
                        }
                        this.setButton(getString(StringResourceIds.str_cancel))
                    }.show()
                } else {
                    SimpleDialog(this).apply {
                        this.setMessage(getString(StringResourceIds.npki_plz_remove_npki_selected))
                        this.setPositiveButton {
                            it.dismiss()
                        }
                    }.show()
                }
            }
        }

        binding.finish.setOnClickListener {
            // The finish button in the completion layout reports RESULT_OK to the caller.
            this@NPKIRemoveActivity.setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, MinitLayoutIds.activity_npki_remove)
        init()
    }

    override fun onResume() {
        super.onResume()
        this.viewModel.loadCerts(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // For the import request, this screen closes whatever resultCode the import screen
            // returned.
            9 -> {
                finish()
            }
        }
    }

    override fun onErrorHandle(error: CommonError) {
        // Selection and submit are reset before the base handler runs, so no earlier choice can be
        // submitted after an error.
        binding.npkiSubmit.isEnabled = false
        this.viewModel.selectedCert = null

        super.onErrorHandle(error)
    }

}
