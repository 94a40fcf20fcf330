/*
 * Gives a class whose simple name serves as a log tag; constructing it always throws.
 */
package app.useragent;

public final class UserAgentTag {

    public UserAgentTag() {
        throw null;
    }
}
