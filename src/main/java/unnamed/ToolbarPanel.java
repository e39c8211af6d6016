package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Toolbar of a tree, detail or list screen. The flags array has 17 slots; each set bit of a slot
 * adds one button, in slot order then bit order. A click calls the matching action of the owner
 * (the screen that built the toolbar) or of its tree:
 * <ul>
 * <li>slot 0, tree views: 1 expand all, 2 collapse all, 4 filter (TestPlanView owners), 8 and 16
 * "show only the selected nodes" check box;</li>
 * <li>slot 3, saved filters and searches: 1 new, 2 open, 4 save, 8 save as, 16 rename, 32
 * delete;</li>
 * <li>slot 13, attachments: 1 attach a file, 2 detach, 4 open, 8 export, 16 details, 32 delete
 * all, 1024 download revision;</li>
 * <li>slot 14, configuration features: 8 CPU, 16 memory, 32 storage, 64 custom, 128 remove
 * selected; 256 add a process, 512 remove the selected processes, 1024 add a disk, 2048 remove
 * the selected disks (the names asked for or selected in the owner's list);</li>
 * <li>slot 16: 65536 export to Excel.</li>
 * </ul>
 * Other buttons of a screen are run by the class named after the owner's class plus "Actions"
 * (e.g. ItemDetailsPanel2Actions), when there is one: its static handles(int slot, long bit)
 * tells whether it runs that button, its static run(Object owner, int slot, long bit) runs it.
 * A bit with no action still gets its button (the getters below return it), but the button is
 * not shown.
 */
public class ToolbarPanel implements ActionListener {

    /** Screen shown with this toolbar; the actions are run on it. */
    Object displayedPanel;
    /** Tree the tree actions run on, or null to take the owner's tree view. */
    private final Object tree;
    private final long[] flags;
    private final short type;
    private final Hashtable data;
    private final boolean inherited;
    private final String info;

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JToolBar toolBar = new JToolBar();
    /** Buttons by "slot:bit", and the last one added. */
    private final Hashtable buttons = new Hashtable();
    private AbstractButton lastButton;

    public ToolbarPanel(Object owner, long[] flags) {
        this(owner, null, flags, (short) 0, null, false, null);
    }

    public ToolbarPanel(Object owner, long[] flags, boolean inherited) {
        this(owner, null, flags, (short) 0, null, inherited, null);
    }

    public ToolbarPanel(Object owner, long[] flags, short type) {
        this(owner, null, flags, type, null, false, null);
    }

    public ToolbarPanel(Object owner, long[] flags, short type, Hashtable data) {
        this(owner, null, flags, type, data, false, null);
    }

    public ToolbarPanel(Object owner, long[] flags, int index, String name) {
        this(owner, null, flags, (short) index, null, false, name);
    }

    public ToolbarPanel(Object owner, long[] flags, String info) {
        this(owner, null, flags, (short) 0, null, false, info);
    }

    public ToolbarPanel(Object owner, Object tree, long[] flags, short type, Hashtable data) {
        this(owner, tree, flags, type, data, false, null);
    }

    private ToolbarPanel(Object owner, Object tree, long[] flags, short type, Hashtable data, boolean inherited, String info) {
        this.displayedPanel = owner;
        this.tree = tree;
        this.flags = flags;
        this.type = type;
        this.data = data;
        this.inherited = inherited;
        this.info = info;
        toolBar.setFloatable(false);
        toolBar.setBorderPainted(false);
        for (int slot = 0; slot < flags.length; slot++) {
            for (int bit = 0; bit < 63; bit++) {
                long mask = 1L << bit;
                if ((flags[slot] & mask) != 0) addButton(slot, mask);
            }
        }
        if (info != null && info.length() > 0) toolBar.setToolTipText(info);
        panel.add(toolBar, BorderLayout.CENTER);
    }

    private void addButton(int slot, long bit) {
        AbstractButton button;
        // a bar of a given type may name its buttons "toolbar.<type>.<slot>.<bit>"
        String typed = "toolbar." + type + "." + slot + "." + bit;
        String label = AppConfig.terms.getTerm(typed);
        if (type == 0 || label.equals(typed)) label = AppConfig.terms.getTerm("toolbar." + slot + "." + bit);
        if (slot == 0 && (bit == 8 || bit == 16)) {
            button = new JCheckBox(label);
        } else {
            button = new JButton(label);
        }
        button.setActionCommand(slot + ":" + bit);
        button.addActionListener(this);
        buttons.put(slot + ":" + bit, button);
        lastButton = button;
        // A bit without a known action keeps its button for the getters, but it is not shown.
        if (hasAction(slot, bit)) toolBar.add(button);
    }

    private static final String[][] ACTIONS = {
            // slot:bit, owner methods tried in order
            { "3:1", "resetFilter", "reset", "newSearch" },
            { "3:2", "openFilter", "openConfig", "openSearch" },
            { "3:4", "saveFilter", "saveConfig", "saveSearch", "saveGraph" },
            { "3:8", "saveAsFilter", "saveAsConfig", "saveSearchAs" },
            { "3:16", "renameFilter", "renameConfig", "renameSearch" },
            { "3:32", "deleteFilter", "deleteConfig", "deleteSearch" },
            { "13:8", "exportSelected" },
            { "13:16", "showDetails" },
            { "13:32", "deleteAll" },
            { "13:1024", "downloadSelected" },
            { "14:8", "addCpu" },
            { "14:16", "addMemory" },
            { "14:32", "addStorage" },
            { "14:64", "addCustom" },
            { "14:128", "removeSelected" },
            { "2:1", "addStep" },
            { "2:2", "editNode" },
            { "2:4", "deleteNode" },
            { "2:16", "moveNodeUp" },
            { "2:32", "moveNodeDown" },
            { "2:64", "addParameter" },
            { "2:1024", "addCheck" },
            { "2:2048", "addOperator" },
            { "2:4096", "expandSteps" },
            { "6:512", "showDependencyGraph" },
            { "8:512", "moveTests" },
            { "8:1024", "deleteTestcases" },
            { "9:128", "deleteTests" },
    };

    private static String[] actionsOf(int slot, long bit) {
        String key = slot + ":" + bit;
        for (int i = 0; i < ACTIONS.length; i++) {
            if (ACTIONS[i][0].equals(key)) return ACTIONS[i];
        }
        return null;
    }

    private boolean hasAction(int slot, long bit) {
        if (ownerActions(slot, bit) != null) return true;
        if (slot == 0 && (bit == 1 || bit == 2 || bit == 8 || bit == 16)) return true;
        if (slot == 0 && bit == 4) return displayedPanel instanceof TestPlanView;
        if (slot == 13 && (bit == 1 || bit == 2 || bit == 4)) return true;
        if (slot == 16 && bit == 65536) return true;
        if (slot == 14 && (bit == 256 || bit == 1024)) return findMethod(displayedPanel, bit == 256 ? "addProcess" : "addDisk", String.class) != null;
        if (slot == 14 && (bit == 512 || bit == 2048)) return findMethod(displayedPanel, bit == 512 ? "removeProcesses" : "removeDisks", Vector.class) != null;
        String[] names = actionsOf(slot, bit);
        if (names == null) return false;
        for (int i = 1; i < names.length; i++) {
            if (findMethod(displayedPanel, names[i]) != null) return true;
        }
        return false;
    }

    /** The owner's Actions class (see above), if it has one that runs this button. */
    private Class ownerActions(int slot, long bit) {
        if (displayedPanel == null) return null;
        try {
            Class actions = Class.forName("unnamed." + displayedPanel.getClass().getSimpleName() + "Actions");
            return Boolean.TRUE.equals(actions.getMethod("handles", int.class, long.class).invoke(null, Integer.valueOf(slot), Long.valueOf(bit))) ? actions : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /**
     * The public method name of target, if target's own class declares it: BasePanel2 has empty
     * versions of the toolbar actions, which do not count as the owner offering the action.
     */
    private static Method findMethod(Object target, String name, Class... types) {
        if (target == null) return null;
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.getDeclaringClass() == BasePanel2.class ? null : m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Runs the public method name of target, if it has one; returns whether it ran. */
    private static boolean call(Object target, String name, Class[] types, Object[] args) {
        Method m = findMethod(target, name, types);
        if (m == null) return false;
        try {
            m.invoke(target, args);
        } catch (Exception e) {
            CTraceUtils.trace((short) 1, true, "[toolbar       ]  ", name + " failed: " + e);
        }
        return true;
    }

    /** Tree the tree actions run on: the one given, or the owner's tree view. */
    private Object getTree() {
        if (tree != null) return tree;
        if (displayedPanel instanceof SelectionOnlyView) return ((SelectionOnlyView) displayedPanel).getTreeView();
        return displayedPanel;
    }

    public void actionPerformed(ActionEvent e) {
        String[] key = e.getActionCommand().split(":");
        int slot = Integer.parseInt(key[0]);
        long bit = Long.parseLong(key[1]);
        CTraceUtils.trace((short) 3, true, "[toolbar       ]  ", "action " + slot + ":" + bit);
        Class actions = ownerActions(slot, bit);
        if (actions != null) {
            try {
                actions.getMethod("run", Object.class, int.class, long.class).invoke(null, displayedPanel, Integer.valueOf(slot), Long.valueOf(bit));
            } catch (Exception e2) {
                CTraceUtils.trace((short) 1, true, "[toolbar       ]  ", actions.getSimpleName() + " failed: " + e2);
            }
            return;
        }
        if (slot == 0) {
            if (bit == 1) call(getTree(), "expandAll", new Class[0], new Object[0]);
            else if (bit == 2) call(getTree(), "collapseAll", new Class[0], new Object[0]);
            else if (bit == 4 && displayedPanel instanceof TestPlanView) Navigator.showFilterPanel((TestPlanView) displayedPanel);
            else if ((bit == 8 || bit == 16) && displayedPanel instanceof SelectionOnlyView)
                Navigator.showOnlySelected((SelectionOnlyView) displayedPanel, ((AbstractButton) e.getSource()).isSelected());
            else if ((bit == 8 || bit == 16) && displayedPanel instanceof PanelProvider)
                Navigator.showPanel((PanelProvider) displayedPanel, ((AbstractButton) e.getSource()).isSelected());
            return;
        }
        if (slot == 13 && bit == 1) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION)
                call(displayedPanel, "attachFile", new Class[] { File.class }, new Object[] { chooser.getSelectedFile() });
            return;
        }
        if (slot == 13 && (bit == 2 || bit == 4)) {
            call(displayedPanel, bit == 2 ? "detachSelected" : "openSelected", new Class[] { boolean.class, boolean.class },
                    new Object[] { Boolean.valueOf(inherited), Boolean.TRUE });
            return;
        }
        if (slot == 16 && bit == 65536) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION)
                call(displayedPanel, "exportToExcel", new Class[] { String.class }, new Object[] { chooser.getSelectedFile().getAbsolutePath() });
            return;
        }
        if (slot == 14 && bit == 1024 && showDiskForm(((AbstractButton) e.getSource()).getText())) {
            return;
        }
        if (slot == 14 && (bit == 256 || bit == 1024)) {
            String name = JOptionPane.showInputDialog(panel, ((AbstractButton) e.getSource()).getText());
            if (name != null && name.trim().length() > 0)
                call(displayedPanel, bit == 256 ? "addProcess" : "addDisk", new Class[] { String.class }, new Object[] { name.trim() });
            return;
        }
        if (slot == 14 && (bit == 512 || bit == 2048)) {
            Vector names = selectedNames();
            if (!names.isEmpty())
                call(displayedPanel, bit == 512 ? "removeProcesses" : "removeDisks", new Class[] { Vector.class }, new Object[] { names });
            return;
        }
        String[] names = actionsOf(slot, bit);
        for (int i = 1; names != null && i < names.length; i++) {
            if (call(displayedPanel, names[i], new Class[0], new Object[0])) return;
        }
    }

    /**
     * Shows the owner's form for a new disk (CategoryCreationPanel, whose submit adds the disk to
     * the owner) in a modal dialog; looked up by name, as a first-commit class. False when the
     * form cannot be made for this owner.
     */
    private boolean showDiskForm(String title) {
        BasePanel2 form;
        try {
            form = (BasePanel2) Class.forName("unnamed.CategoryCreationPanel").getConstructor(displayedPanel.getClass()).newInstance(displayedPanel);
        } catch (Exception | LinkageError e) {
            return false;
        }
        Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), form.getPanel(), title, true, false, null, null);
        return true;
    }

    /** Names (first column) of the rows selected in the owner's list (getList() or getResultView()). */
    private Vector selectedNames() {
        String[] getters = { "getList", "getResultView" };
        for (int i = 0; i < getters.length; i++) {
            try {
                Object list = displayedPanel.getClass().getMethod(getters[i]).invoke(displayedPanel);
                if (list instanceof CoveragePresentationPanel) return ((CoveragePresentationPanel) list).getRecords().getSelectedNames();
            } catch (Exception ex) {
                // the owner has no list under this name
            }
        }
        return new Vector();
    }

    private AbstractButton button(int slot, long bit) {
        return (AbstractButton) buttons.get(slot + ":" + bit);
    }

    public JPanel getPanel() {
        return panel;
    }

    public JPanel getToolBar() {
        return panel;
    }

    public JPanel getToolbar() {
        return panel;
    }

    public JPanel getComponent() {
        return panel;
    }

    public JPanel getView() {
        return panel;
    }

    public JPanel getToolbarPanel() {
        return panel;
    }

    /** The last button of the bar (the one of the highest slot and bit), or null. */
    public AbstractButton getButton() {
        return lastButton;
    }

    public AbstractButton getBar() {
        return lastButton;
    }

    /** Expand button of a tree bar (slot 0), or else the first button of slot 6. */
    public AbstractButton getExpandButton() {
        AbstractButton b = button(0, 1);
        return b != null ? b : firstOfSlot(6);
    }

    /** Collapse button of a tree bar (slot 0), or else the first button of slot 8. */
    public AbstractButton getCollapseButton() {
        AbstractButton b = button(0, 2);
        return b != null ? b : firstOfSlot(8);
    }

    /** The "show only the selected nodes" check box (slot 0, bit 16, else bit 8), or null. */
    public AbstractButton getSelectionCheckBox() {
        AbstractButton b = button(0, 16);
        return b != null ? b : button(0, 8);
    }

    public AbstractButton getShowOnlySelectedBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getOnlySelected() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowSelectedBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getSelectedToggle() {
        return getSelectionCheckBox();
    }

    public AbstractButton getSelectionToggle() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowOnlyBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getEnabledBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getSelectedOnlyCheckBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getCheckBox() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowSelectedButton() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowSelectedOnlyButton() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowOnlySelectedButton() {
        return getSelectionCheckBox();
    }

    public AbstractButton getShowSelectedToggle() {
        return getSelectionCheckBox();
    }

    public AbstractButton getSaveButton() {
        return button(3, 4);
    }

    public AbstractButton getRenameButton() {
        return button(3, 16);
    }

    /** Delete button of a filter bar (slot 3), or else the first button of slot 10, or of slot 11. */
    public AbstractButton getDeleteButton() {
        AbstractButton b = button(3, 32);
        if (b == null) b = firstOfSlot(10);
        return b != null ? b : firstOfSlot(11);
    }

    /** Edit button of a list bar (slot 8). */
    public AbstractButton getEditButton() {
        return firstOfSlot(8);
    }

    public AbstractButton getSelectAllButton() {
        return firstOfSlot(10);
    }

    public AbstractButton getUnselectAllButton() {
        return firstOfSlot(11);
    }

    public AbstractButton getChartButton() {
        return button(14, 512);
    }

    /** Period buttons of a calendar bar (slot 0), or else the first button of slot 15, of slot 16. */
    public AbstractButton getSprintButton() {
        AbstractButton b = button(0, 1048576);
        return b != null ? b : firstOfSlot(15);
    }

    public AbstractButton getTaskButton() {
        AbstractButton b = button(0, 2097152);
        return b != null ? b : firstOfSlot(16);
    }

    private AbstractButton firstOfSlot(int slot) {
        if (slot >= flags.length) return null;
        for (int bit = 0; bit < 63; bit++) {
            AbstractButton b = button(slot, 1L << bit);
            if (b != null) return b;
        }
        return null;
    }

    public short getType() {
        return type;
    }

    public Hashtable getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }
}
