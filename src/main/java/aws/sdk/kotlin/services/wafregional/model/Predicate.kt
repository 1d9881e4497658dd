/*
 * Rule condition made of a negated flag, a type and a data id; all three are nullable and stay
 * null unless set on the Builder.
 */
package aws.sdk.kotlin.services.wafregional.model

class Predicate private constructor(builder: Builder) {
    val negated: Boolean? = builder.negated
    val type: String? = builder.type
    val dataId: String? = builder.dataId

    class Builder {
        var negated: Boolean? = null
        var type: String? = null
        var dataId: String? = null

        fun build(): Predicate = Predicate(this)
    }
}
