package aws.sdk.kotlin.services.wafregional.model

/**
 * Every member is nullable, so an unset ChangeToken or IPSet stays null.
 */
class CreateIpSetResponse private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken
    val ipSet: IpSet? = builder.ipSet

    class Builder {
        var changeToken: String? = null
        var ipSet: IpSet? = null

        fun build(): CreateIpSetResponse = CreateIpSetResponse(this)

        // No member of this response is required, so there is nothing to fill in.
        internal fun correctErrors(): Builder = this
    }
}
