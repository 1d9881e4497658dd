/*
 * Request for creating an IP set; build() copies the Builder's values into read-only properties,
 * and unset ones stay null.
 */
package aws.sdk.kotlin.services.wafregional.model

class CreateIpSetRequest private constructor(builder: Builder) {
    val changeToken: String? = builder.changeToken
    val name: String? = builder.name

    class Builder {
        var changeToken: String? = null
        var name: String? = null

        fun build(): CreateIpSetRequest = CreateIpSetRequest(this)
    }
}
