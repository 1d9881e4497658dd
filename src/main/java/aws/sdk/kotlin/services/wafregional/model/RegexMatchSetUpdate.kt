/*
 * One change to a regex match set: an action string paired with the tuple it applies to, both null
 * until set.
 */
package aws.sdk.kotlin.services.wafregional.model

class RegexMatchSetUpdate private constructor(builder: Builder) {
    val action: String? = builder.action
    val regexMatchTuple: RegexMatchTuple? = builder.regexMatchTuple

    class Builder {
        var action: String? = null
        var regexMatchTuple: RegexMatchTuple? = null

        fun build(): RegexMatchSetUpdate = RegexMatchSetUpdate(this)
    }
}
