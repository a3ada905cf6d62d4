/*
 * Table model for the transport-property grid. It holds rows of string cells in an array shared
 * with its creator, and marks as editable only the columns flagged in the static editableInx,
 * which by default is the position column alone. setValueAt parses and range-checks input and
 * stores it formatted through Tools.formatDouble. It then refills each non-editable property
 * column of that row from values held on RichardsEqn. A rejected value reopens an input dialog
 * until a valid value is entered or the dialog is cancelled, and each accepted position edit
 * recomputes the list of entered positions with their minimum and maximum.
 */
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class TransPropTableTestModel extends AbstractTableModel implements Serializable
{
    /**
     * Smallest and largest entered position, set by setupMinAndMaxPos.
     */
    public double minPos = 0;
    public double maxPos = 0;
    /**
     * Parsed non-blank positions in row order; the array is as long as the row count, and only the
     * first numIdx entries are filled.
     */
    public double[] selectVal;
    public int numIdx;

    /**
     * Used to reach the active editor when the user cancels a correction dialog.
     */
    private JTable table;

    /**
     * One flag per column, shared by every model instance and read by the panel.
     */
    static boolean[] editableInx = { true, false, false, false, false };
    Object[][] data;
    String[] columnNames;

    TransPropTableTestModel(Object[][] data, String[] columnNames, JTable table)
    {
        this.data = data;
        this.columnNames = columnNames;
        this.table = table;
    }

    public int getRowCount()
    {
        return data.length;
    }

    public int getColumnCount()
    {
        // Width is taken from row 0, so the data needs at least one row.
        return data[0].length;
    }

    public Object getValueAt(int row, int col)
    {
        return data[row][col];
    }

    /**
     * Ignores writes to non-editable columns. For an editable one, it loops over parse, range
     * check, store and refill. Any exception sends the user to a prompt whose reply becomes the
     * next input.
     */
    public void setValueAt(Object value, int row, int col)
    {
        boolean valid = false;
        // The incoming value must be a String; surrounding blanks are dropped before parsing.
        String input = new String(((String) value).trim());

        if (isCellEditable(row, col))
        {
            while (valid == false)
            {
                try
                {
                    double val = 0;

                    // Empty text becomes a single space, which parseDouble rejects, so a blank
                    // entry gets the generic number prompt.
                    if (input == null || input.length() == 0) input = new String(" ");
                    val = Double.parseDouble(input);

                    switch (col)
                    {
                    case 0: // position
                        // Accepted positions lie from 0 to RichardsEqn.length inclusive.
                        if (val < 0 || val > RichardsEqn.length)
                            throw new IllegalValueException("Position must be between 0 to " + RichardsEqn.length + ".");
                        else
                        {
                            data[row][col] = String.valueOf(Tools.formatDouble(val, 1, 8));
                            fireTableCellUpdated(row, col);

                            // After a position change, each locked property column is refilled.
                            // Column 1 is Koc times the soil's organic carbon at this position
                            // when waterPartCoeIndex is 1, otherwise the fixed kd. With Koc 2 and
                            // organic carbon 0.01, the cell holds 0.02 formatted.
                            if (!isCellEditable(row, 1))
                            {
                                if (RichardsEqn.waterPartCoeIndex == 1)
                                {
                                    // Parses the stored, formatted position rather than val, so
                                    // the lookup uses the value shown in the cell.
                                    double position = Double.parseDouble((String) data[row][0]);
                                    data[row][1] = Tools.formatDouble(RichardsEqn.Koc
                                            * RichardsEqn.editingSoil.getOrganicCarbon(position), 5, 5);
                                }
                                else
                                    data[row][1] = String.valueOf(Tools.formatDouble(RichardsEqn.kd, 4, 12));

                                fireTableCellUpdated(row, 1);
                            }
                            if (!isCellEditable(row, 2))
                            {
                                data[row][2] = String.valueOf(Tools.formatDouble(RichardsEqn.alph, 4, 12));
                                fireTableCellUpdated(row, 2);
                            }
                            if (!isCellEditable(row, 3))
                            {
                                data[row][3] = String.valueOf(Tools.formatDouble(RichardsEqn.beta, 4, 12));
                                fireTableCellUpdated(row, 3);
                            }
                            if (!isCellEditable(row, 4))
                            {
                                data[row][4] = String.valueOf(Tools.formatDouble(RichardsEqn.gamma, 4, 12));
                                fireTableCellUpdated(row, 4);
                            }
                        }
                        break;

                    case 1: // partition coeff
                        // Partition coefficients are accepted from 0 to 1000 inclusive.
                        if (val < 0 || val > 1000)
                            throw new IllegalValueException("Partition Coefficient must be between 0 to 1000.");
                        else
                        {
                            data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
                            fireTableCellUpdated(row, col);

                            if (!isCellEditable(row, 2))
                            {
                                data[row][2] = String.valueOf(Tools.formatDouble(RichardsEqn.alph, 4, 12));
                                fireTableCellUpdated(row, 2);
                            }
                            if (!isCellEditable(row, 3))
                            {
                                data[row][3] = String.valueOf(Tools.formatDouble(RichardsEqn.beta, 4, 12));
                                fireTableCellUpdated(row, 3);
                            }
                            if (!isCellEditable(row, 4))
                            {
                                data[row][4] = String.valueOf(Tools.formatDouble(RichardsEqn.gamma, 4, 12));
                                fireTableCellUpdated(row, 4);
                            }
                        }
                        break;

                    case 2: // alpha
                        if (val < 0 || val > 1000)
                            throw new IllegalValueException(
                                    "First-order deg. const. liquid must be between 0 to 1000.");
                        else
                        {
                            data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
                            fireTableCellUpdated(row, col);

                            // In Koc mode column 1 depends on position, so here it is refreshed
                            // only in fixed-kd mode.
                            if (!isCellEditable(row, 1) && RichardsEqn.waterPartCoeIndex != 1)
                            {
                                data[row][1] = String.valueOf(Tools.formatDouble(RichardsEqn.kd, 4, 12));
                                fireTableCellUpdated(row, 1);
                            }
                            if (!isCellEditable(row, 3))
                            {
                                data[row][3] = String.valueOf(Tools.formatDouble(RichardsEqn.beta, 4, 12));
                                fireTableCellUpdated(row, 3);
                            }
                            if (!isCellEditable(row, 4))
                            {
                                data[row][4] = String.valueOf(Tools.formatDouble(RichardsEqn.gamma, 4, 12));
                                fireTableCellUpdated(row, 4);
                            }
                        }
                        break;

                    case 3: // beta
                        if (val < 0 || val > 1000)
                            throw new IllegalValueException(
                                    "First-order deg. const. soil must be between 0 to 1000.");
                        else
                        {
                            data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
                            fireTableCellUpdated(row, col);

                            if (!isCellEditable(row, 1) && RichardsEqn.waterPartCoeIndex != 1)
                            {
                                data[row][1] = String.valueOf(Tools.formatDouble(RichardsEqn.kd, 4, 12));
                                fireTableCellUpdated(row, 1);
                            }
                            if (!isCellEditable(row, 2))
                            {
                                data[row][2] = String.valueOf(Tools.formatDouble(RichardsEqn.alph, 4, 12));
                                fireTableCellUpdated(row, 2);
                            }
                            if (!isCellEditable(row, 4))
                            {
                                data[row][4] = String.valueOf(Tools.formatDouble(RichardsEqn.gamma, 4, 12));
                                fireTableCellUpdated(row, 4);
                            }
                        }
                        break;

                    case 4: // gamma
                        // Unlike the other rates, this column accepts negative values, from -100
                        // to 100.
                        if (val < -100 || val > 100)
                            throw new IllegalValueException(
                                    "Zero-order production constant must be between -100 and 100.");
                        else
                        {
                            data[row][col] = String.valueOf(Tools.formatDouble(val, 4, 12));
                            fireTableCellUpdated(row, col);

                            if (!isCellEditable(row, 1) && RichardsEqn.waterPartCoeIndex != 1)
                            {
                                data[row][1] = String.valueOf(Tools.formatDouble(RichardsEqn.kd, 4, 12));
                                fireTableCellUpdated(row, 1);
                            }
                            if (!isCellEditable(row, 2))
                            {
                                data[row][2] = String.valueOf(Tools.formatDouble(RichardsEqn.alph, 4, 12));
                                fireTableCellUpdated(row, 2);
                            }
                            if (!isCellEditable(row, 3))
                            {
                                data[row][3] = String.valueOf(Tools.formatDouble(RichardsEqn.beta, 4, 12));
                                fireTableCellUpdated(row, 3);
                            }
                        }
                        break;
                    default:
                        break;
                    }// end switch

                    // Only position edits change the collected positions and their bounds.
                    if (col == 0) setupMinAndMaxPos();

                    valid = true;
                }
                catch (Exception e)
                {
                    // Range errors show their own message; parse and other failures show a generic
                    // one. Either dialog is prefilled with the rejected text.
                    if (e instanceof IllegalValueException) input = (String) JOptionPane.showInputDialog(new JPanel(),
                            e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, null, null, input);
                    else input = (String) JOptionPane.showInputDialog(new JPanel(),
                            "Please enter correct number value.", "Error", JOptionPane.ERROR_MESSAGE, null, null,
                            input);

                    // A null reply means the dialog was cancelled: editing is cancelled and the
                    // cell keeps its earlier value.
                    if (input == null)
                    {
                        ((JTextField) table.getEditorComponent()).requestFocus();
                        table.getCellEditor().cancelCellEditing();

                        return;
                    }

                    valid = false;
                }// end catch
            }// end while
        }// end if
    } // end setValueAt

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    /**
     * Uses the class of the value stored in row 0 of the column.
     */
    public Class getColumnClass(int col)
    {
        return data[0][col].getClass();
    }

    /**
     * Editability depends only on the column.
     */
    public boolean isCellEditable(int row, int col)
    {
        if (editableInx[col])
        return true;
        else return false;
    }

    /**
     * Rebuilds selectVal from the non-blank position cells and passes it with numIdx to Tools for
     * the bounds. For cells "5.0", "", "2.0", selectVal is {5.0, 2.0, 0.0} and numIdx is 2.
     */
    void setupMinAndMaxPos()
    {
        int row = data.length;
        selectVal = new double[row];
        numIdx = 0;

        for (int i = 0; i < row; i++)
        {
            if (!((String) data[i][0]).equals(""))
            {
                double val = Double.parseDouble((String) data[i][0]);
                selectVal[numIdx++] = val;
            }
        }

        minPos = Tools.getMinimum(selectVal, numIdx);
        maxPos = Tools.getMaximum(selectVal, numIdx);
    }
}
