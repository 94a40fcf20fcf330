/*
 * Declares an empty final class with no fields or methods.
 */
package com.cleversolutions.adapters.unity;

public final class R$raw {
}
