/*
 * Request naming one size constraint set by id; the id stays null unless it is set on the Builder.
 */
package aws.sdk.kotlin.services.wafregional.model

class GetSizeConstraintSetRequest private constructor(builder: Builder) {
    val sizeConstraintSetId: String? = builder.sizeConstraintSetId

    class Builder {
        var sizeConstraintSetId: String? = null

        fun build(): GetSizeConstraintSetRequest = GetSizeConstraintSetRequest(this)
    }
}
