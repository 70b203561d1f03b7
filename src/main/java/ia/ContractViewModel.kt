package ia

import android.app.Activity
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.scene.vo.AddressInfoVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model of ContractActivity: reads the phone numbers of the device's contacts off the main thread, telling
 * the progress (read, total) and the loading state, and searches them by name or by number.
 */
class ContractViewModel : SplashViewModel() {
    private val contacts = MutableLiveData<ArrayList<AddressInfoVo>?>()
    private val progress = MutableLiveData<Pair<Int, Int>>()
    private val loading = MutableLiveData<Boolean>()
    private var all = ArrayList<AddressInfoVo>()
    private val searched = ArrayList<AddressInfoVo>()

    fun contacts(): MutableLiveData<ArrayList<AddressInfoVo>?> = contacts

    fun progress(): MutableLiveData<Pair<Int, Int>> = progress

    fun loading(): MutableLiveData<Boolean> = loading

    fun allContacts(): ArrayList<AddressInfoVo> = all

    fun loadContacts(activity: Activity) {
        val resolver = activity.contentResolver
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val list = ArrayList<AddressInfoVo>()
            resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.STARRED
                ),
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )?.use { cursor ->
                val total = cursor.count
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: ""
                    val number = cursor.getString(1) ?: continue
                    list.add(AddressInfoVo(cursor.getInt(2) == 1, name, number, name.take(1), true, false, ""))
                    progress.postValue(Pair(cursor.position + 1, total))
                }
                progress.postValue(Pair(total, total))
            }
            all = list
            contacts.postValue(list)
            loading.postValue(false)
        }
    }

    /** Forgets the last search's result. */
    fun resetSearch() {
        searched.clear()
    }

    /** The contacts whose name (byName) or number holds keyword; they replace the shown list. */
    fun search(keyword: String, byName: Boolean) {
        val digits = keyword.replace("-", "")
        all.filterTo(searched) {
            if (byName) it.name.contains(keyword, true) else it.phoneNumber.replace("-", "").contains(digits)
        }
        contacts.value = ArrayList(searched.map { it.copy(searchKeyword = keyword) })
    }
}
