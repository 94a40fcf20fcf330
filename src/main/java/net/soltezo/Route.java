/*
 * Value object pairing an OkHttp address with a proxy and a resolved socket address. Equality and
 * hashing use all three fields, while the string form shows only the socket address.
 */
package net.soltezo;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Address;

public final class Route {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    /**
     * Address and socket address are rejected when null, but the proxy is stored without a check.
     */
    public Route(Address address, Proxy proxy, InetSocketAddress inetSocketAddress) {
        if (address == null) {
            throw new NullPointerException("address == null");
        } else if (inetSocketAddress == null) {
            throw new NullPointerException("inetSocketAddress == null");
        } else {
            this.address = address;
            this.proxy = proxy;
            this.socketAddress = inetSocketAddress;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Route) {
            Route route = (Route) obj;
            if (route.address.equals(this.address) && route.proxy.equals(this.proxy) && route.socketAddress.equals(this.socketAddress)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Since 527 is 17*31, this is the usual 31-multiplier hash seeded with 17: ((17*31 +
        // address)*31 + proxy)*31 + socket.
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("Route{").append(this.socketAddress).append("}").toString();
    }
}
