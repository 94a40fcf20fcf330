package com.vungle.warren.persistence;

/** Stand-in for the Vungle SDK's database helper (compiled name): only its exception is used. */
public class c_2 {
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }
}
