// Stand-in for the runtime's format-neutral serialization types, which cannot be had here: only the
// members this client calls.
package aws.smithy.kotlin.runtime.serde

import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

enum class SerialKind { Boolean, Long, String, List, Struct }

class SdkFieldDescriptor(val kind: SerialKind, val serialName: JsonSerialName) {
    /** The field's place in its object descriptor, given by the order of `field(...)` there. */
    var index = 0
        internal set
}

class SdkObjectDescriptor private constructor(val fields: List<SdkFieldDescriptor>) {
    class Builder {
        internal val fields = mutableListOf<SdkFieldDescriptor>()

        fun field(field: SdkFieldDescriptor) {
            field.index = fields.size
            fields += field
        }
    }

    companion object {
        fun build(block: Builder.() -> Unit) = SdkObjectDescriptor(Builder().apply(block).fields)
    }
}

interface Deserializer {
    fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator

    fun deserializeList(descriptor: SdkFieldDescriptor): ElementIterator

    interface FieldIterator {
        /** The index of the next field's descriptor, one that matches none for an unknown key, or null at the object's end. */
        fun findNextFieldIndex(): Int?

        fun skipValue()

        fun deserializeString(): String

        fun deserializeLong(): Long
    }

    interface ElementIterator {
        fun hasNextElement(): Boolean

        fun nextHasValue(): Boolean

        fun deserializeNull(): Nothing?
    }
}

fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.FieldIterator.() -> T): T =
    deserializeStruct(descriptor).block()

fun <T> Deserializer.deserializeList(descriptor: SdkFieldDescriptor, block: Deserializer.ElementIterator.() -> T): T =
    deserializeList(descriptor).block()

fun interface SdkSerializable {
    fun serialize(serializer: Serializer)
}

fun <T> T.asSdkSerializable(serializeFn: (Serializer, T) -> Unit) = SdkSerializable { serializeFn(it, this) }

interface Serializer {
    fun beginStruct(descriptor: SdkObjectDescriptor)

    fun endStruct()

    fun field(descriptor: SdkFieldDescriptor, value: String)

    fun field(descriptor: SdkFieldDescriptor, value: Long)

    fun field(descriptor: SdkFieldDescriptor, value: Boolean)

    fun field(descriptor: SdkFieldDescriptor, value: SdkSerializable)

    fun listField(descriptor: SdkFieldDescriptor, block: Serializer.() -> Unit)

    fun serializeSdkSerializable(value: SdkSerializable)
}

fun Serializer.serializeStruct(descriptor: SdkObjectDescriptor, block: Serializer.() -> Unit) {
    beginStruct(descriptor)
    block()
    endStruct()
}
