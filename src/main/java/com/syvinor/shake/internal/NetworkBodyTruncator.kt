package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.StringTruncator
import com.syvinor.shake.internal.utils.TextDetector

/**
 * Network body (Request, Response) manipulation for predefined rules.
 * - If body is binary => redact the content.
 * - If body size is over the limit => truncate body size.
 *
 * */
internal class NetworkBodyTruncator {

    private fun redactBinaryRequestBody(request: NetworkRequest) {
        if (request.requestBody == null) return

        if (!TextDetector.isText(request.requestBody!!)) {
            request.requestBody = "Binary data"
        }
    }

    private fun truncateRequestBody(request: NetworkRequest) {
        if (request.requestBody == null) return

        // Request body limit: 100 KB
        val truncated = StringTruncator.truncate(
            request.requestBody!!,
            102400
        )
        request.requestBody = truncated
    }

    private fun redactBinaryResponseBody(request: NetworkRequest) {
        if (request.responseBody == null) return

        if (!TextDetector.isText(request.responseBody!!)) {
            request.responseBody = "Binary data"
        }
    }

    private fun truncateResponseBody(request: NetworkRequest) {
        if (request.responseBody == null) return

        // Response body limit: 1 MB
        val truncated = StringTruncator.truncate(
            request.responseBody!!,
            1048576
        )
        request.responseBody = truncated
    }


    /**
     * Truncation runs before the binary check, so the text check only sees the already limited
     * body. A non-text body is replaced by "Binary data" either way.
     */
    fun sanitize(networkRequest: NetworkRequest) {
        truncateRequestBody(networkRequest)
        truncateResponseBody(networkRequest)
        redactBinaryRequestBody(networkRequest)
        redactBinaryResponseBody(networkRequest)
    }
}
