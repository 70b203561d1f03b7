package com.skt.tid.network.response

import com.google.gson.annotations.SerializedName

/**
 * The client metadata answer (/public/channel/v10/metadata/clients/{clientId}): the apps that can sign the user in.
 */
class PrepareResponse(@SerializedName("authenticators") val authenticators: List<Authenticators>? = null)

class Authenticators(
    @SerializedName("return_uri") val returnUri: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("application_type") val applicationType: String? = null,
    @SerializedName("uri_type") val uriType: String? = null,
    @SerializedName("service_name") val serviceName: String? = null,
    @SerializedName("uri") val uri: String? = null,
    @SerializedName("app_id") val appId: String? = null,
    @SerializedName("content_provider") val contentProvider: String? = null,
)
