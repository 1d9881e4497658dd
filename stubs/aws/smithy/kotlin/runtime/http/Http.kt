// Stand-in for the runtime's HTTP types, which cannot be had here: only the members this client calls.
package aws.smithy.kotlin.runtime.http

import aws.smithy.kotlin.runtime.http.response.HttpResponse
import java.util.TreeMap

data class HttpCall(val response: HttpResponse)

data class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess(): Boolean = value in 200..299

enum class HttpMethod { POST }

sealed class HttpBody {
    object Empty : HttpBody()

    class Bytes(val bytes: ByteArray) : HttpBody()

    companion object {
        fun fromBytes(bytes: ByteArray?): HttpBody = if (bytes == null || bytes.isEmpty()) Empty else Bytes(bytes)
    }
}

/** The whole body, or null when there is none. */
fun HttpBody.readAll(): ByteArray? = (this as? HttpBody.Bytes)?.bytes

/** Header names are matched without regard to case. */
class Headers : TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) {
    fun setMissing(name: String, value: String) {
        putIfAbsent(name, value)
    }
}
