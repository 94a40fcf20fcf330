// Stand-in for an ad SDK's start flag.
package state

class InitState {
    @JvmField var activated = false
}
