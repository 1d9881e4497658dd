/*
 * Turns the HTTP reply of the CreateRegexMatchSet call either into a thrown, typed exception or
 * into values set on a response builder. On error, the body is read once into bytes, the response
 * is re-wrapped around those bytes, and the error code read from them picks which exception
 * deserializer runs. On success, the JSON payload is walked field by field and known fields are
 * copied onto the builder.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.CreateRegexMatchSetResponse
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun throwCreateRegexMatchSetError(context: ExecutionContext, response: HttpResponse): Nothing {
    val body = response.body
    // Reading the body uses up its stream, so the bytes are re-wrapped into a new response for the
    // deserializers and for the metadata.
    val payload = body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed at all, a generic exception wrapping the cause is
        // thrown, with metadata but null error details.
        throw WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
            .also { setAseErrorMetadata(it, wrappedResponse, null) }
    }

    // A code outside the four listed, including a missing one, falls back to the base exception
    // carrying only the parsed message.
    val exception = when (errorDetails.code) {
        "WAFLimitsExceededException" -> WafLimitsExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFDisallowedNameException" -> WafDisallowedNameExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFStaleDataException" -> WafStaleDataExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }

    // Metadata is attached in every branch before throwing, so callers get the response details
    // with the error.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}

internal fun deserializeCreateRegexMatchSetOperationBody(builder: CreateRegexMatchSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))
    val REGEXMATCHSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("RegexMatchSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)
        field(REGEXMATCHSET_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // A null index means the object has ended and stops the loop; unknown keys are
            // skipped, so {"ChangeToken":"t","Extra":1} sets only changeToken.
            when (findNextFieldIndex()) {
                CHANGETOKEN_DESCRIPTOR.index -> builder.changeToken = deserializeString()
                // The same deserializer is passed in so the nested struct is read from the current
                // position in the stream.
                REGEXMATCHSET_DESCRIPTOR.index -> builder.regexMatchSet = deserializeRegexMatchSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
