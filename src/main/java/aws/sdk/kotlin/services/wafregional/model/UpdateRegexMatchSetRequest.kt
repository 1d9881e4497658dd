/*
 * Request to change a regex match set by id, carrying a list of RegexMatchSetUpdate entries and a
 * change token; unset Builder values stay null.
 */
package aws.sdk.kotlin.services.wafregional.model

class UpdateRegexMatchSetRequest private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken
    val regexMatchSetId: String? = builder.regexMatchSetId
    val updates: List<RegexMatchSetUpdate>? = builder.updates

    class Builder {
        var changeToken: String? = null
        var regexMatchSetId: String? = null
        var updates: List<RegexMatchSetUpdate>? = null

        fun build(): UpdateRegexMatchSetRequest = UpdateRegexMatchSetRequest(this)
    }
}
