/*
 * Holds a mutable, flat copy of an authenticator's fields. The init block fills it once from a
 * nullable Authenticators response, and a null response leaves every string field null.
 * isAppInstalled and providerLoginState are not read from the response: they start as false and a
 * fresh LoginState, and callers may reassign every field later.
 */
package com.skt.tid.view.vo

import com.skt.tid.constants.LoginType
import com.skt.tid.network.response.Authenticators
import java.text.SimpleDateFormat
import java.util.Locale

class AuthenticatorInfo(authenticator: Authenticators?) {

    var returnUri: String? = null

    //Application version
    var version: String? = null

    var icon: String? = null

    var applicationType: String? = null

    var uriType: String? = null

    var serviceName: String? = null

    var uri: String? = null

    //Application identifier
    var appId: String? = null

    var contentProvider: String? = null

    //Application install state
    var isAppInstalled: Boolean = false

    //Login state
    var providerLoginState: LoginState = LoginState()
    override fun toString(): String {
        return "AuthenticatorInfo(" +
                "returnUri=$returnUri, version=$version, icon=$icon, applicationType=$applicationType, uriType=$uriType, serviceName=$serviceName, uri=$uri, appId=$appId, contentProvider=$contentProvider, isAppInstalled=$isAppInstalled, providerLoginState=$providerLoginState" +
                ")"
    }

    /**
     * Its toString reads no state and always reports false with epoch time 0, formatted in the
     * device time zone using the Korean-locale pattern. The init block only reads
     * LoginType.LOGOUT.type and keeps nothing.
     */
    class LoginState {
        init {
            LoginType.LOGOUT.type
        }

        override fun toString(): String {
            val simpleDateFormat = SimpleDateFormat("yyyy.M.d hh:mm:ss", Locale.KOREA)
            return "Login State:false, Login Time:${simpleDateFormat.format(0L)}[0]"
        }

    }

    /**
     * Runs after the property initializers above, so these copies replace their null defaults.
     */
    init {
        authenticator?.let {
            this.returnUri = it.returnUri
            this.version = it.version
            this.icon = it.icon
            this.applicationType = it.applicationType
            this.uriType = it.uriType
            this.serviceName = it.serviceName
            this.uri = it.uri
            this.appId = it.appId
            this.contentProvider = it.contentProvider
        }
    }
}
