// Stand-in for the runtime's operation context, which cannot be had here: nothing in this client
// keeps state in it yet.
package aws.smithy.kotlin.runtime.operation

class ExecutionContext
