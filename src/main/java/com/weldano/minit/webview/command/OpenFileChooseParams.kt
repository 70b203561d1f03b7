/*
 * Wraps one FileUploadDto as a BaseRes subtype, defaulting to an empty FileUploadDto when none is
 * passed.
 */
package com.weldano.minit.webview.command

import com.weldano.minit.model.dto.FileUploadDto

data class OpenFileChooseParams(
    val fileData: FileUploadDto = FileUploadDto()
) : BaseRes()
