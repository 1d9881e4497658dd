/*
 * One change to a rule: an action string with the predicate it applies to, both null until set.
 */
package aws.sdk.kotlin.services.wafregional.model

class RuleUpdate private constructor(builder: Builder) {
    val action: String? = builder.action
    val predicate: Predicate? = builder.predicate

    class Builder {
        var action: String? = null
        var predicate: Predicate? = null

        fun build(): RuleUpdate = RuleUpdate(this)
    }
}
