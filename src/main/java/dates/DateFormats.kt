/*
 * Compiled once and shared, so every caller reuses one Pattern to find the year field.
 */
package dates

import java.util.regex.Pattern

object DateFormats {
    /** The year field of a date pattern with the separators around it, as in "MMM d, y". */
    val YEAR_PATTERN: Pattern = Pattern.compile("[^\\p{Alpha}']*y+[^\\p{Alpha}']*")
}
