/*
 * Request to change a rate-based rule: a rule id, a Long rate limit, a RuleUpdate list and a
 * change token, copied by build() from the Builder and null when unset.
 */
package aws.sdk.kotlin.services.wafregional.model

class UpdateRateBasedRuleRequest private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken
    val rateLimit: Long? = builder.rateLimit
    val ruleId: String? = builder.ruleId
    val updates: List<RuleUpdate>? = builder.updates

    class Builder {
        var changeToken: String? = null
        var rateLimit: Long? = null
        var ruleId: String? = null
        var updates: List<RuleUpdate>? = null

        fun build(): UpdateRateBasedRuleRequest = UpdateRateBasedRuleRequest(this)
    }
}
