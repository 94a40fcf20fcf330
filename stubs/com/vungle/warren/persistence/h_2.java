package com.vungle.warren.persistence;

import com.vungle.warren.model.j_2;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Vungle SDK's repository (compiled name): keeps saved cookies in memory by id. */
public class h_2 {
    public final Map<String, j_2> cookies = new HashMap<>();

    public void w(j_2 cookie) throws c_2.a_2 {
        synchronized (cookies) {
            cookies.put(cookie.id, cookie);
        }
    }
}
