// Stand-in for the runtime's JSON serializer and deserializer, which cannot be had here; both go
// through jackson-core's streaming generator and parser.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SdkSerializable
import aws.smithy.kotlin.runtime.serde.Serializer
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import java.io.ByteArrayOutputStream

class JsonSerialName(val name: String)

private val jsonFactory = JsonFactory()

/** The parser always stands on the next token to read; each object's descriptor waits on a stack until its end. */
class JsonDeserializer(payload: ByteArray) : Deserializer, Deserializer.FieldIterator, Deserializer.ElementIterator {
    private val parser = jsonFactory.createParser(payload).apply { nextToken() }
    private val structs = ArrayDeque<SdkObjectDescriptor>()

    override fun deserializeStruct(descriptor: SdkObjectDescriptor): Deserializer.FieldIterator {
        // A token other than an object start fails this check with IllegalStateException, whereas
        // the runtime's JSON deserializer reports such a mismatch as a DeserializationException.
        check(parser.currentToken == JsonToken.START_OBJECT) { "expected a JSON object, found ${parser.currentToken}" }
        structs.addLast(descriptor)
        parser.nextToken()
        return this
    }

    /** A member whose value is JSON null is passed over, as if it were absent. */
    override fun findNextFieldIndex(): Int? {
        if (parser.currentToken == JsonToken.END_OBJECT) {
            structs.removeLast()
            parser.nextToken()
            return null
        }
        val name = parser.currentName()
        if (parser.nextToken() == JsonToken.VALUE_NULL) {
            parser.nextToken()
            return findNextFieldIndex()
        }
        return structs.last().fields.indexOfFirst { it.serialName.name == name }
    }

    override fun skipValue() {
        parser.skipChildren()
        parser.nextToken()
    }

    override fun deserializeString(): String = parser.text.also { parser.nextToken() }

    override fun deserializeLong(): Long = parser.longValue.also { parser.nextToken() }

    override fun deserializeList(descriptor: SdkFieldDescriptor): Deserializer.ElementIterator {
        check(parser.currentToken == JsonToken.START_ARRAY) { "expected a JSON array, found ${parser.currentToken}" }
        parser.nextToken()
        return this
    }

    override fun hasNextElement(): Boolean {
        if (parser.currentToken != JsonToken.END_ARRAY) return true
        parser.nextToken()
        return false
    }

    override fun nextHasValue() = parser.currentToken != JsonToken.VALUE_NULL

    override fun deserializeNull(): Nothing? {
        parser.nextToken()
        return null
    }
}

class JsonSerializer : Serializer {
    private val output = ByteArrayOutputStream()
    private val generator = jsonFactory.createGenerator(output)

    override fun beginStruct(descriptor: SdkObjectDescriptor) = generator.writeStartObject()

    override fun endStruct() = generator.writeEndObject()

    override fun field(descriptor: SdkFieldDescriptor, value: String) = generator.writeStringField(descriptor.serialName.name, value)

    override fun field(descriptor: SdkFieldDescriptor, value: Long) = generator.writeNumberField(descriptor.serialName.name, value)

    override fun field(descriptor: SdkFieldDescriptor, value: Boolean) = generator.writeBooleanField(descriptor.serialName.name, value)

    override fun field(descriptor: SdkFieldDescriptor, value: SdkSerializable) {
        generator.writeFieldName(descriptor.serialName.name)
        value.serialize(this)
    }

    override fun listField(descriptor: SdkFieldDescriptor, block: Serializer.() -> Unit) {
        generator.writeArrayFieldStart(descriptor.serialName.name)
        block()
        generator.writeEndArray()
    }

    override fun serializeSdkSerializable(value: SdkSerializable) = value.serialize(this)

    fun toByteArray(): ByteArray {
        generator.flush()
        return output.toByteArray()
    }
}
