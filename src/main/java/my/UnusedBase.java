/*
 * Declares an empty abstract class with no fields or methods.
 */
package my;

public abstract class UnusedBase {}
