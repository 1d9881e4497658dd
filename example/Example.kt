// Runs each operation of the client once against the service at the endpoint URL given first, on the
// sets of stubs/seed.json, then makes one harmless mistake: asking for an id that no set has.
package example

import aws.sdk.kotlin.services.wafregional.DefaultWafRegionalClient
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
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * main needs at least one argument, because with none args[0] throws before any request is made.
 * runBlocking makes each suspending call below finish before the next one starts, so the steps run
 * strictly in the order written.
 */
fun main(args: Array<String>): Unit = runBlocking {
    val client = DefaultWafRegionalClient(args[0])
    // Every create, update and delete call below gets its own fresh random UUID string as its
    // change token, so no two requests in one run share a token.
    fun newToken() = UUID.randomUUID().toString()

    val created = client.createIpSet(CreateIpSetRequest.Builder().apply { name = "office"; changeToken = newToken() }.build())
    // If the response has no IPSet, the safe calls print null instead of throwing.
    println("createIpSet: IPSet ${created.ipSet?.ipSetId} '${created.ipSet?.name}', ChangeToken ${created.changeToken}")

    // A missing set or a missing constraint list makes the loop below print nothing.
    val sizeSet = client.getSizeConstraintSet(GetSizeConstraintSetRequest.Builder().apply { sizeConstraintSetId = "scs-large-bodies" }.build()).sizeConstraintSet
    sizeSet?.sizeConstraints?.forEach {
        println("getSizeConstraintSet: '${sizeSet.name}': ${it.fieldToMatch?.type} ${it.textTransformation} ${it.comparisonOperator} ${it.size}")
    }

    val ruleUpdate = RuleUpdate.Builder().apply {
        action = "INSERT"
        // dataId links the rule to the IP set just created; a null id is left out of the request,
        // because the predicate serializer omits null properties.
        predicate = Predicate.Builder().apply { negated = false; type = "IPMatch"; dataId = created.ipSet?.ipSetId }.build()
    }.build()
    val rateBasedRule = client.updateRateBasedRule(
        UpdateRateBasedRuleRequest.Builder().apply { ruleId = "rbr-login-flood"; rateLimit = 500; updates = listOf(ruleUpdate); changeToken = newToken() }.build(),
    )
    println("updateRateBasedRule: ChangeToken ${rateBasedRule.changeToken}")

    val tuple = RegexMatchTuple.Builder().apply {
        fieldToMatch = FieldToMatch.Builder().apply { type = "HEADER"; data = "User-Agent" }.build()
        textTransformation = "LOWERCASE"
        regexPatternSetId = "rps-bots"
    }.build()
    // DELETE removes this tuple from rms-bad-bots, and the set is sent this update before
    // deleteRegexMatchSet is called on the same id below.
    val regexUpdate = RegexMatchSetUpdate.Builder().apply { action = "DELETE"; regexMatchTuple = tuple }.build()
    val emptied = client.updateRegexMatchSet(
        UpdateRegexMatchSetRequest.Builder().apply { regexMatchSetId = "rms-bad-bots"; updates = listOf(regexUpdate); changeToken = newToken() }.build(),
    )
    println("updateRegexMatchSet: ChangeToken ${emptied.changeToken}")

    val deleted = client.deleteRegexMatchSet(DeleteRegexMatchSetRequest.Builder().apply { regexMatchSetId = "rms-bad-bots"; changeToken = newToken() }.build())
    println("deleteRegexMatchSet: ChangeToken ${deleted.changeToken}")

    // Only WafRegionalException and its subclasses are caught, and simpleName shows which typed
    // subclass the error was mapped to; any other failure still ends main.
    try {
        client.getSizeConstraintSet(GetSizeConstraintSetRequest.Builder().apply { sizeConstraintSetId = "scs-unknown" }.build())
    } catch (e: WafRegionalException) {
        println("getSizeConstraintSet of an unknown id: ${e::class.simpleName} ${e.errorCode}: ${e.message}")
    }
}
