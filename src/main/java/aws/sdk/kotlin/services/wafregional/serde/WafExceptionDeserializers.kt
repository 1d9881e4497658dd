/*
 * Maps each WAF Regional error type to a deserializer that builds its exception from an error
 * reply. Every class shares WafExceptionDeserializer and passes only its exception's constructor.
 * deserialize parses the reply with RestJsonErrorDeserializer and hands that constructor the
 * message alone. An operation's error function chooses the class by error code, passes a call
 * whose body can be read again, and adds the other metadata itself.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.WafDisallowedNameException
import aws.sdk.kotlin.services.wafregional.model.WafInternalErrorException
import aws.sdk.kotlin.services.wafregional.model.WafInvalidAccountException
import aws.sdk.kotlin.services.wafregional.model.WafInvalidParameterException
import aws.sdk.kotlin.services.wafregional.model.WafLimitsExceededException
import aws.sdk.kotlin.services.wafregional.model.WafNonEmptyEntityException
import aws.sdk.kotlin.services.wafregional.model.WafNonexistentItemException
import aws.sdk.kotlin.services.wafregional.model.WafReferencedItemException
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.sdk.kotlin.services.wafregional.model.WafStaleDataException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Builds a typed service error from the message of the error body; the operation's error function
 * attaches the rest of the error metadata.
 */
abstract class WafExceptionDeserializer<T : WafRegionalException>(private val create: (String?) -> T) : HttpDeserialize<T> {
    /**
     * The whole body is read and parsed again here, so the call's body must still be readable. A
     * parse failure throws from here, and a missing message reaches the constructor as null.
     */
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): T =
        create(RestJsonErrorDeserializer.deserialize(call.response.headers, call.response.body.readAll()).message)
}

/**
 * Adding an error type takes a class like these plus a branch for its code in each operation error
 * function that may return it.
 */
class WafDisallowedNameExceptionDeserializer : WafExceptionDeserializer<WafDisallowedNameException>(::WafDisallowedNameException)

class WafInternalErrorExceptionDeserializer : WafExceptionDeserializer<WafInternalErrorException>(::WafInternalErrorException)

class WafInvalidAccountExceptionDeserializer : WafExceptionDeserializer<WafInvalidAccountException>(::WafInvalidAccountException)

class WafInvalidParameterExceptionDeserializer : WafExceptionDeserializer<WafInvalidParameterException>(::WafInvalidParameterException)

class WafLimitsExceededExceptionDeserializer : WafExceptionDeserializer<WafLimitsExceededException>(::WafLimitsExceededException)

class WafNonEmptyEntityExceptionDeserializer : WafExceptionDeserializer<WafNonEmptyEntityException>(::WafNonEmptyEntityException)

class WafNonexistentItemExceptionDeserializer : WafExceptionDeserializer<WafNonexistentItemException>(::WafNonexistentItemException)

class WafReferencedItemExceptionDeserializer : WafExceptionDeserializer<WafReferencedItemException>(::WafReferencedItemException)

class WafStaleDataExceptionDeserializer : WafExceptionDeserializer<WafStaleDataException>(::WafStaleDataException)
