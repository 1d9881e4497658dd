/*
 * Turns a GetXssMatchSet HTTP response into either a thrown service exception or fields on the
 * response builder. On failure, throwGetXssMatchSetError reads the body and parses the JSON error.
 * It picks an exception type from the error code, attaches the response metadata and throws. On
 * success, deserializeGetXssMatchSetOperationBody walks the top-level JSON object and keeps only
 * the XssMatchSet member.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.sdk.kotlin.runtime.http.ErrorDetails
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetXssMatchSetResponse
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun throwGetXssMatchSetError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once into bytes so that the same payload can go to both the error parser
    // and the wrapped response handed to the exception deserializers.
    val payload: ByteArray? = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails: ErrorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val ex = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(ex, wrappedResponse, null)
        throw ex
    }

    // For example, code "WAFInternalErrorException" yields the internal-error exception built from
    // the wrapped response; any unmatched code, including a missing one, becomes a generic
    // exception carrying only the message.
    val ex = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }

    // Metadata is attached after the type is chosen, so both known and unknown codes get the
    // response and parsed error details.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails as AwsErrorDetails)
    throw ex
}

internal fun deserializeGetXssMatchSetOperationBody(builder: GetXssMatchSetResponse.Builder, payload: ByteArray?) {
    val deserializer = JsonDeserializer(payload)
    val XSSMATCHSET_SDKFIELD = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("XssMatchSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor {
        field(XSSMATCHSET_SDKFIELD)
    }
    // Other top-level keys are skipped; if XssMatchSet is absent the builder field is left
    // untouched.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when(findNextFieldIndex()) {
                XSSMATCHSET_SDKFIELD.index -> builder.xssMatchSet = deserializeXssMatchSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
