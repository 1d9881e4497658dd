/*
 * Size check on a FieldToMatch: a transformation, a comparison operator and a Long size, each
 * copied from the Builder by build() and null when never set.
 */
package aws.sdk.kotlin.services.wafregional.model

class SizeConstraint private constructor(builder: Builder) {
    val fieldToMatch: FieldToMatch? = builder.fieldToMatch
    val textTransformation: String? = builder.textTransformation
    val comparisonOperator: String? = builder.comparisonOperator
    val size: Long? = builder.size

    class Builder {
        var fieldToMatch: FieldToMatch? = null
        var textTransformation: String? = null
        var comparisonOperator: String? = null
        var size: Long? = null

        fun build(): SizeConstraint = SizeConstraint(this)
    }
}
