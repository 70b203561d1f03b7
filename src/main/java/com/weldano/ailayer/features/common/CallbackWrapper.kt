/*
 * Pairs a JSON result callback with the request value it answers.
 */
package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

class CallbackWrapper(
     val callback: (JsonElement) -> Unit,
     val value: Any?
)
