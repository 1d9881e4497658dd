/*
 * Type and data strings, set through the Builder; either stays null when unset, and the serializer
 * then omits it.
 */
package aws.sdk.kotlin.services.wafregional.model

class FieldToMatch private constructor(builder: Builder) {
    val type: String? = builder.type
    val data: String? = builder.data

    class Builder {
        var type: String? = null
        var data: String? = null

        fun build(): FieldToMatch = FieldToMatch(this)
    }
}
