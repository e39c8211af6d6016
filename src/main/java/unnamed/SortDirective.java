package unnamed;

/**
 * A sorted column of a ColumnIconProvider and its direction (1 ascending, -1 descending).
 */
class SortDirective {
    final int columnIndex;
    final int direction;

    SortDirective(int columnIndex, int direction) {
        this.columnIndex = columnIndex;
        this.direction = direction;
    }
}
