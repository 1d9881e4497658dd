package aws.sdk.kotlin.services.wafregional.model

/**
 * sizeConstraintSet stays null when it is never set, so callers must check it.
 */
class GetSizeConstraintSetResponse private constructor(builder: Builder) {
    val sizeConstraintSet: SizeConstraintSet? = builder.sizeConstraintSet

    class Builder {
        var sizeConstraintSet: SizeConstraintSet? = null

        fun build(): GetSizeConstraintSetResponse = GetSizeConstraintSetResponse(this)

        // No member of this response is required, so there is nothing to fill in.
        internal fun correctErrors(): Builder = this
    }
}
