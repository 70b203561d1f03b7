/*
 * Pairs optional 5G widget status and switchable data; either may be null.
 */
package com.weldano.minit.scene.vo

import com.weldano.minit.model.dto.Widget5gStatusDto
import com.weldano.minit.model.dto.Widget5gSwitchableDataDto

data class Widget5gDataVo(val widget5gStatus : Widget5gStatusDto? = null,
                          val widget5gSwitchable : Widget5gSwitchableDataDto? = null)
