import javax.swing.JTable;

/**
 * this is the class that handles the addition of rows for parameters in chemflo.java
 **/
public class AddRow
{
	JTable table;
	int nCol, nRow;
	Object[][] tableData;
	String[] colNames;

	public AddRow()
	{
	}

	/**
	 * Builds a copy of the table's data with one extra row of empty strings at the end. An empty
	 * table yields a single blank row. Only this constructor prepares the state that addRow needs.
	 */
	public AddRow(JTable input, String[] names)
	{
		table = input;
		nCol = table.getColumnCount();
		nRow = table.getRowCount() + 1;
		colNames = names;
		tableData = new Object[nRow][nCol];

		// copy over values
		for (int cell=0; cell<nCol;cell++) {
			for (int row=0; row<nRow;row++) {
				if (row==nRow-1) {
					tableData[row][cell] = "";
				} else {
					tableData[row][cell] = table.getValueAt(row, cell);
				}
			}
		}
	}

	/**
	 * Replaces the model of the same table that was passed in and returns that table, not a new
	 * one.
	 */
	public JTable addRow()
	{
		TableTestModel tableModel = new TableTestModel(tableData, colNames, table);
		table.setModel(tableModel);

		return table;
	}
}
