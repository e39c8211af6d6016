// Replaces the maker's manual tabular launcher com.zenrano.xlauncher.tabular_manual.CLauncherImpl;
// written from this program's callers (ControlBar(long, CLauncher), ResetConfirmPanel).
package com.zenrano.xlauncher.tabular_manual;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.ControlBar;
import unnamed.ResetConfirmPanel;

/**
 * Manual launcher: shows the testcases of the executions in one table (test, testcase, result,
 * comment). The operator enters a result and comment per testcase, or resets every testcase to
 * one result after confirming in a ResetConfirmPanel, and submits. Each entry is recorded at once
 * in its CTestExecution; run returns after submit (or when the window is closed).
 */
public class CLauncherImpl implements CLauncher {

	private static final Short[] RESULT_CODES = {Short.valueOf((short) 0), Short.valueOf((short) 1),
		Short.valueOf((short) 2), Short.valueOf((short) 3)};

	private final Object lock = new Object();
	private boolean readyToBeFinalized;
	private boolean confirmation;
	private boolean resetAllComments;

	private Vector executions = new Vector();
	/** Row r shows testcase rowIndexes[r] of execution rowExecutions[r]. */
	private CTestExecution[] rowExecutions = new CTestExecution[0];
	private int[] rowIndexes = new int[0];

	private JFrame frame;
	private JTable table;
	private ResultTableModel model;
	private JDialog confirmationDialog;

	public CLauncherImpl() {
	}

	@Override
	public void run(Vector executions) {
		CTraceUtils.trace((short) 3, true, "[manual launch ]  ", "running " + executions.size() + " test(s)...");
		synchronized (lock) {
			readyToBeFinalized = false;
		}
		this.executions = executions;
		onEventThread(new Runnable() {
			public void run() {
				showWindow();
			}
		});
		synchronized (lock) {
			while (!readyToBeFinalized) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		onEventThread(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
		CTraceUtils.trace((short) 3, true, "[manual launch ]  ", "results submitted");
	}

	/** Submit (through ControlBar) ends the run; entries being edited are kept. */
	public void setReadyToBeFinalized(boolean ready) {
		if (ready && table != null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		synchronized (lock) {
			readyToBeFinalized = ready;
			lock.notifyAll();
		}
	}

	public boolean isReadyToBeFinalized() {
		synchronized (lock) {
			return readyToBeFinalized;
		}
	}

	/** The operator's answer to the reset confirmation. */
	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}

	/** Whether a confirmed reset also clears every comment. */
	public void setResetAllComments(boolean resetAllComments) {
		this.resetAllComments = resetAllComments;
	}

	/**
	 * Closes the confirmation dialog; when the reset was confirmed, every testcase gets resultCode
	 * (and an empty comment when asked).
	 */
	public void disposeConfirmationDialog(short resultCode) {
		if (confirmationDialog != null) {
			confirmationDialog.dispose();
			confirmationDialog = null;
		}
		if (confirmation) {
			if (table != null && table.isEditing()) {
				table.getCellEditor().cancelCellEditing();
			}
			for (int r = 0; r < rowExecutions.length; r++) {
				rowExecutions[r].setResult(rowIndexes[r], resultCode);
				if (resetAllComments) {
					rowExecutions[r].setComment(rowIndexes[r], "");
				}
			}
			if (model != null) {
				model.fireTableDataChanged();
			}
		}
	}

	/** Opens the confirmation of a reset of every testcase to resultCode (modal). */
	public void resetAll(short resultCode) {
		confirmation = false;
		resetAllComments = false;
		ResetConfirmPanel panel = new ResetConfirmPanel(this, resultCode);
		confirmationDialog = new JDialog(frame, frame.getTitle(), true);
		confirmationDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		confirmationDialog.getContentPane().add(panel.getPanel());
		confirmationDialog.pack();
		confirmationDialog.setLocationRelativeTo(frame);
		confirmationDialog.setVisible(true);
	}

	public JTable getTable() {
		return table;
	}

	private void showWindow() {
		int rows = 0;
		for (int e = 0; e < executions.size(); e++) {
			rows += ((CTestExecution) executions.get(e)).getNbTestcases();
		}
		rowExecutions = new CTestExecution[rows];
		rowIndexes = new int[rows];
		int r = 0;
		for (int e = 0; e < executions.size(); e++) {
			CTestExecution execution = (CTestExecution) executions.get(e);
			for (int i = 0; i < execution.getNbTestcases(); i++, r++) {
				rowExecutions[r] = execution;
				rowIndexes[r] = i;
			}
		}

		model = new ResultTableModel();
		table = new JTable(model);
		JComboBox resultBox = new JComboBox(RESULT_CODES);
		resultBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, CUtils.resultToUserString(((Short) value).shortValue()), index, selected, focus);
			}
		});
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(resultBox));
		table.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				super.setValue(CUtils.resultToUserString(((Short) value).shortValue()));
			}
		});

		final JComboBox resetBox = new JComboBox(RESULT_CODES);
		resetBox.setRenderer(resultBox.getRenderer());
		JButton resetButton = new JButton("Reset all to");
		resetButton.addActionListener(e -> resetAll(((Short) resetBox.getSelectedItem()).shortValue()));
		JPanel resetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		resetPanel.add(resetButton);
		resetPanel.add(resetBox);

		JPanel south = new JPanel(new BorderLayout());
		south.add(resetPanel, BorderLayout.WEST);
		south.add(new ControlBar(2L, this).getButtonPanel(), BorderLayout.EAST);

		frame = new JFrame("Manual test execution");
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setReadyToBeFinalized(true);
			}
		});
		frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		frame.getContentPane().add(south, BorderLayout.SOUTH);
		frame.setSize(800, 500);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private static void onEventThread(Runnable job) {
		if (SwingUtilities.isEventDispatchThread()) {
			job.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(job);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/** Columns: test, testcase, result (editable code), comment (editable). */
	private class ResultTableModel extends AbstractTableModel {

		private final String[] columns = {"Test", "Testcase", "Result", "Comment"};

		public int getRowCount() {
			return rowExecutions.length;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public Class getColumnClass(int column) {
			return column == 2 ? Short.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column >= 2;
		}

		public Object getValueAt(int row, int column) {
			CTestExecution execution = rowExecutions[row];
			int index = rowIndexes[row];
			switch (column) {
				case 0: return execution.getTreePath().length() == 0 ? execution.getTestName() : execution.getTreePath() + "/" + execution.getTestName();
				case 1: return execution.getTestcaseName(index);
				case 2: return Short.valueOf(execution.getResult(index));
				default: return execution.getComment(index);
			}
		}

		public void setValueAt(Object value, int row, int column) {
			if (column == 2) {
				rowExecutions[row].setResult(rowIndexes[row], ((Short) value).shortValue());
			} else if (column == 3) {
				rowExecutions[row].setComment(rowIndexes[row], (String) value);
			}
			fireTableCellUpdated(row, column);
		}
	}
}
