/*
 * Type and value strings of one IP set entry, set through the Builder and null when unset.
 */
package aws.sdk.kotlin.services.wafregional.model

class IpSetDescriptor private constructor(builder: Builder) {
    val type: String? = builder.type
    val value: String? = builder.value

    class Builder {
        var type: String? = null
        var value: String? = null

        fun build(): IpSetDescriptor = IpSetDescriptor(this)
    }
}
