import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * This class implements the Profiling GUI, a window showing a table of strings.
 */

public class ProfilingGUI extends JFrame {
	public StringTableModel tableModel;

	public void setStringAt(String s, int row, int column) {
		tableModel.setValueAt(s, row, column);
	}

	public ProfilingGUI(String s) {
		super(s);

		setSize(500, 300);

		// The table is fixed at three rows by three columns, so setStringAt expects row and column
		// from 0 to 2.
		tableModel = new StringTableModel(3, 3);

		JTable jt = new JTable(tableModel);

		jt.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		getContentPane().add(jt);
		setVisible(true);
	}
}
