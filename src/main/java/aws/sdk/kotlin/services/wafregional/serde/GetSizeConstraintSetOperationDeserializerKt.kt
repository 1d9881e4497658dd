/*
 * Holds the two parsing paths for GetSizeConstraintSet. The error path reads the whole body once
 * and maps the error code to a typed exception, which it then throws. The success path reads only
 * the SizeConstraintSet field of the JSON body into the response builder and skips every other
 * key.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetResponse
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun throwGetSizeConstraintSetError(context: ExecutionContext, call: HttpCall): Nothing {
    val payload = call.response.body.readAll()
    val response = call.response.withPayload(payload)
    // The body has already been read, so the exception deserializers get a copy of the call whose
    // response is rebuilt from the buffered payload.
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val e = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(e, wrappedCall.response, null)
        throw e
    }
    // Any code not listed here, including a missing one, falls back to a plain
    // WafRegionalException with the parsed message.
    val e = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedCall)
        else -> WafRegionalException(errorDetails.message)
    }

    setAseErrorMetadata(e, response, errorDetails)
    throw e
}

internal fun deserializeGetSizeConstraintSetOperationBody(builder: GetSizeConstraintSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val SIZECONSTRAINTSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("SizeConstraintSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SIZECONSTRAINTSET_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // findNextFieldIndex yields null once the object ends, which stops the loop. Unknown
            // keys are skipped rather than failing the parse.
            when (findNextFieldIndex()) {
                SIZECONSTRAINTSET_DESCRIPTOR.index -> builder.sizeConstraintSet = deserializeSizeConstraintSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
