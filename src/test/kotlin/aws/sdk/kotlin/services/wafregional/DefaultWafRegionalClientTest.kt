package aws.sdk.kotlin.services.wafregional

import aws.sdk.kotlin.services.wafregional.model.CreateIpSetRequest
import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetRequest
import aws.sdk.kotlin.services.wafregional.model.FieldToMatch
import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetRequest
import aws.sdk.kotlin.services.wafregional.model.Predicate
import aws.sdk.kotlin.services.wafregional.model.RegexMatchSetUpdate
import aws.sdk.kotlin.services.wafregional.model.RegexMatchTuple
import aws.sdk.kotlin.services.wafregional.model.RuleUpdate
import aws.sdk.kotlin.services.wafregional.model.UpdateRateBasedRuleRequest
import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetRequest
import aws.sdk.kotlin.services.wafregional.model.WafInvalidParameterException
import aws.sdk.kotlin.services.wafregional.model.WafNonEmptyEntityException
import aws.sdk.kotlin.services.wafregional.model.WafNonexistentItemException
import aws.sdk.kotlin.services.wafregional.model.WafStaleDataException
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import standin.startWafRegionalStandIn
import java.nio.file.Files
import java.nio.file.Path

class DefaultWafRegionalClientTest {
    /**
     * JUnit injects a new temporary directory for each test and removes it afterwards.
     */
    @TempDir
    lateinit var dir: Path
    private lateinit var server: HttpServer
    private lateinit var client: DefaultWafRegionalClient

    private val tuple = """{"FieldToMatch":{"Type":"URI"},"TextTransformation":"NONE","RegexPatternSetId":"rps-1"}"""
    private val seed = """{
        "RegexMatchSets":[{"RegexMatchSetId":"rms-full","Name":"full","RegexMatchTuples":[$tuple]},
            {"RegexMatchSetId":"rms-empty","Name":"empty","RegexMatchTuples":[]}],
        "SizeConstraintSets":[{"SizeConstraintSetId":"scs-1","Name":"headers","SizeConstraints":[
            {"FieldToMatch":{"Type":"HEADER","Data":"Referer"},"TextTransformation":"LOWERCASE","ComparisonOperator":"LE","Size":4096}]}],
        "RateBasedRules":[{"RuleId":"rbr-1","Name":"flood","RateLimit":1000,
            "MatchPredicates":[{"Negated":true,"Type":"IPMatch","DataId":"ips-1"}]}]}"""

    @BeforeEach
    fun start() {
        // The port actually bound is read back from the server, so 0 can be passed;
        // Files.writeString returns the seed's path.
        server = startWafRegionalStandIn(0, Files.writeString(dir.resolve("seed.json"), seed))
        client = DefaultWafRegionalClient("http://127.0.0.1:${server.address.port}")
    }

    @AfterEach
    fun stop() = server.stop(0)

    private fun deleteRequest(id: String, token: String) =
        DeleteRegexMatchSetRequest.Builder().apply { regexMatchSetId = id; changeToken = token }.build()

    /**
     * The tuple's type, transformation and pattern set id equal the one tuple seeded in rms-full,
     * so the DELETE targets it.
     */
    private fun uriTupleUpdate(token: String) = UpdateRegexMatchSetRequest.Builder().apply {
        regexMatchSetId = "rms-full"
        changeToken = token
        updates = listOf(RegexMatchSetUpdate.Builder().apply {
            action = "DELETE"
            regexMatchTuple = RegexMatchTuple.Builder().apply {
                fieldToMatch = FieldToMatch.Builder().apply { type = "URI" }.build()
                textTransformation = "NONE"
                regexPatternSetId = "rps-1"
            }.build()
        }.build())
    }.build()

    /**
     * The predicate equals the one seeded in rbr-1: a negated IPMatch on ips-1.
     */
    private fun rateBasedRuleUpdate(token: String, updateAction: String, limit: Long) = UpdateRateBasedRuleRequest.Builder().apply {
        ruleId = "rbr-1"
        changeToken = token
        rateLimit = limit
        updates = listOf(RuleUpdate.Builder().apply {
            action = updateAction
            predicate = Predicate.Builder().apply { negated = true; type = "IPMatch"; dataId = "ips-1" }.build()
        }.build())
    }.build()

    @Test
    fun `createIpSet makes an empty IP set and answers with the change token`() = runBlocking {
        val request = CreateIpSetRequest.Builder().apply { name = "office"; changeToken = "t1" }.build()
        val response = client.createIpSet(request)
        assertEquals("t1", response.changeToken)
        assertEquals("office", response.ipSet?.name)
        assertEquals(true, response.ipSet?.ipSetId?.isNotBlank())
        assertEquals(emptyList<Any>(), response.ipSet?.ipSetDescriptors)
        // Sending the same request again reuses token t1 and is refused.
        assertThrows<WafStaleDataException> { runBlocking { client.createIpSet(request) } }
        // Unit makes the test return Unit rather than the exception from assertThrows, since JUnit
        // only runs test methods whose return type is void.
        Unit
    }

    @Test
    fun `deleteRegexMatchSet removes an empty set and refuses one with tuples`() = runBlocking {
        assertEquals("t1", client.deleteRegexMatchSet(deleteRequest("rms-empty", "t1")).changeToken)
        // Deleting the same set again, with a fresh token, fails because it is already gone.
        assertThrows<WafNonexistentItemException> { runBlocking { client.deleteRegexMatchSet(deleteRequest("rms-empty", "t2")) } }
        // rms-full still has its tuple, so the delete is refused; errorCode shows that the reply's
        // code reached the exception.
        val ex = assertThrows<WafNonEmptyEntityException> { runBlocking { client.deleteRegexMatchSet(deleteRequest("rms-full", "t3")) } }
        assertEquals("WAFNonEmptyEntityException", ex.errorCode)
    }

    @Test
    fun `getSizeConstraintSet returns the set with its constraints`() = runBlocking {
        val set = client.getSizeConstraintSet(GetSizeConstraintSetRequest.Builder().apply { sizeConstraintSetId = "scs-1" }.build()).sizeConstraintSet!!
        assertEquals("scs-1", set.sizeConstraintSetId)
        assertEquals("headers", set.name)
        val constraint = set.sizeConstraints!!.single()
        assertEquals("HEADER" to "Referer", constraint.fieldToMatch?.type to constraint.fieldToMatch?.data)
        assertEquals("LOWERCASE", constraint.textTransformation)
        assertEquals("LE", constraint.comparisonOperator)
        // size is a Long, so the expected value must be 4096L; an Int 4096 would not be equal.
        assertEquals(4096L, constraint.size)
        val unknown = GetSizeConstraintSetRequest.Builder().apply { sizeConstraintSetId = "scs-x" }.build()
        val ex = assertThrows<WafNonexistentItemException> { runBlocking { client.getSizeConstraintSet(unknown) } }
        assertEquals("No item has the id 'scs-x'", ex.message)
    }

    @Test
    fun `updateRateBasedRule deletes a predicate and checks the rate limit`() = runBlocking {
        assertEquals("t1", client.updateRateBasedRule(rateBasedRuleUpdate("t1", "DELETE", 500)).changeToken)
        assertThrows<WafNonexistentItemException> { runBlocking { client.updateRateBasedRule(rateBasedRuleUpdate("t2", "DELETE", 500)) } }
        // An INSERT with a rate limit of 99 is refused as an invalid parameter.
        assertThrows<WafInvalidParameterException> { runBlocking { client.updateRateBasedRule(rateBasedRuleUpdate("t3", "INSERT", 99)) } }
        Unit
    }

    @Test
    fun `updateRegexMatchSet deletes a tuple, after which the set can be deleted`() = runBlocking {
        // Removing the only tuple empties rms-full. Repeating the update then fails, and the
        // delete that the deleteRegexMatchSet test saw refused now succeeds.
        assertEquals("t1", client.updateRegexMatchSet(uriTupleUpdate("t1")).changeToken)
        assertThrows<WafNonexistentItemException> { runBlocking { client.updateRegexMatchSet(uriTupleUpdate("t2")) } }
        assertEquals("t3", client.deleteRegexMatchSet(deleteRequest("rms-full", "t3")).changeToken)
    }
}
