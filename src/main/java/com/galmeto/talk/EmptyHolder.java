/*
 * Declares a final, public class that has no fields, constructors or methods.
 */
package com.galmeto.talk;

public final class EmptyHolder {
}
