import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
*  TransPropTabAddRow adds rows to the soil transport property JTable.
*/
public class TransPropTabAddRow
{
	JTable table;
	int nCol, nRow;
	Object[][] tableData;
	String[] colNames;

/**
*  Constructs a TransPropTabAddRow object, no argument.
*/
	public TransPropTabAddRow()
	{	}

/**
*  Constructs a TransPropTabAddRow object for the given table, with room for one more row.
*  @param table	JTable object.
*  @param colNames	column names of transport property JTable.
*/
	public TransPropTabAddRow(JTable table, String[] colNames)
	{
		this.table = table;
		nCol      = table.getColumnCount();
		// One more than the current rows; the extra last row is the new one.
		nRow      = table.getRowCount() + 1;
		this.colNames = colNames;
	}

/**
*  Creates new tableData object, copying the existing rows and filling the new last row.
*  @return 		false if the user cancels the position input, true otherwise.
*/
	public boolean createNewTable()
	{	String inputString = new String("");
		boolean ok = false;
		double xp=0.;

		tableData = new Object[nRow][nCol];
		if(RichardsEqn.waterPartCoeIndex ==1 )
		{
			// Only a cancel on the error dialog ends with false; a cancel on the first prompt is
			// parsed as " " and fails. Text typed into the error dialog is parsed on the next
			// pass; the first prompt comes back only when that text is empty.
			while (!ok)
			{
				if (inputString.length() == 0)
				{	inputString =  (String) JOptionPane.showInputDialog(new JPanel(), "Please enter a new position", "Ask", JOptionPane.INFORMATION_MESSAGE, null, null,"");	}
				try {
					if (inputString == null || inputString.length() == 0)
					{	inputString = new String(" ");
					}
					xp = Double.parseDouble(inputString);
					// The position must lie between 0 and RichardsEqn.length, both included.
					if (xp < 0 || xp > RichardsEqn.length)
	  				{	throw new IllegalValueException("Position must be between 0 to " + RichardsEqn.length + "." );}
	 				 ok = true;
				}
				catch (Exception ex4)
				{	if (ex4 instanceof IllegalValueException)
					{
						inputString = (String) JOptionPane.showInputDialog(new JPanel(), ex4.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null, null,inputString);
					}
					else
					{
						inputString = (String) JOptionPane.showInputDialog(new JPanel(), "Please enter correct number value.", "Error", JOptionPane.ERROR_MESSAGE, null, null,inputString);
					}
					if (inputString == null)
					{	return false; }
					ok = false;
				}
			}
			// Existing rows are copied cell by cell with getValueAt; only the last row is built
			// fresh.
			for (int k = 0; k < nCol; ++k)
			{
				for (int i = 0; i < nRow; ++i)
				{	if (i == nRow -1)
					{
						// Columns 1 to 4 of the new row are prefilled from RichardsEqn only when
						// they are not editable, so columnEditable is consulted only for indexes 1
						// to 4.
						if (k == 1 && !columnEditable(k))
						{	tableData[i][k] = Tools.formatDouble(RichardsEqn.Koc * RichardsEqn.editingSoil.getOrganicCarbon(xp), 5, 5);	}
						else if (k == 2 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.alph);	}
						else if (k == 3 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.beta);	}
						else if (k == 4 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.gamma);	}
						else if (k == 0)
						{	tableData[i][0] = String.valueOf(xp);	}
						else
						{	tableData[i][k] = "";	}
					}
					else
					{ tableData[i][k] = table.getValueAt(i,k);	}
			    }
			}
		}
		else
		{
			// Without a position prompt, column 0 of the new row is left empty.
			for (int k = 0; k < nCol; ++k)
			{	for (int i = 0; i < nRow; ++i)
				{	if (i == nRow -1)
					{	if (k == 1 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.kd);	}
						else if (k == 2 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.alph);	}
						else if (k == 3 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.beta);	}
						else if (k == 4 && !columnEditable(k))
						{	tableData[i][k] = String.valueOf(RichardsEqn.gamma);	}
						else
						{	tableData[i][k] = "";	}
					}
					else
	    		{	tableData[i][k] = table.getValueAt(i,k);	}
				}
			}
		}
	return true;
	}

/**
*  Adds a row to the JTable object.
*/
	public JTable addRow()
	{	TransPropTableTestModel tableModel;

		// tableData is filled by createNewTable, which must run first. The table gets a whole new
		// model rather than an inserted row.
		tableModel = new TransPropTableTestModel(tableData, colNames, table);
	 	table.setModel(tableModel);

	return table;
	}
  
/**
*  Gets true if column is editable.
*  @param j	index of the column.
*  @return 		true if column is editable, false if not.
*/
	private boolean columnEditable(int j)
	{
		if(TransPropTableTestModel.editableInx[j])
			  return true;
		else return false;
	}

}
