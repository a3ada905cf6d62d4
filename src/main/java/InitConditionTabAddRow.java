/*
 * Builds the data for an initial-condition table one row longer than a given JTable, then installs
 * that data on the same table through an InitConditionTableTestModel. The constructor copies every
 * existing cell and fills the new last row according to the static RichardsEqn.selectedInitialCond
 * mode: a fixed pressure head, a fixed water content, or neither. In the new row, columns the user
 * cannot edit in the current mode get a computed default, and editable ones start empty. addRow
 * uses the tableData and colNames that the constructor prepared, so it must follow the
 * constructor.
 */
import javax.swing.JTable;

public class InitConditionTabAddRow {

	JTable table;
	int nCol, nRow;
	Object[][] tableData;
	String[] colNames;

	public InitConditionTabAddRow() {
	}

	public InitConditionTabAddRow(JTable table, String[] colNames) {

		this.table = table;

		nCol = table.getColumnCount();
		// One extra row is added for the new entry: rows 0 to nRow-2 are copied from the table,
		// and row nRow-1 is the new one.
		nRow = table.getRowCount() + 1;
		this.colNames = colNames;

		tableData = new Object[nRow][nCol];

		int waterColumns = 3;

		if (RichardsEqn.selectedInitialCond == 0) {

			// In mode 0, the new row's head is RichardsEqn.matricPotInitial. Its water content
			// comes from the first horizon's curve at that head, with 5e-06 added before
			// formatting, the same form the table model uses.
			if (nCol == waterColumns) {// pressure head, water content, no chemical

				/*
				 * Copy existing rows; the new row gets defaults in
				 * non-editable columns and empty cells elsewhere
				 */

				for (int col = 0; col < nCol; col++) {
					for (int row = 0; row < nRow; row++) {

						if (row == nRow - 1) {

							if (col == 1 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.matricPotInitial);
							else if (col == 2 && columnEditable(col)==false) {
								tableData[row][col] = String.valueOf(Tools.formatDouble(RichardsEqn.soil.horizon[0].wc
										.getWC(RichardsEqn.matricPotInitial)
										+ 5e-06, 5, 5));
							}
							else
								tableData[row][col] = "";

						} else {

							tableData[row][col] = table.getValueAt(row, col);

						}
					}
				}
			}

			// The four-column layout adds a concentration column, which defaults to
			// matricChemPotInitial when columnEditable(3) is false.
			if (nCol == waterColumns + 1) {// pressure head, water content, chemical
										// conc

				/*
				 * Copy existing rows; the new row gets defaults in
				 * non-editable columns and empty cells elsewhere
				 */
				for (int col = 0; col < nCol; col++) {
					for (int row = 0; row < nRow; row++) {

						if (row == nRow - 1) {
							if (col == 1 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.matricPotInitial);
							else if (col == 2 && columnEditable(col)==false) {
								tableData[row][col] = String.valueOf(Tools.formatDouble(RichardsEqn.soil.horizon[0].wc
										.getWC(RichardsEqn.matricPotInitial)
										+ 5e-06, 5, 5));
							}
							else if (col == 3 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.matricChemPotInitial);
							else
								tableData[row][col] = "";

						} else {

							tableData[row][col] = table.getValueAt(row, col);
						}
					}
				}
			}
		} else if (RichardsEqn.selectedInitialCond == 1) {

			double newMatricPot;
			// In mode 1, the head comes from inverting the first horizon's water-content curve at
			// wcInitial. It is then moved 0.5 further from zero, so -100 becomes -100.5 and 0
			// becomes 0.5.
			double tempMatricPot = RichardsEqn.soil.horizon[0].wc.getMatricPotential(RichardsEqn.wcInitial);
			if (tempMatricPot < 0)
				newMatricPot = tempMatricPot - 0.5;
			else
				newMatricPot = tempMatricPot + 0.5;

			if (nCol == waterColumns) {// pressure head, water content, no chemical

				/*
				 * Copy existing rows; the new row gets defaults in
				 * non-editable columns and empty cells elsewhere
				 */
				for (int col = 0; col < nCol; col++) {
					for (int row = 0; row < nRow; row++) {

						if (row == nRow - 1) {
							if (col == 1 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(Tools.formatDouble(newMatricPot, 1,
										5));
							else if (col == 2 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.wcInitial);
							else
								tableData[row][col] = "";

						} else {

							tableData[row][col] = table.getValueAt(row, col);
						}
					}
				}
			}

			if (nCol == waterColumns + 1) {// pressure head, water content, chemical
										// conc

				/*
				 * Copy existing rows; the new row gets defaults in
				 * non-editable columns and empty cells elsewhere
				 */
				for (int col = 0; col < nCol; col++) {
					for (int row = 0; row < nRow; row++) {

						if (row == nRow - 1) {
							if (col == 1 && columnEditable(col)==false) {
								tableData[row][col] = String.valueOf(Tools.formatDouble(
										newMatricPot, 1, 5));
							}
							else if (col == 2 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.wcInitial);
							else if (col == 3 && columnEditable(col)==false)
								tableData[row][col] = String.valueOf(RichardsEqn.matricChemPotInitial);
							else
								tableData[row][col] = "";

						} else {

							tableData[row][col] = table.getValueAt(row, col);

						}
					}
				}
			}
		} else {
			// Any other mode leaves columns 1 and 2 editable, so only a non-editable concentration
			// column gets a default. In a three-column table, column 3 is never visited because
			// nCol bounds the loop.
			for (int col = 0; col < nCol; col++) {
				for (int row = 0; row < nRow; row++) {

					if (row == nRow - 1) {
						if (col == 3 && columnEditable(col)==false)
							tableData[row][col] = String.valueOf(RichardsEqn.matricChemPotInitial);
						else
							tableData[row][col] = "";

					} else {

						tableData[row][col] = table.getValueAt(row, col);

					}
				}
			}
		}
	}

	public JTable addRow() {

		InitConditionTableTestModel tModel = new InitConditionTableTestModel(
				tableData, colNames, table);
		// This replaces the table's model rather than extending the old one. The new model parses
		// column 0 of every row as a String position.
		table.setModel(tModel);

		return table;
	}
	
	/**
	 * This mirrors InitConditionTableTestModel.isCellEditable. Position is always editable,
	 * columns 1 and 2 only in mode 2, and column 3 only when selectedInitialCond2 exceeds 2. Any
	 * other column index gives false.
	 */
	private boolean columnEditable(int col) {
		boolean editable = false;
		
		switch (col) {
		case 0: //position
			editable = true;
			break;
		case 1: //Pot or WC values
			if(RichardsEqn.selectedInitialCond==2)
				editable = true;
			else
				editable = false;
			break;
		case 2: //Pot or WC values
			if(RichardsEqn.selectedInitialCond==2)
				editable = true;
			else
				editable = false;
			break;
		case 3:
			if (RichardsEqn.selectedInitialCond2 > 2)
				editable = true;
			else
				editable = false;
			break;
		}
		return editable;
	}
}
