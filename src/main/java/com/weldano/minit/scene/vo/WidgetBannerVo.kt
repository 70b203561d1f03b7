/*
 * Groups an optional TOS banner and admin banner, both defaulting to null.
 */
package com.weldano.minit.scene.vo

import com.weldano.minit.model.dto.WidgetAdminBannerDto
import com.weldano.minit.model.dto.WidgetTosBannerDto

class WidgetBannerVo (
        val tosBanner: WidgetTosBannerDto? = null,
        val adminBanner : WidgetAdminBannerDto? = null
)
