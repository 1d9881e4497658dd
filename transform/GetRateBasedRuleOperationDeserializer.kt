/*
 * Turns a GetRateBasedRule HTTP response into either a thrown service exception or a filled
 * response builder. The error path reads the whole body once, extracts an error code and message,
 * picks a typed exception by code, attaches metadata and throws. The success path walks the
 * top-level JSON object and passes the nested "Rule" object to a separate document deserializer.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetRateBasedRuleResponse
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

internal suspend fun throwGetRateBasedRuleError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read in full here, and wrappedResponse carries these bytes so the exception
    // deserializers below can parse them again.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error shape cannot be parsed, a generic exception keeps the parse failure as its
        // cause and gets metadata with no error details.
        val err = WafRegionalException(message = "Failed to parse response as 'awsJson1_1' error", cause = ex)
        setAseErrorMetadata(err, wrappedResponse, null)
        throw err
    }

    // Only three codes map to typed exceptions; any other code yields a generic
    // WafRegionalException with the parsed message.
    val err = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }
    // Every branch of the choice above reaches this call, so typed and generic exceptions get the
    // same metadata.
    setAseErrorMetadata(err, wrappedResponse, errorDetails)
    throw err
}

/**
 * When the payload has no "Rule" field, builder.rule is left as it was.
 */
internal fun deserializeGetRateBasedRuleOperationBody(builder: GetRateBasedRuleResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val RULE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Rule"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(RULE_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // A null index marks the end of the object and other fields are skipped, so
            // {"Rule":{...},"X":1} sets rule, skips X, then stops.
            when(findNextFieldIndex()) {
                RULE_DESCRIPTOR.index -> builder.rule = deserializeRateBasedRuleDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
