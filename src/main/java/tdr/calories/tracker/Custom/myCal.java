/*
 * Declares an empty class with no fields or methods.
 */
package tdr.calories.tracker.Custom;

public class myCal {
}
