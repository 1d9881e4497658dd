package aws.sdk.kotlin.services.wafregional.model

/**
 * changeToken stays null when the response body does not carry it.
 */
class UpdateRateBasedRuleResponse private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken

    class Builder {
        var changeToken: String? = null

        fun build(): UpdateRateBasedRuleResponse = UpdateRateBasedRuleResponse(this)

        // No member of this response is required, so there is nothing to fill in.
        internal fun correctErrors(): Builder = this
    }
}
