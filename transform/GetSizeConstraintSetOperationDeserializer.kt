/*
 * Turns a GetSqlInjectionMatchSet-style HTTP reply into either a filled
 * GetSizeConstraintSetResponse builder or a thrown exception. On success the JSON body bytes go to
 * the body function, which reads only the SizeConstraintSet member. On failure the error function
 * reads the body once, parses the code, and maps known codes to typed exceptions.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetResponse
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

internal fun deserializeGetSizeConstraintSetOperationBody(builder: GetSizeConstraintSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // Its index is compared with findNextFieldIndex in the loop below, so it must be registered in
    // OBJ_DESCRIPTOR.
    val SIZECONSTRAINTSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("SizeConstraintSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SIZECONSTRAINTSET_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads members until findNextFieldIndex returns null at the end of the object; unknown
        // keys are skipped, and if SizeConstraintSet is absent the builder field stays unset.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                SIZECONSTRAINTSET_DESCRIPTOR.index -> builder.sizeConstraintSet = deserializeSizeConstraintSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal suspend fun throwGetSizeConstraintSetError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body stream is consumed by readAll, so the wrapped response carries the bytes for the
    // typed deserializers to read again.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A body that cannot be parsed skips the code mapping and yields a generic exception with
        // null error details.
        throw WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex).also { it.setAseErrorMetadata(wrappedResponse, null) }
    }

    // Any code other than these three falls back to a generic exception holding only the parsed
    // message.
    val ex = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }

    ex.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw ex
}
