package applist;

/**
 * Where a row of the flat list lies: its category and the app inside it (-1 for the header).
 */
public class ItemPosition {
    public int categoryIndex;
    public int itemIndex;
}
