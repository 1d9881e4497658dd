/*
 * Sends WAF Regional operations over HTTP with the JDK's HttpClient. Each public method passes its
 * operation name, its input and that operation's serializer and deserializer to one shared call
 * routine. That routine builds the request from the serializer's output, adds the target header,
 * posts it to the configured endpoint and waits for the reply without blocking the thread. It then
 * wraps the reply in the runtime's response types and hands it to the deserializer.
 */
package aws.sdk.kotlin.services.wafregional

import aws.sdk.kotlin.services.wafregional.model.CreateIpSetRequest
import aws.sdk.kotlin.services.wafregional.model.CreateIpSetResponse
import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetRequest
import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetResponse
import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetRequest
import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetResponse
import aws.sdk.kotlin.services.wafregional.model.UpdateRateBasedRuleRequest
import aws.sdk.kotlin.services.wafregional.model.UpdateRateBasedRuleResponse
import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetRequest
import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetResponse
import aws.sdk.kotlin.services.wafregional.serde.CreateIPSetOperationDeserializer
import aws.sdk.kotlin.services.wafregional.serde.CreateIPSetOperationSerializer
import aws.sdk.kotlin.services.wafregional.serde.DeleteRegexMatchSetOperationDeserializer
import aws.sdk.kotlin.services.wafregional.serde.DeleteRegexMatchSetOperationSerializer
import aws.sdk.kotlin.services.wafregional.serde.GetSizeConstraintSetOperationDeserializer
import aws.sdk.kotlin.services.wafregional.serde.GetSizeConstraintSetOperationSerializer
import aws.sdk.kotlin.services.wafregional.serde.UpdateRateBasedRuleOperationDeserializer
import aws.sdk.kotlin.services.wafregional.serde.UpdateRateBasedRuleOperationSerializer
import aws.sdk.kotlin.services.wafregional.serde.UpdateRegexMatchSetOperationDeserializer
import aws.sdk.kotlin.services.wafregional.serde.UpdateRegexMatchSetOperationSerializer
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.future.await
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpRequest.BodyPublishers
import java.net.http.HttpResponse.BodyHandlers

/**
 * Used with its dashes removed in the X-Amz-Target prefix, so "2016-11-28" becomes "20161128".
 */
const val ServiceApiVersion = "2016-11-28"

/**
 * Calls the service at [endpoint], the URL that points this client at it: each operation is posted
 * there, named by its X-Amz-Target header, and its reply is read by the operation's deserializer.
 */
class DefaultWafRegionalClient(private val endpoint: String) {
    /**
     * Every call made through this client instance goes through this one HttpClient.
     */
    private val httpClient = HttpClient.newHttpClient()

    suspend fun createIpSet(input: CreateIpSetRequest): CreateIpSetResponse =
        call("CreateIPSet", input, CreateIPSetOperationSerializer(), CreateIPSetOperationDeserializer())

    suspend fun deleteRegexMatchSet(input: DeleteRegexMatchSetRequest): DeleteRegexMatchSetResponse =
        call("DeleteRegexMatchSet", input, DeleteRegexMatchSetOperationSerializer(), DeleteRegexMatchSetOperationDeserializer())

    suspend fun getSizeConstraintSet(input: GetSizeConstraintSetRequest): GetSizeConstraintSetResponse =
        call("GetSizeConstraintSet", input, GetSizeConstraintSetOperationSerializer(), GetSizeConstraintSetOperationDeserializer())

    suspend fun updateRateBasedRule(input: UpdateRateBasedRuleRequest): UpdateRateBasedRuleResponse =
        call("UpdateRateBasedRule", input, UpdateRateBasedRuleOperationSerializer(), UpdateRateBasedRuleOperationDeserializer())

    suspend fun updateRegexMatchSet(input: UpdateRegexMatchSetRequest): UpdateRegexMatchSetResponse =
        call("UpdateRegexMatchSet", input, UpdateRegexMatchSetOperationSerializer(), UpdateRegexMatchSetOperationDeserializer())

    /**
     * Every public operation runs through this routine. Only the operation name and the serde pair
     * change between operations.
     */
    private suspend fun <I, O> call(operation: String, input: I, serializer: HttpSerialize<I>, deserializer: HttpDeserialize<O>): O {
        // A new context is made for each call and given to both the serializer and the
        // deserializer, so they share it for that call only.
        val context = ExecutionContext()
        val builder = serializer.serialize(context, input)
        // For CreateIPSet this yields "AWSWAF_Regional_20161128.CreateIPSet". As the method name
        // suggests, setMissing leaves any value the serializer already set.
        builder.headers.setMissing("X-Amz-Target", "AWSWAF_Regional_${ServiceApiVersion.replace("-", "")}.$operation")
        // Only the path comes from the serializer's URL. Scheme and host come from endpoint. An
        // absolute path such as "/" replaces any path that endpoint itself carries. If readAll
        // gives null, an empty body is sent.
        val request = HttpRequest.newBuilder(URI.create(endpoint).resolve(builder.url.path))
            .method(builder.method.name, BodyPublishers.ofByteArray(builder.body.readAll() ?: ByteArray(0)))
        // Copies all serializer headers, including the target header set above, onto the JDK
        // request.
        builder.headers.forEach { (name, value) -> request.header(name, value) }
        // await suspends the coroutine until the async send completes. The whole reply body is
        // read into memory.
        val reply = httpClient.sendAsync(request.build(), BodyHandlers.ofByteArray()).await()
        // Only the first value of each reply header is kept, so repeated headers collapse to one
        // entry.
        val headers = Headers().apply { reply.headers().map().forEach { (name, values) -> put(name, values.first()) } }
        val response = HttpResponse(HttpStatusCode(reply.statusCode()), headers, HttpBody.fromBytes(reply.body()))
        // Errors are not checked here. The status code is passed along and is left to the
        // deserializer.
        return deserializer.deserialize(context, HttpCall(response))
    }
}
