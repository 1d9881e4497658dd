/*
 * Reads an IpSet from a JSON object: IPSetId and Name become strings, and the IPSetDescriptors
 * array becomes a list by handing each element to deserializeIpSetDescriptorDocument.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.IpSet
import aws.sdk.kotlin.services.wafregional.model.IpSetDescriptor
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeIpSetDocument(deserializer: Deserializer): IpSet {
    val builder = IpSet.Builder()
    val IPSETDESCRIPTORS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("IPSetDescriptors"))
    val IPSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IPSetId"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(IPSETDESCRIPTORS_DESCRIPTOR)
        field(IPSETID_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
    }
    // Each key is matched to its descriptor's index, and keys not described here are passed over
    // with skipValue, so extra keys do not stop the read.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when(findNextFieldIndex()) {
                // null entries are consumed and dropped
                IPSETDESCRIPTORS_DESCRIPTOR.index -> builder.ipSetDescriptors =
                    deserializer.deserializeList(IPSETDESCRIPTORS_DESCRIPTOR) {
                        val col0 = mutableListOf<IpSetDescriptor>()
                        while (hasNextElement()) {
                            // deserializeNull is still called on a null element so the reader
                            // moves past it before continue skips the add; for example, [d1, null,
                            // d2] gives a two-element list.
                            val el0 = if (nextHasValue()) { deserializeIpSetDescriptorDocument(deserializer) } else { deserializeNull(); continue }
                            col0.add(el0)
                        }
                        // An empty array yields an empty list, not null; only a missing
                        // IPSetDescriptors key leaves the property null, and a repeated key
                        // replaces the earlier list.
                        col0
                    }
                IPSETID_DESCRIPTOR.index -> builder.ipSetId = deserializeString()
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
