package renteno.holdem.model;

/**
 * Hold'em table type
 */
public enum TableType {
    /**
     * The two betting structures a table can use.
     */
    FIXED_LIMIT,
    NO_LIMIT,
}
