/*
 * Request for deleting a regex match set by id; build() copies the Builder's values, and anything
 * left unset stays null.
 */
package aws.sdk.kotlin.services.wafregional.model

class DeleteRegexMatchSetRequest private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken
    val regexMatchSetId: String? = builder.regexMatchSetId

    class Builder {
        var changeToken: String? = null
        var regexMatchSetId: String? = null

        fun build(): DeleteRegexMatchSetRequest = DeleteRegexMatchSetRequest(this)
    }
}
