/*
 * Builds an HttpRequest from a JSON object. Its five string members are assigned straight to the
 * builder. The Headers array is read element by element through deserializeHttpHeaderDocument.
 * Keys not listed in the descriptor are skipped, and the built value is returned once the object
 * ends.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.services.wafregional.model.HttpHeader
import aws.sdk.kotlin.services.wafregional.model.HttpRequest
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeHttpRequestDocument(deserializer: Deserializer): HttpRequest {
    val builder = HttpRequest.Builder()
    // Serial names must match the JSON keys exactly, for example "ClientIP" and "HTTPVersion"; a
    // key spelled any other way falls to skipValue and leaves the field unset.
    val CLIENTIP_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ClientIP"))
    val COUNTRY_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Country"))
    val HTTPVERSION_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("HTTPVersion"))
    val HEADERS_SDKFIELD = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Headers"))
    val METHOD_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Method"))
    val URI_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("URI"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor {
        field(CLIENTIP_SDKFIELD)
        field(COUNTRY_SDKFIELD)
        field(HTTPVERSION_SDKFIELD)
        field(HEADERS_SDKFIELD)
        field(METHOD_SDKFIELD)
        field(URI_SDKFIELD)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when(findNextFieldIndex()) {
                CLIENTIP_SDKFIELD.index -> builder.clientIp = deserializeString()
                COUNTRY_SDKFIELD.index -> builder.country = deserializeString()
                HTTPVERSION_SDKFIELD.index -> builder.httpVersion = deserializeString()
                HEADERS_SDKFIELD.index -> {
                    // A fresh list is built for each Headers occurrence, so an empty array sets
                    // headers to an empty list rather than leaving it unset.
                    val col0 = mutableListOf<HttpHeader>()
                    deserializeList(HEADERS_SDKFIELD) {
                        while (hasNextElement()) {
                            // Each header object is read through the outer deserializer, which is
                            // positioned at the current element.
                            val el0 = if (nextHasValue()) { deserializeHttpHeaderDocument(deserializer) } else { deserializeNull<HttpHeader>() }
                            // Null elements are dropped: an array of a header, a null and a header
                            // yields a list of two.
                            if (el0 != null) {col0.add(el0)}
                        }
                    }
                    builder.headers = col0
                }
                METHOD_SDKFIELD.index -> builder.method = deserializeString()
                URI_SDKFIELD.index -> builder.uri = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    return builder.build()
}
