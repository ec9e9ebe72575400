/*
 * Declares a final class with no members or code of its own.
 */
package com.galmeto.meshow;

public final class EmptyHolder {
}
