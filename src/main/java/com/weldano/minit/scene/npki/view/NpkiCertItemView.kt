/*
 * Binds one certificate to a list row built from ItemNpkiListBinding: the subject common name is
 * split into a display name and a trailing number, and the authority name and validity text fill
 * the other rows. The caller creates the view, then calls bindCertificate for each certificate it
 * shows, and the bound certificate is kept as the view's tag. The values read from the subject DN
 * are also written to the debug log.
 */
package com.weldano.minit.scene.npki.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellazo.android.util.CertInfo2
import com.ellazo.android.util.CertUtils
import com.weldano.minit.MinitViewIds
import com.weldano.minit.databinding.ItemNpkiListBinding
import com.weldano.minit.utils.DebugLog
import java.util.ArrayList
import java.util.regex.Pattern

class NpkiCertItemView(context: Context) : LinearLayout(context) {

    /**
     * Inflating with attachToParent true makes the layout's views children of this LinearLayout,
     * so the findViewById calls below find them.
     */
    val binding = ItemNpkiListBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindCertificate(item: CertInfo2?, isTopMargin: Boolean) {
        if (item == null) return

        binding.topMargin.visibility = if (isTopMargin) View.VISIBLE else View.GONE
        this.tag = item

        // Greedy match up to the last ')' followed by any digits: for "Kim(AB)0123", group 1 is
        // "Kim(AB)" and group 2 is "0123". The digits stop at the first non-digit, and a name with
        // no ')' goes to the else branch.
        val regex = "(.*\\))(\\d*)"
        val regexPattern = Pattern.compile(regex)

        val certCN = CertUtils.getCommonName(item.subjectDN)
        val matcher = regexPattern.matcher(certCN)

        val pattern = Pattern.compile("[A-Za-z가-힣()]")

        if (matcher.find()) {
            findViewById<TextView>(MinitViewIds.certName)!!.text = if (matcher.groupCount() >= 1) matcher.group(1) else ""
            findViewById<TextView>(MinitViewIds.certNumber)!!.text = if (matcher.groupCount() >= 2) matcher.group(2) else ""
            findViewById<TextView>(MinitViewIds.certNumber)!!.visibility = View.VISIBLE
        } else {
            // Keeps only ASCII letters, Hangul syllables and parentheses, so "Kim-01" shows as
            // "Kim" and the number row is hidden.
            var name = ""
            val name_filter = ArrayList<Char>()
            // 사용하지 않는 문자 필터링
            for (mString in certCN.toCharArray()) {
                if (pattern.matcher(mString.toString()).find()) {
                    name_filter.add(mString)
                }
            }
            // 추출된 문자열 합치기
            for (ch in name_filter) {
                name += ch
            }
            findViewById<TextView>(MinitViewIds.certName)!!.text = name
            findViewById<TextView>(MinitViewIds.certNumber)!!.visibility = View.GONE
        }

        findViewById<TextView>(MinitViewIds.certOrg)!!.text = CertUtils.getAuthorityName(item.subjectDN)
        findViewById<TextView>(MinitViewIds.certLastdate)!!.text = CertUtils.formatValidity(item.notAfter)

        val name = CertUtils.getCommonName(item.subjectDN)
        val cert_org = CertUtils.getAuthorityName(item.subjectDN)
        val cert_lastdate = CertUtils.formatValidity(item.notAfter)
        val orgName = CertUtils.getAuthorityCode(item.subjectDN)

        DebugLog.instance.logDebug("name$name")
        DebugLog.instance.logDebug("cert_org$cert_org")
        DebugLog.instance.logDebug("cert_lastdate$cert_lastdate")
        DebugLog.instance.logDebug("orgName$orgName")
    }
}
