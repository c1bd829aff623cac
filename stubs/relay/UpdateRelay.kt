// Stand-in for a relay of value updates.
package relay

class UpdateRelay {
    var latest: Any? = null
    val published = ArrayList<Any?>()

    /** Records the value as the latest and among those published. */
    fun publish(value: Any?) {
        latest = value
        published.add(value)
    }
}
