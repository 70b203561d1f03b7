/*
 * Extends BaseDto with a Gson-mapped "result" object that defaults to an empty UserJoinCall.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.SerializedName

class UserAllCallLineDto : BaseDto() {

    @SerializedName("result")
    var result: UserJoinCall = UserJoinCall()
}
