// Stand-in for the WAF Regional service, which cannot be had here: a small server of its own on the
// loopback address that answers the five operations of this client from sets kept in memory, seeded
// from a file (stubs/seed.json). Run: main(port, seed file).
package standin

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Path
import java.util.UUID

/**
 * Answers five WAF Regional JSON operations over HTTP on the loopback address, from maps built
 * once from a seed file and changed only in memory. startWafRegionalStandIn parses the seed, takes
 * the part of the X-Amz-Target header after the dot as the operation for handle, and turns a Fault
 * into an HTTP 400 reply whose body carries the Fault's code as __type and its message. Each
 * change needs a non-empty ChangeToken not used before, and a token is marked used only after the
 * change succeeds.
 */
private val mapper = ObjectMapper()

/** A service error, answered as HTTP 400 with [code] as the body's `__type`. */
private class Fault(val code: String, message: String) : Exception(message)

class WafRegionalStandIn(seed: JsonNode) {
    private val ipSets = mutableMapOf<String, ObjectNode>()
    private val regexMatchSets = index(seed, "RegexMatchSets", "RegexMatchSetId")
    private val sizeConstraintSets = index(seed, "SizeConstraintSets", "SizeConstraintSetId")
    private val rateBasedRules = index(seed, "RateBasedRules", "RuleId")
    private val usedTokens = mutableSetOf<String>()

    fun handle(operation: String, request: JsonNode): ObjectNode = when (operation) {
        "CreateIPSet" -> change(request) { reply ->
            val name = request.path("Name").asText()
            if (name.isBlank()) throw Fault("WAFInvalidParameterException", "Name must not be blank")
            val ipSet = mapper.createObjectNode().put("IPSetId", UUID.randomUUID().toString()).put("Name", name)
            ipSet.putArray("IPSetDescriptors")
            ipSets[ipSet.path("IPSetId").asText()] = ipSet
            reply.set<ObjectNode>("IPSet", ipSet)
        }
        "DeleteRegexMatchSet" -> change(request) {
            val id = request.path("RegexMatchSetId").asText()
            if (!find(regexMatchSets, id).path("RegexMatchTuples").isEmpty) {
                throw Fault("WAFNonEmptyEntityException", "RegexMatchSet '$id' still has tuples")
            }
            regexMatchSets.remove(id)
        }
        "GetSizeConstraintSet" -> mapper.createObjectNode()
            .set("SizeConstraintSet", find(sizeConstraintSets, request.path("SizeConstraintSetId").asText()))
        "UpdateRateBasedRule" -> change(request) {
            val rule = find(rateBasedRules, request.path("RuleId").asText())
            val rateLimit = request.path("RateLimit").asLong()
            if (rateLimit < 100) throw Fault("WAFInvalidParameterException", "RateLimit must be at least 100")
            update(rule, "MatchPredicates", request.path("Updates"), "Predicate")
            rule.put("RateLimit", rateLimit)
        }
        "UpdateRegexMatchSet" -> change(request) {
            val set = find(regexMatchSets, request.path("RegexMatchSetId").asText())
            update(set, "RegexMatchTuples", request.path("Updates"), "RegexMatchTuple")
        }
        else -> throw Fault("UnknownOperationException", "Unknown operation '$operation'")
    }

    /** A change needs a ChangeToken not used before; it is used up once the change has been made. */
    private fun change(request: JsonNode, apply: (ObjectNode) -> Unit): ObjectNode {
        val token = request.path("ChangeToken").asText()
        if (token.isEmpty() || token in usedTokens) throw Fault("WAFStaleDataException", "The ChangeToken is missing or was used before")
        val reply = mapper.createObjectNode().put("ChangeToken", token)
        apply(reply)
        usedTokens += token
        return reply
    }

    /** Every update is checked, against the list as the ones before it leave it, before any applies. */
    private fun update(target: ObjectNode, listName: String, updates: JsonNode, elementName: String) {
        val elements = target.path(listName).toMutableList()
        for (update in updates) {
            val element = update.path(elementName)
            when (update.path("Action").asText()) {
                "INSERT" -> if (element in elements) throw Fault("WAFInvalidOperationException", "The $elementName is already there") else elements.add(element)
                "DELETE" -> if (!elements.remove(element)) throw Fault("WAFNonexistentItemException", "The $elementName is not there")
                else -> throw Fault("WAFInvalidParameterException", "Action must be INSERT or DELETE")
            }
        }
        target.putArray(listName).addAll(elements)
    }

    private fun find(items: Map<String, ObjectNode>, id: String) =
        items[id] ?: throw Fault("WAFNonexistentItemException", "No item has the id '$id'")

    private fun index(seed: JsonNode, name: String, idName: String) =
        seed.path(name).associateTo(mutableMapOf()) { it.path(idName).asText() to it as ObjectNode }
}

/** Serves [seedFile]'s sets on [port] of the loopback address; port 0 takes a free one. */
fun startWafRegionalStandIn(port: Int, seedFile: Path): HttpServer {
    val service = WafRegionalStandIn(mapper.readTree(seedFile.toFile()))
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/") { exchange ->
        val operation = exchange.requestHeaders.getFirst("X-Amz-Target").orEmpty().substringAfter('.')
        val (status, reply) = try {
            200 to service.handle(operation, mapper.readTree(exchange.requestBody))
        } catch (fault: Fault) {
            400 to mapper.createObjectNode().put("__type", fault.code).put("message", fault.message)
        }
        val body = mapper.writeValueAsBytes(reply)
        exchange.responseHeaders.add("Content-Type", "application/x-amz-json-1.1")
        exchange.responseHeaders.add("X-Amzn-RequestId", UUID.randomUUID().toString())
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    val server = startWafRegionalStandIn(args[0].toInt(), Path.of(args[1]))
    println("WAF Regional stand-in on http://127.0.0.1:${server.address.port}")
}
