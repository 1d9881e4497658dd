/*
 * Handles WAF Regional ListSizeConstraintSets responses with two separate entry points. The error
 * function reads the whole body, extracts an error code and always ends by throwing. The body
 * function decodes a success payload into ListSizeConstraintSetsResponse.Builder. It sets only the
 * fields whose keys appear in the JSON and leaves the rest of the builder untouched.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.ListSizeConstraintSetsResponse
import aws.sdk.kotlin.services.wafregional.model.SizeConstraintSetSummary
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

internal suspend fun throwListSizeConstraintSetsError(context: ExecutionContext, response: HttpResponse): Nothing {
    // Later readers use wrappedResponse, which carries the buffered bytes, instead of response, so
    // the body does not have to be read a second time.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A failure here means the body is not a recognizable error document; the original
        // exception is kept as the cause.
        val exception = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        exception.setAseErrorMetadata(wrappedResponse)
        throw exception
    }

    // A code of WAFInternalErrorException or WAFInvalidAccountException selects a dedicated
    // deserializer, which builds the typed exception from the same buffered bytes. Each thrown
    // exception gets the response and the parsed details attached as metadata.
    when (errorDetails.code) {
        "WAFInternalErrorException" -> {
            val deserializer = WafInternalErrorExceptionDeserializer()
            val ex = deserializer.deserialize(context, wrappedResponse)
            ex.setAseErrorMetadata(wrappedResponse, errorDetails)
            throw ex
        }
        "WAFInvalidAccountException" -> {
            val deserializer = WafInvalidAccountExceptionDeserializer()
            val ex = deserializer.deserialize(context, wrappedResponse)
            ex.setAseErrorMetadata(wrappedResponse, errorDetails)
            throw ex
        }
        else -> {
            // Unrecognized codes still surface as a WafRegionalException that carries the server's
            // message, with errorDetails attached.
            val exception = WafRegionalException(errorDetails.message)
            exception.setAseErrorMetadata(wrappedResponse, errorDetails)
            throw exception
        }
    }
}

internal fun deserializeListSizeConstraintSetsOperationBody(builder: ListSizeConstraintSetsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTMARKER_DESCRIPTOR = SdkFieldDescriptor(
        SerialKind.String,
        JsonSerialName("NextMarker"),
    )

    val SIZECONSTRAINTSETS_DESCRIPTOR = SdkFieldDescriptor(
        SerialKind.List,
        JsonSerialName("SizeConstraintSets"),
    )

    // The object descriptor groups the two fields so that the struct reader can resolve each JSON
    // key to NEXTMARKER_DESCRIPTOR or SIZECONSTRAINTSETS_DESCRIPTOR.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTMARKER_DESCRIPTOR)
        field(SIZECONSTRAINTSETS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // The loop accepts keys in any order, so NextMarker may come before or after the list. It
        // exits only when findNextFieldIndex reports that no keys remain.
        while (true) {
            when (findNextFieldIndex()) {
                NEXTMARKER_DESCRIPTOR.index -> builder.nextMarker = deserializeString()
                SIZECONSTRAINTSETS_DESCRIPTOR.index -> builder.sizeConstraintSets =
                    deserializer.deserializeList(SIZECONSTRAINTSETS_DESCRIPTOR) {
                        val col0 = mutableListOf<SizeConstraintSetSummary>()
                        // Each non-null element is decoded as a SizeConstraintSetSummary. For
                        // example, [set, set, null] gives a list of two, and [] gives an empty
                        // list that is still assigned to the builder.
                        while (hasNextElement()) {
                            // null entries are consumed and skipped
                            val el0 = if (nextHasValue()) { deserializeSizeConstraintSetSummaryDocument(deserializer) } else { deserializeNull(); continue }
                            col0.add(el0)
                        }
                        col0
                    }
                null -> break
                else -> skipValue()
            }
        }
    }
}
