/*
 * Config key for the debug-graphics flag read by the main menu stage.
 */
package renteno.holdem.utils;

public class AppStrings {

    public static final String debug_graphics = "debug_graphics";

}
