/*
 * Declares an empty public class with no fields or methods.
 */
package rennovel.tasks;

public class ObeliskHelper {
}
