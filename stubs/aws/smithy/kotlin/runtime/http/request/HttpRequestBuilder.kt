// Stand-in for the runtime's HTTP request builder, which cannot be had here.
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod

class HttpRequestBuilder {
    lateinit var method: HttpMethod
    val url = UrlBuilder()
    val headers = Headers()
    var body: HttpBody = HttpBody.Empty
}

/** The part of the URL that an operation sets; the client supplies the endpoint. */
class UrlBuilder {
    var path = ""
}

fun HttpRequestBuilder.url(block: UrlBuilder.() -> Unit) = url.block()
