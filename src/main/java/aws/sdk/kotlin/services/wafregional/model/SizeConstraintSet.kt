/*
 * Named size constraint set with its id and a list of SizeConstraint entries; build() keeps the
 * Builder's list reference, and unset values are null.
 */
package aws.sdk.kotlin.services.wafregional.model

class SizeConstraintSet private constructor(builder: Builder) {
    val sizeConstraintSetId: String? = builder.sizeConstraintSetId
    val name: String? = builder.name
    val sizeConstraints: List<SizeConstraint>? = builder.sizeConstraints

    class Builder {
        var sizeConstraintSetId: String? = null
        var name: String? = null
        var sizeConstraints: List<SizeConstraint>? = null

        fun build(): SizeConstraintSet = SizeConstraintSet(this)
    }
}
