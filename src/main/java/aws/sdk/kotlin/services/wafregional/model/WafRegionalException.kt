package aws.sdk.kotlin.services.wafregional.model

import aws.smithy.kotlin.runtime.ServiceException

/**
 * The base of every error the service returns; the typed ones below stand for the codes that the
 * operations' error mappings name.
 */
open class WafRegionalException(message: String?, cause: Throwable? = null) : ServiceException(message, cause)

/**
 * Typed subclasses take only a message and pass no cause to the base.
 */
class WafDisallowedNameException(message: String?) : WafRegionalException(message)

class WafInternalErrorException(message: String?) : WafRegionalException(message)

class WafInvalidAccountException(message: String?) : WafRegionalException(message)

class WafInvalidParameterException(message: String?) : WafRegionalException(message)

class WafLimitsExceededException(message: String?) : WafRegionalException(message)

/**
 * Not named in the UpdateRateBasedRule error mapping; that operation's unknown codes fall to the
 * base type.
 */
class WafNonEmptyEntityException(message: String?) : WafRegionalException(message)

class WafNonexistentItemException(message: String?) : WafRegionalException(message)

class WafReferencedItemException(message: String?) : WafRegionalException(message)

class WafStaleDataException(message: String?) : WafRegionalException(message)
