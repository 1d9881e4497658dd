/*
 * Turns a GetRegexMatchSet HTTP response into either a thrown service exception or a filled
 * response builder. On failure, the body is read once, decoded into an error code and message, and
 * mapped to one of three typed exceptions or a generic one before metadata is attached and it is
 * thrown. On success, the top-level JSON object is scanned and the nested "RegexMatchSet" object
 * is passed to a separate document deserializer.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetRegexMatchSetResponse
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

internal suspend fun throwGetRegexMatchSetError(context: ExecutionContext, response: HttpResponse): Nothing {
    // Reading the body consumes it, so the wrapped response carries the read bytes for the typed
    // exception deserializers.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A malformed error body still ends in a thrown exception, with the parse failure as its
        // cause and null error details in the metadata.
        val err = WafRegionalException(message = "Failed to parse response as 'awsJson1_1' error", cause = ex)
        setAseErrorMetadata(err, wrappedResponse, null)
        throw err
    }

    // Codes are matched exactly; an unlisted code falls to the generic exception built from the
    // parsed message.
    val err = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }
    // This runs for whichever exception was chosen, attaching the parsed code and message along
    // with the response.
    setAseErrorMetadata(err, wrappedResponse, errorDetails)
    throw err
}

/**
 * A payload without "RegexMatchSet" leaves builder.regexMatchSet unchanged.
 */
internal fun deserializeGetRegexMatchSetOperationBody(builder: GetRegexMatchSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val REGEXMATCHSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("RegexMatchSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(REGEXMATCHSET_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // The loop ends only when findNextFieldIndex returns null; for
            // {"Other":2,"RegexMatchSet":{...}} it skips Other, sets the match set, then stops.
            when(findNextFieldIndex()) {
                REGEXMATCHSET_DESCRIPTOR.index -> builder.regexMatchSet = deserializeRegexMatchSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
