/*
 * Builds an HttpHeader from a JSON object by matching the "Name" and "Value" keys to builder
 * fields, skipping any other keys, and returns the built value.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.services.wafregional.model.HttpHeader
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeHttpHeaderDocument(deserializer: Deserializer): HttpHeader {
    val builder = HttpHeader.Builder()
    val NAME_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val VALUE_SDKFIELD = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Value"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor {
        field(NAME_SDKFIELD)
        field(VALUE_SDKFIELD)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // A key that appears twice overwrites the earlier value, since each match simply
            // reassigns the builder field; the loop ends when findNextFieldIndex returns null at
            // the object's end.
            when(findNextFieldIndex()) {
                NAME_SDKFIELD.index -> builder.name = deserializeString()
                VALUE_SDKFIELD.index -> builder.value = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    return builder.build()
}
