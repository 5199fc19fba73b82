/*
 * Holds a fixed-size grid of cells for a Swing table, stored column by column with one Vector per
 * column, each starting filled with empty strings. setValueAt ignores non-String values and
 * notifies listeners of each stored change.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** Represents a table model backed by a vector.
 */
class StringTableModel extends AbstractTableModel
{
    int nrRows = 3;
    int nrColumns = 3;
    
    /**
     * Indexed by column first and row second, so a cell is
     * columns.elementAt(column).elementAt(row).
     */
    Vector columns = new Vector(); // of vectors
    
    public StringTableModel(int nrRows, int nrColumns)  {

	this.nrRows = nrRows;
	this.nrColumns = nrColumns;

	Vector col; 

	for(int c = 0; c < nrColumns; c++) {
	    col = new Vector();
	    columns.addElement(col);
	    
	    for(int r = 0; r < nrRows; r++) 
		col.addElement( "" );
	}
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)  {
	// Non-String values are dropped silently and fire no event.
	if (aValue instanceof String) {
	    ((Vector) columns.elementAt( columnIndex)).setElementAt(aValue, rowIndex);			    
	    fireTableCellUpdated(rowIndex, columnIndex);
	}
	
    }
    
    public int getRowCount() {
	return nrRows;
    }
    
    public  int getColumnCount()  {
	return  nrColumns;
    }
    
    public  Object getValueAt(int rowIndex, int columnIndex)  {
	return ((Vector) columns.elementAt( columnIndex )).elementAt( rowIndex );
    }
    
 
}
