/*
 * CommonError built from a NoticeDto: its cont becomes the message, and its title and dates are
 * copied once.
 */
package com.weldano.minit.model.remote

import com.weldano.minit.model.dto.NoticeDto

class NoticeError(code: ErrorCode, noticeDto: NoticeDto) : CommonError(code, noticeDto.cont) {
    val title = noticeDto.title
    val startDt = noticeDto.startDt
    val endDt = noticeDto.endDt
}
