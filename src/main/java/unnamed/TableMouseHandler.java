package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URI;

import javax.swing.JTable;

/**
 * Mouse handler of a record table: cells holding a link (http, https, mailto) show a hand cursor
 * and open the link in the desktop's browser or mail program when double-clicked.
 */
public class TableMouseHandler implements MouseListener, MouseMotionListener {

    /** owner is the RecordTablePanel of the table this listens to. */
    public TableMouseHandler(Object owner) {
    }

    private static String linkAt(MouseEvent e) {
        if (!(e.getSource() instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        Object value = row < 0 || column < 0 ? null : table.getValueAt(row, column);
        String text = value == null ? "" : value.toString().trim();
        return text.startsWith("http://") || text.startsWith("https://") || text.startsWith("mailto:") ? text : null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String link = e.getClickCount() == 2 ? linkAt(e) : null;
        if (link != null && Desktop.isDesktopSupported()) {
            try {
                if (link.startsWith("mailto:")) {
                    Desktop.getDesktop().mail(new URI(link));
                } else {
                    Desktop.getDesktop().browse(new URI(link));
                }
            } catch (Exception ex) {
                ((JTable) e.getSource()).getToolkit().beep();
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ((java.awt.Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(linkAt(e) != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ((java.awt.Component) e.getSource()).setCursor(Cursor.getDefaultCursor());
    }
}
