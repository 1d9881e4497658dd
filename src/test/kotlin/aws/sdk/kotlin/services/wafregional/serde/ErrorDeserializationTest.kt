/*
 * Checks operation deserializers without a server by feeding them hand-built HttpCall objects with
 * a status, request id req-1 and a body. The cases are a code the operation knows, an unknown
 * code, a body that is not JSON, and a success reply holding unknown members, null members and a
 * null list entry.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.WafNonEmptyEntityException
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ErrorDeserializationTest {
    /**
     * Every call carries request id req-1 in its header, so each test can check that the id
     * reaches the exception.
     */
    private fun call(status: Int, body: String) = HttpCall(
        HttpResponse(HttpStatusCode(status), Headers().apply { put("X-Amzn-RequestId", "req-1") }, HttpBody.fromBytes(body.encodeToByteArray())),
    )

    @Test
    fun `a code that the operation names becomes its typed exception with the error metadata`() {
        val body = """{"__type":"WAFNonEmptyEntityException","message":"still has tuples"}"""
        // The message arrives through the constructor, while code, error message, request id and
        // status come from the error metadata.
        val ex = assertThrows<WafNonEmptyEntityException> {
            runBlocking { DeleteRegexMatchSetOperationDeserializer().deserialize(ExecutionContext(), call(400, body)) }
        }
        assertEquals("still has tuples", ex.message)
        assertEquals("WAFNonEmptyEntityException", ex.errorCode)
        assertEquals("still has tuples", ex.errorMessage)
        assertEquals("req-1", ex.requestId)
        assertEquals(400, ex.statusCode)
    }

    @Test
    fun `an unknown code becomes the service exception with the body's message`() {
        val body = """{"__type":"WAFInvalidOperationException","message":"already there"}"""
        val ex = assertThrows<WafRegionalException> {
            runBlocking { GetSizeConstraintSetOperationDeserializer().deserialize(ExecutionContext(), call(400, body)) }
        }
        // assertThrows also accepts subclasses, so the exact class check proves no typed exception
        // was chosen for the unknown code.
        assertEquals(WafRegionalException::class, ex::class)
        assertEquals("already there", ex.message)
        assertEquals("WAFInvalidOperationException", ex.errorCode)
        assertEquals("req-1", ex.requestId)
    }

    @Test
    fun `an error body that is not JSON becomes the service exception with its cause`() {
        val ex = assertThrows<WafRegionalException> {
            runBlocking { CreateIPSetOperationDeserializer().deserialize(ExecutionContext(), call(500, "<html>Bad gateway</html>")) }
        }
        // The fixed message and a non-null cause show the parse failure path was taken, yet status
        // and request id still come from the response.
        assertEquals("Failed to parse response as 'awsJson1_1' error", ex.message)
        assertNotNull(ex.cause)
        assertEquals("req-1", ex.requestId)
        assertEquals(500, ex.statusCode)
    }

    @Test
    fun `a reply's unknown members, null members and null list entries are passed over`() = runBlocking {
        // JSON null values for Data and ComparisonOperator must read as null, and the null list
        // entry must drop out, leaving one constraint.
        val body = """{"Extra":{"Nested":[1,{"A":null}]},"SizeConstraintSet":{"Name":"n","SizeConstraints":[null,
            {"Unknown":[true],"FieldToMatch":{"Type":"BODY","Data":null},"Size":10,"ComparisonOperator":null}],"SizeConstraintSetId":"scs-1"}}"""
        val set = GetSizeConstraintSetOperationDeserializer().deserialize(ExecutionContext(), call(200, body)).sizeConstraintSet!!
        assertEquals("scs-1", set.sizeConstraintSetId)
        assertEquals("n", set.name)
        assertEquals(listOf("BODY" to 10L), set.sizeConstraints!!.map { it.fieldToMatch!!.type to it.size })
        assertEquals(listOf(null to null), set.sizeConstraints!!.map { it.fieldToMatch!!.data to it.comparisonOperator })
    }
}
