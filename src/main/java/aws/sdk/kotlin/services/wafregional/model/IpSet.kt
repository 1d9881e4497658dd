/*
 * IP set with id, name and list of descriptors; build() stores the Builder's list reference as
 * given, and unset values stay null.
 */
package aws.sdk.kotlin.services.wafregional.model

class IpSet private constructor(builder: Builder) {
    val ipSetId: String? = builder.ipSetId
    val name: String? = builder.name
    val ipSetDescriptors: List<IpSetDescriptor>? = builder.ipSetDescriptors

    class Builder {
        var ipSetId: String? = null
        var name: String? = null
        var ipSetDescriptors: List<IpSetDescriptor>? = null

        fun build(): IpSet = IpSet(this)
    }
}
