// Stand-in for an ad SDK's named marker value.
package symbols

class Decision(@JvmField val name: String) {
    override fun toString() = name
}
