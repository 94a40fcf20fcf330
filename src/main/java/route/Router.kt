/*
 * Listener is an empty marker interface nested in Router.
 */
package route

/** Navigation between the app's screens; l0_2 is a Listener, and the code calls no member of it. */
interface Router {
    interface Listener
}
