/*
 * Regex match entry combining a FieldToMatch, a text transformation and a pattern set id; build()
 * copies these from the Builder and leaves unset ones null.
 */
package aws.sdk.kotlin.services.wafregional.model

class RegexMatchTuple private constructor(builder: Builder) {
    val fieldToMatch: FieldToMatch? = builder.fieldToMatch
    val textTransformation: String? = builder.textTransformation
    val regexPatternSetId: String? = builder.regexPatternSetId

    class Builder {
        var fieldToMatch: FieldToMatch? = null
        var textTransformation: String? = null
        var regexPatternSetId: String? = null

        fun build(): RegexMatchTuple = RegexMatchTuple(this)
    }
}
