/*
 * Table model for initial-condition rows of position, pressure head, water content and an optional
 * concentration, backed by an Object grid whose column-0 strings are mirrored as numbers in
 * position. Edits arrive through setValueAt, which parses the text, checks its range, writes
 * derived cells according to RichardsEqn.selectedInitialCond, and fires an update for each changed
 * cell. Conversions between head and water content use the horizon of RichardsEqn.editingSoil that
 * contains the row's position, so a row needs a position before its head, water content or
 * concentration can be set. Invalid input reopens a dialog until an acceptable value is entered or
 * the user cancels.
 */
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class InitConditionTableTestModel extends AbstractTableModel implements Serializable {

    private JTable table;
    Object[][] data;
    String[] columnNames;
    int length;
    boolean editable = false;
    /**
     * This is the numeric copy of column 0 for each row. The value -1 marks a row with no position
     * yet, which the other column handlers detect with position[row] < 0.
     */
    double[] position;
    /**
     * Holds the smallest and largest filled positions, refreshed by setupMinAndMaxPos. Both stay
     * at 0.0 until a position is edited, because the constructor does not compute them.
     */
    public double minPos = 0.0;
    public double maxPos = 0.0;
    public double selectVal[];
    public int numIdx; 

    InitConditionTableTestModel(Object[][] data, String[] columnNames, JTable table) {
    	this.data = data;
    	length = data.length;
    	this.columnNames = columnNames;
    	this.table = table;

    	position = new double[data.length];
    	for (int i = 0; i < data.length; i++) {
    		// An empty string becomes -1. Any other text must parse as a double, or the
    		// constructor throws NumberFormatException.
    		if (!((String) data[i][0]).equals("")) {
    			position[i] = Double.parseDouble((String) data[i][0]);
    		} else {
    			position[i] = -1;
    		}
    	}
    }

    public int getRowCount() {
	return length;
    }

    public int getColumnCount() {
	// The column count is read from row 0, so data needs at least one row.
	return data[0].length;
    }

    public Object getValueAt(int row, int col) {
	return data[row][col];
    }

    public void setValueAt(Object value, int row, int col) {
    	boolean done = false;
    	String valued = new String(((String) value).trim());
    	
    	// Repeats until one pass finishes without an exception. Each failed pass replaces valued
    	// with the text typed into the error dialog and tries again, and cancelling that dialog
    	// returns from the method.
    	while (!done) {
    		try {
    			// Empty input becomes a single space, so parseDouble throws NumberFormatException
    			// and the generic number prompt appears.
    			if (valued == null || valued.length() == 0)
    				valued = new String(" ");
    			double val = Double.parseDouble(valued);
    			int horizonIndex;
    			
    			switch (RichardsEqn.selectedInitialCond) {
    				case 0: //Soil Moisture Pressure Head Dependent
    					if (col == 0) { // position value chosen
    						// Position must lie within 0 to RichardsEqn.length inclusive. With a
    						// length of 100, 100 is accepted and 100.5 reopens the prompt with the
    						// range message.
    						if (val < 0 || val > RichardsEqn.length) {
    							throw (new IllegalValueException("Position must be between 0 to "
    									+ RichardsEqn.length + "."));
    						}
    						data[row][col] = String.valueOf(Tools.formatDouble(val, 1, 8));
    						position[row] = Double.valueOf((String) data[row][col]);
    						// Mode 0 fixes the head at matricPotInitial, so a position edit
    						// rewrites the head. It then recomputes water content from the horizon
    						// found at the new position.
    						data[row][col + 1] = String.valueOf(Tools.formatDouble(RichardsEqn.matricPotInitial, 1, 8));
    	
    						data[row][col + 2] = String.valueOf(Tools.formatDouble(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.getHorizonIndex( position[row])].wc.getWC(RichardsEqn.matricPotInitial) + 5e-06, 5, 5));
    	
    						// With four columns and a read-only concentration column, the default
    						// concentration is written as well. isCellEditable also sets the
    						// shared editable field here.
    						if (data[0].length == 4 && !isCellEditable(row, 3)) {
    							data[row][col + 3] = String.valueOf(Tools.formatDouble(RichardsEqn.matricChemPotInitial, 4, 12));
    							fireTableCellUpdated(row, col);
    							fireTableCellUpdated(row, (col + 1));
    							fireTableCellUpdated(row, (col + 2));
    							fireTableCellUpdated(row, (col + 3));
    						} else {
    							fireTableCellUpdated(row, col);
    							fireTableCellUpdated(row, (col + 1));
    							fireTableCellUpdated(row, (col + 2));
    						}
    					}
    	
    					if (col == 3) {
    						if (RichardsEqn.selectedInitialCond2 > 2) {
    							if (position[row] < 0) {
    								data[row][col] = "";
    								fireTableCellUpdated(row, col);
    								JOptionPane.showMessageDialog(CHEMFLO.appWin,
    										"Please specify position first", "Error",
    										JOptionPane.ERROR_MESSAGE);
    								CHEMFLO.appWin.repaint();
    								// This break only leaves the switch, so the pass still ends
    								// with done set to true. The cell is cleared and no further
    								// prompt follows.
    								break;
    							}
    	
    							// Concentration is accepted from 0 to 1000 inclusive. When
    							// selectedInitialCond2 is 2 or less, a column-3 edit writes
    							// nothing.
    							if (val < 0 || val > 1000) {
    								throw (new IllegalValueException(
    										"Initial concentration must be between 0 and 1000 g/m3."));
    							} else {
    								data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
    								fireTableCellUpdated(row, col);
    								break;
    							}
    						}
    					}
    					break;
    				case 1: // Water content dependent
    					if (col == 0) { // position value chosen
    						if (val < 0 || val > RichardsEqn.length) {
    							throw (new IllegalValueException("Position must be between 0 to "
    									+ RichardsEqn.length + "."));
    						}
    						data[row][col] = String.valueOf(Tools.formatDouble(val, 1, 8));
    						position[row] = Double.valueOf((String) data[row][col]);
    	
    						// Mode 1 reverses mode 0: water content is fixed at wcInitial, and the
    						// head is derived by inverting that horizon's curve.
    						data[row][col + 2] = String.valueOf(Tools.formatDouble(RichardsEqn.wcInitial, 5,
    								5));
    	
    						double tempMatricPot = RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.getHorizonIndex( position[row])].wc.getMatricPotential(RichardsEqn.wcInitial);
    						data[row][col + 1] = String.valueOf(Tools.formatDouble(tempMatricPot, 1, 8));
    	
    						if (data[0].length == 4 && !isCellEditable(row, 3)) {
    							data[row][col + 3] = String.valueOf(Tools.formatDouble(RichardsEqn.matricChemPotInitial, 4, 12));
    							fireTableCellUpdated(row, col);
    							fireTableCellUpdated(row, (col + 1));
    							fireTableCellUpdated(row, (col + 2));
    							fireTableCellUpdated(row, (col + 3));
    						} else {
    							fireTableCellUpdated(row, col);
    							fireTableCellUpdated(row, (col + 1));
    							fireTableCellUpdated(row, (col + 2));
    						}
    					}
    	
    					if (col == 3) {
    						if (RichardsEqn.selectedInitialCond2 > 2) {
    							if (position[row] < 0) {
    								data[row][col] = "";
    								fireTableCellUpdated(row, col);
    								JOptionPane.showMessageDialog(CHEMFLO.appWin,
    										"Please specify position first", "Error",
    										JOptionPane.ERROR_MESSAGE);
    								CHEMFLO.appWin.repaint();
    								break;
    							}
    	
    							if (val < 0 || val > 1000) {
    								throw (new IllegalValueException(
    										"Initial concentration must be between 0 and 1000 g/m3."));
    							} else {
    								data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
    								fireTableCellUpdated(row, col);
    								break;
    							}
    						}
    					}
    					break;
    				case 2: // Pressure head or water content entered per row
    					if (col == 0) { // position value chosen
    						if (val < 0 || val > RichardsEqn.length) {
    							throw (new IllegalValueException(
    									"Position must be between 0 to " + RichardsEqn.length + "."));
    						}
    	
    						data[row][col] = String.valueOf(Tools.formatDouble(val, 1, 8));
    						position[row] = Double.valueOf((String) data[row][col]);
    						// When selectedInitialCond2 is 1, a position edit also resets the
    						// concentration to its default.
    						if (RichardsEqn.selectedInitialCond2 == 1) {
    							data[row][col + 3] = String.valueOf(Tools.formatDouble(RichardsEqn.matricChemPotInitial, 4, 12));
    							fireTableCellUpdated(row, (col + 3));
    						}
    	
    						fireTableCellUpdated(row, col);
    					}
    	
    					if (col == 1) {// Pressure Head chosen
    						// Without a position there is no horizon to convert through, so the
    						// entry is cleared and the user is told to set a position first.
    						if (position[row] < 0) {
    							data[row][col] = "";
    							fireTableCellUpdated(row, col);
    							JOptionPane.showMessageDialog(CHEMFLO.appWin,
    									"Please specify position first", "Error",
    									JOptionPane.ERROR_MESSAGE);
    							CHEMFLO.appWin.repaint();
    	
    						} else {
    							// Heads are accepted from -15000 to 5000 inclusive. The message
    							// renders these bounds through RichardsEqn.formatLength with the
    							// selected length unit.
    							if (val < -15000 || val > 5000) {
    								throw (new IllegalValueException("Initial potential must be between "
    										+ RichardsEqn.formatLength(-15000.0) + " "
    										+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
    										+ " and "
    										+ RichardsEqn.formatLength(5000.0)
    										+ " "
    										+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
    										+ "."));
    							}
    	
    							data[row][col] = String.valueOf(Tools.formatDouble(val, 1, 8));
    							// Entering a head recomputes the water content beside it, with the
    							// same 5e-06 offset that the default rows use.
    							data[row][col + 1] = String.valueOf(Tools.formatDouble(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.getHorizonIndex( position[row])].wc.getWC(val)
    									+ 5e-06, 5, 5));
    	
    							if (data[0].length == 4 && !isCellEditable(row, 3)) {
    								data[row][col + 2] = String.valueOf(Tools.formatDouble(
    										RichardsEqn.matricChemPotInitial, 4, 12));
    	
    								fireTableCellUpdated(row, col);
    								fireTableCellUpdated(row, (col + 1));
    								fireTableCellUpdated(row, (col + 2));
    							} else {
    								fireTableCellUpdated(row, col);
    								fireTableCellUpdated(row, (col + 1));
    							}
    						}
    					}
    	
    					if (col == 2) { // WC chosen
    						if (position[row] < 0) {
    							data[row][col] = "";
    							fireTableCellUpdated(row, col);
    							JOptionPane.showMessageDialog(CHEMFLO.appWin,
    									"Please specify position first", "Error",
    									JOptionPane.ERROR_MESSAGE);
    							CHEMFLO.appWin.repaint();
    	
    						} else {
    							horizonIndex = RichardsEqn.editingSoil.getHorizonIndex( position[row]);
    							double min = RichardsEqn.editingSoil.horizon[horizonIndex].wc.getResidualWC();
    							double max = RichardsEqn.editingSoil.horizon[horizonIndex].wc.getSatWC();
    							// Water content must lie between the horizon's residual and
    							// saturated values. The message numbers layers from 1, so
    							// horizonIndex 0 is reported as layer 1.
    							if (val < min || val > max) {
    								throw (new IllegalValueException("Water content is out of range for soil layer " + (horizonIndex + 1) + ".\nIt must be between " + min + " and " + max + "."));
    							}
    	
    							data[row][col] = String.valueOf(Tools.formatDouble(val, 5, 5));
    							// Entering a water content rewrites the head column to its left
    							// from the inverted curve.
    							double tempMatricPot = RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.getHorizonIndex( position[row])].wc.getMatricPotential(val);
    							data[row][col - 1] = String.valueOf(Tools.formatDouble(tempMatricPot, 1, 8));
    	
    							if (data[0].length == 4 && !isCellEditable(row, 3)) {
    								data[row][col + 1] = String.valueOf(Tools.formatDouble(
    										RichardsEqn.matricChemPotInitial, 4, 12));
    								fireTableCellUpdated(row, col);
    								fireTableCellUpdated(row, (col + 1));
    								fireTableCellUpdated(row, (col - 1));
    							} else {
    								fireTableCellUpdated(row, col);
    								fireTableCellUpdated(row, (col - 1));
    							}
    						}
    					}
    	
    					if (col == 3) {
    						if (RichardsEqn.selectedInitialCond2 > 2) {
    							if (position[row] < 0) {
    								data[row][col] = "";
    								fireTableCellUpdated(row, col);
    								JOptionPane.showMessageDialog(CHEMFLO.appWin,
    										"Please specify position first", "Error",
    										JOptionPane.ERROR_MESSAGE);
    								CHEMFLO.appWin.repaint();
    								break;
    							}
    	
    							if (val < 0 || val > 1000) {
    								throw (new IllegalValueException(
    										"Initial concentration must be between 0 and 1000 g/m3."));
    							} else {
    								data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
    								fireTableCellUpdated(row, col);
    								break;
    							}
    						}
    					}
    					break;
    	
    				default:
    					break;
    			}

    		// Only a position edit changes the set of positions, so minPos and maxPos are
    		// recomputed only then.
    		if (col==0) {
    			setupMinAndMaxPos();
    		}

    			done = true;
    		} catch (Exception e) {
    			// A range error shows its own message, and any other exception, such as a parse
    			// failure, gets the generic prompt. Both dialogs start from the rejected text.
    			if (e instanceof IllegalValueException)
    				valued = (String) JOptionPane.showInputDialog(CHEMFLO.appWin, e.getMessage(),
    						"Error", JOptionPane.ERROR_MESSAGE, null, null, valued);
    			else
    				valued = (String) JOptionPane.showInputDialog(CHEMFLO.appWin,
    						"Please enter correct number value.", "Error",
    						JOptionPane.ERROR_MESSAGE, null, null, valued);
                
    			CHEMFLO.appWin.repaint();
    			// A null reply means the dialog was cancelled: focus returns to the editor and
    			// editing is cancelled. Every error path throws before writing, so the cell keeps
    			// its earlier value.
    			if (valued == null) {
    				((JTextField) table.getEditorComponent()).requestFocus();
    				table.getCellEditor().cancelCellEditing();
    				return;
    			} else
    				done = false;
    		}
    	}
    }

    public String getColumnName(int column) {
	return columnNames[column];
    }

    public Class getColumnClass(int column) {
	// Each column reports the runtime class of its cell in row 0.
	return (data[0][column].getClass());
    }

    /**
     * Editability depends only on the column and the static modes, never on the row. The result is
     * stored in the editable field, so a column above 3 returns whatever the previous call left
     * there.
     */
    public boolean isCellEditable(int row, int col) {
	switch (col) {
	    case 0: 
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
	    case 3: // concentration
		if (RichardsEqn.selectedInitialCond2 > 2)
		    editable = true;
		else
		    editable = false;
		break;
	}
	return editable;
    }



    /**
     * Collects each non-empty column-0 value into selectVal, counts them in numIdx, and passes
     * that count to Tools. For example, positions "10", "", "30" give selectVal {10, 30, 0} with
     * numIdx 2.
     */
    public void setupMinAndMaxPos() {
        selectVal = new double[length];
        numIdx =0;
        for (int i=0; i<length; i++) {
        	if (!(((String)data[i][0]).equals(""))) {
                double val = Double.parseDouble((String)data[i][0]);
                selectVal[numIdx++] = val;
			}
        }
        minPos = Tools.getMinimum(selectVal, numIdx);
    	maxPos = Tools.getMaximum(selectVal, numIdx);
    }

}
