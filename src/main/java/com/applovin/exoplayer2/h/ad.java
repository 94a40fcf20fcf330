/*
 * Fixed array of ac items with lookup by reference, value equality, and rebuilding from a Bundle.
 * equals compares the items element by element with Arrays.equals, while a(ac) only finds the
 * identical object. The hash is computed on first use and cached in e.
 */
package com.applovin.exoplayer2.h;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public final class ad implements com.applovin.exoplayer2.g_2 {

    public static final ad a = new ad();

    public static final com.applovin.exoplayer2.g_2.a_2<ad> c = ad::a;

    public final int b;
    private final ac[] d;
    /**
     * Cached hash, where 0 means not yet computed; an array whose real hash is 0 recomputes it on
     * each call.
     */
    private int e;

    public ad(ac... items) {
        this.d = items;
        this.b = items.length;
    }

    /**
     * Returns the index of {@code item} or -1 if not present.
     */
    public int a(ac item) {
        for (int i = 0; i < b; i++) {
            // This is a reference comparison, so an equal but distinct ac gives -1.
            if (d[i] == item) {
                return i;
            }
        }
        return -1;
    }

    public ac a(int index) {
        return d[index];
    }

    /* Returns whether no items exist in this array. */
    public boolean a() {
        return b == 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ad other = (ad) obj;
        return b == other.b && Arrays.equals(d, other.d);
    }

    @Override
    public int hashCode() {
        if (e == 0) {
            e = Arrays.hashCode(d);
        }
        return e;
    }

    // Bundle keys are field numbers written in base 36.
    private static String b(int field) {
        // Field 0 gives key "0", and field 36 gives "10".
        return Integer.toString(field, 36);
    }

    public static ad b(Bundle bundle) {
        return a(bundle);
    }

    private static ad a(Bundle bundle) {
        // Rebuilds the items from the parcelable list stored under b(0), which is "0", passing
        // that list to c_2.a together with ac.b.
        List<ac> list = com.applovin.exoplayer2.l.c_2.a(
            ac.b,
            bundle.getParcelableArrayList(b(0)),
            com.applovin.exoplayer2.common.a.s_2.g()
        );

        return new ad(list.toArray(new ac[0]));
    }
}
