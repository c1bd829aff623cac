// Stand-in for a completion signal that camera flash control completes.
package completion

class CompletionSignal {
    @JvmField
    var completed = false
}
