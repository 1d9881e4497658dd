// Stand-in for the runtime's base service exception, which cannot be had here: it carries the error
// metadata that awsprotocol.setAseErrorMetadata attaches.
package aws.smithy.kotlin.runtime

open class ServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    var errorCode: String? = null
    var errorMessage: String? = null
    var requestId: String? = null
    var statusCode: Int? = null
}
