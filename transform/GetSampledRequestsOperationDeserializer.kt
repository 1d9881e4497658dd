/*
 * Turns a GetSampledRequests HTTP response into either a thrown WafRegionalException or the fields
 * of a GetSampledRequestsResponse builder. The error path buffers the body, parses the error code,
 * maps known codes to their exception deserializers, attaches metadata and throws. The success
 * path reads three fields from the top-level JSON object: PopulationSize as a long, TimeWindow as
 * a nested object and SampledRequests as a list of sampled request objects.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetSampledRequestsResponse
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun throwGetSampledRequestsError(
    context: ExecutionContext,
    response: HttpResponse,
): Nothing {
    // Buffering the body lets both the exception deserializer and the metadata step read the same
    // bytes through the wrapped response.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    // An unparseable error body still produces a WafRegionalException, with the parse failure as
    // its cause and no error details attached.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Only two codes get a specific exception here; any other code becomes a plain
    // WafRegionalException with the parsed message.
    val exception: WafRegionalException = when(errorDetails.code) {
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)

        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)

        else -> WafRegionalException(errorDetails.message)
    }

    // The response and the parsed details are attached to whichever exception was chosen before it
    // is thrown.
    exception.setAseErrorMetadata(wrappedResponse, errorDetails as AwsErrorDetails)
    throw exception
}

internal fun deserializeGetSampledRequestsOperationBody(builder: GetSampledRequestsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // Each descriptor pairs a JSON key with the kind of value expected under it;
    // findNextFieldIndex matches incoming keys against these.
    val POPULATIONSIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("PopulationSize"))
    val SAMPLEDREQUESTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SampledRequests"))
    val TIMEWINDOW_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TimeWindow"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POPULATIONSIZE_DESCRIPTOR)
        field(SAMPLEDREQUESTS_DESCRIPTOR)
        field(TIMEWINDOW_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                POPULATIONSIZE_DESCRIPTOR.index -> builder.populationSize = deserializeLong()

                // The list is built fresh and assigned whole. An element that is JSON null is
                // consumed by deserializeNull and dropped, so [a, null, b] yields a two-element
                // list.
                SAMPLEDREQUESTS_DESCRIPTOR.index -> builder.sampledRequests = buildList {
                    deserializer.deserializeList(SAMPLEDREQUESTS_DESCRIPTOR) {
                        while (hasNextElement()) {
                            val el0 = if (nextHasValue()) {
                                deserializeSampledHttpRequestDocument(deserializer)
                            } else {
                                deserializeNull(); null
                            }
                            if (el0 != null) { add(el0) }
                        }
                    }
                }

                TIMEWINDOW_DESCRIPTOR.index -> builder.timeWindow = deserializeTimeWindowDocument(deserializer)

                // A null index means the object has no more keys; any unrecognized key is skipped
                // by the else branch.
                null -> break@loop

                else -> skipValue()
            }
        }
    }
}
