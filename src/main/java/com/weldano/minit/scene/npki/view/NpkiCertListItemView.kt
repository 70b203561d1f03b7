/*
 * Shows the same certificate row as NpkiCertItemView, but it is inflated from item_npki_list_new
 * in the constructor, and the expiry goes through a local date formatter instead of
 * CertUtils.formatValidity. bindCertificate does not touch the top margin, and it stores the bound
 * certificate as the view's tag. The subject DN values are written to the debug log after the rows
 * are filled.
 */
package com.weldano.minit.scene.npki.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellazo.android.util.CertInfo2
import com.ellazo.android.util.CertUtils
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.utils.DebugLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class NpkiCertListItemView : LinearLayout {

    /**
     * With attachToRoot true, inflate returns the root, so this field holds this view itself
     * rather than the inflated child.
     */
    private var itemLayout: LinearLayout? = null

    constructor(context: Context) :  super(context){
        inflateLayout()
    }

    // yyyyMMddHHmmss 형식이 아니면 입력 문자열을 그대로 반환
    private fun formatDate(date: String): String {
        val sourceFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        // Month and day print without leading zeros. Both formats use the default time zone, so
        // the calendar day is unchanged.
        val y_m_d_Format = SimpleDateFormat("yyyy.M.d", Locale.KOREA)
    
        var newDate: Date? = null
        try {
            // parse reads from the start of the string and ignores trailing characters, so a value
            // with extra text after the 14 digits still converts. The default lenient parsing also
            // rolls out-of-range fields over into the next unit.
            newDate = sourceFormat.parse(date)
        } catch (e: ParseException) {
        }
        if (newDate != null) {
            return y_m_d_Format.format(newDate)
        }
        return date
    }

    //여기에서 xml에 대한 처리를 하는 method
    private fun inflateLayout(){
        val inflater = LayoutInflater.from(context)
        itemLayout = inflater.inflate(MinitLayoutIds.item_npki_list_new, this, true) as LinearLayout
    }

    fun bindCertificate(item: CertInfo2?, isTopMargin: Boolean) {
        if (item == null) return


        this.tag = item

        // The ')' split and the letter filter below follow the same rules as NpkiCertItemView. For
        // example, "Kim(AB)0123" gives the name "Kim(AB)" and the number "0123".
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
        // Falls back to the raw notAfter text when it is not in yyyyMMddHHmmss form.
        findViewById<TextView>(MinitViewIds.certLastdate)!!.text = formatDate(item.notAfter)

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
