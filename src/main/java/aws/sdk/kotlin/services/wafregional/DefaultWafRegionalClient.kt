package aws.sdk.kotlin.services.wafregional

/**
 * Callers get this value compiled in, so changing it means recompiling them.
 */
const val ServiceApiVersion = "2016-11-28"
