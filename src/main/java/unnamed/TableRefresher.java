package unnamed;

/**
 * Sends an event that refreshes the table.
 *
 */
class TableRefresher
        implements
            Runnable {
    final SutTableModel tableModel;
    
    TableRefresher(SutTableModel tableModel) {
        this.tableModel = tableModel;
    }
    
    /**
     * As a Runnable, this can be passed to SwingUtilities.invokeLater.
     */
    @Override
    public void run() {
        tableModel.fireTableDataChanged();
    }
}
