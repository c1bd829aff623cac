// Stand-in for a result type of the media library.
package app.outcome

class Outcome(val failure: Failure) {
    class Failure(val exception: Throwable)
}
