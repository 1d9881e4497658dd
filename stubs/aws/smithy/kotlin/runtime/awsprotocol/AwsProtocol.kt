// Stand-in for the runtime's AWS protocol support, which cannot be had here: error details and the
// metadata that every service error carries.
package aws.smithy.kotlin.runtime.awsprotocol

import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.response.HttpResponse

data class ErrorDetails(val code: String?, val message: String?, val requestId: String?)

/** Without parsed details, only the status and the request id of the response are known. */
fun setAseErrorMetadata(exception: ServiceException, response: HttpResponse, errorDetails: ErrorDetails?) {
    exception.statusCode = response.status.value
    exception.requestId = errorDetails?.requestId ?: response.headers["X-Amzn-RequestId"]
    exception.errorCode = errorDetails?.code
    exception.errorMessage = errorDetails?.message
}

/** The same response with a body that replays [payload]. */
fun HttpResponse.withPayload(payload: ByteArray?): HttpResponse = copy(body = HttpBody.fromBytes(payload))
