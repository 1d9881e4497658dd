/*
 * Turns a WAF Regional ListRules HTTP response into either a thrown exception or a filled
 * ListRulesResponse.Builder. On the error path, throwListRulesError buffers the body, reads an
 * error code and message from the headers and payload, and picks an exception by that code. On the
 * success path, deserializeListRulesOperationBody walks the JSON object key by key and stores the
 * paging marker and the rule summaries on the builder.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.ListRulesResponse
import aws.sdk.kotlin.services.wafregional.model.RuleSummary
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

internal suspend fun throwListRulesError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read into memory once and rewrapped, so the error-details parse below and the
    // per-code deserializers can each read the same bytes.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body itself cannot be parsed, a generic WafRegionalException wraps the
        // cause and carries only response metadata, because no error details exist yet.
        val exception = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        exception.setAseErrorMetadata(wrappedResponse)
        throw exception
    }

    // Only the two codes listed get their own exception types, and the strings must match exactly;
    // every other code falls to the else branch with the parsed message.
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
            val exception = WafRegionalException(errorDetails.message)
            exception.setAseErrorMetadata(wrappedResponse, errorDetails)
            throw exception
        }
    }
}

internal fun deserializeListRulesOperationBody(builder: ListRulesResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTMARKER_DESCRIPTOR = SdkFieldDescriptor(
        SerialKind.String,
        JsonSerialName("NextMarker"),
    )

    val RULES_DESCRIPTOR = SdkFieldDescriptor(
        SerialKind.List,
        JsonSerialName("Rules"),
    )

    // Both field descriptors are registered here so that findNextFieldIndex can map the JSON keys
    // NextMarker and Rules back to their indices.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTMARKER_DESCRIPTOR)
        field(RULES_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            // Each pass handles one key: a null index means the object has ended, and keys not in
            // the descriptor are skipped, so unknown fields do not stop parsing.
            when (findNextFieldIndex()) {
                NEXTMARKER_DESCRIPTOR.index -> builder.nextMarker = deserializeString()
                RULES_DESCRIPTOR.index -> builder.rules =
                    deserializer.deserializeList(RULES_DESCRIPTOR) {
                        val col0 = mutableListOf<RuleSummary>()
                        // For example, an array of [rule, null, rule] yields a two-element list,
                        // and an empty array yields an empty list instead of leaving rules unset.
                        while (hasNextElement()) {
                            // null entries are consumed and skipped
                            val el0 = if (nextHasValue()) { deserializeRuleSummaryDocument(deserializer) } else { deserializeNull(); continue }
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
