/*
 * Holds the parsing side of CreateIpSet. One function turns an error response into a typed
 * exception and throws it. The other reads a success body's ChangeToken and IPSet fields into a
 * response builder. The error path buffers the body first, because the error code is parsed from
 * those bytes and each per-code deserializer then reads the body again from the wrapped call.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.CreateIpSetResponse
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

/**
 * The return type Nothing means this function never returns normally: both the parse-failure
 * branch and the final throw end in an exception.
 */
internal suspend fun throwCreateIpSetError(context: ExecutionContext, call: HttpCall): Nothing {
    // load up the entire payload into memory
    val payload = call.response.body.readAll()
    // The wrapped copy carries the bytes already read above, so each exception deserializer below
    // can still read the body.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // deserializing the error itself failed... just throw a generic exception
        throw WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex).apply {
            setAseErrorMetadata(this, wrappedCall.response, null)
        }
    }

    // The parsed error code picks the exception type; any code not listed falls back to a generic
    // WafRegionalException that carries only the message.
    val ex = when (errorDetails.code) {
        "WAFLimitsExceededException" -> WafLimitsExceededExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFDisallowedNameException" -> WafDisallowedNameExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFStaleDataException" -> WafStaleDataExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFInvalidParameterException" -> WafInvalidParameterExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedCall)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedCall)
        else -> WafRegionalException(errorDetails.message)
    }
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

internal fun deserializeCreateIPSetOperationBody(builder: CreateIpSetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))
    val IPSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("IPSet"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)
        field(IPSET_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // findNextFieldIndex yields null at the end of the object, which ends the loop;
            // unknown keys are skipped, so extra fields do not break parsing.
            when(findNextFieldIndex()) {
                CHANGETOKEN_DESCRIPTOR.index -> builder.changeToken = deserializeString()
                IPSET_DESCRIPTOR.index -> builder.ipSet = deserializeIpSetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
