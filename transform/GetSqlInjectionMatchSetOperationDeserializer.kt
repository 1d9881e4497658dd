/*
 * Turns a GetSqlInjectionMatchSet HTTP reply into either a filled response builder or a thrown
 * exception. The success path feeds the JSON body bytes to
 * deserializeGetSqlInjectionMatchSetOperationBody, which fills only sqlInjectionMatchSet. The
 * error path reads the body once, parses code and message, picks a typed exception for three known
 * codes, and attaches metadata before throwing.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetSqlInjectionMatchSetResponse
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

internal fun deserializeGetSqlInjectionMatchSetOperationBody(builder: GetSqlInjectionMatchSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // Registered in OBJ_DESCRIPTOR below so its index can be matched while scanning fields.
    val SQLINJECTIONMATCHSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("SqlInjectionMatchSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SQLINJECTIONMATCHSET_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Loops until findNextFieldIndex returns null; extra JSON keys are skipped with skipValue
        // instead of failing, and a missing SqlInjectionMatchSet leaves the builder field unset.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                SQLINJECTIONMATCHSET_DESCRIPTOR.index -> builder.sqlInjectionMatchSet = deserializeSqlInjectionMatchSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal suspend fun throwGetSqlInjectionMatchSetError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // After readAll consumes the stream, the wrapped response holds the same bytes so the per-code
    // deserializers can parse the payload again.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // Parsing failure throws at once with the cause attached and null details, so no code
        // matching happens.
        throw WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex).also { it.setAseErrorMetadata(wrappedResponse, null) }
    }

    // For example a code of WAFInternalErrorException yields the typed exception, while an
    // unlisted code yields a WafRegionalException with just the message.
    val ex = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }

    // Metadata is set on whichever exception was chosen, including the generic fallback.
    ex.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw ex
}
