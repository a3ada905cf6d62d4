/*
 * Builds a Swing panel around an editable five-column table of transport properties keyed by
 * position. The table starts with 25 rows of empty strings. The panel keeps its own Data array and
 * gives it to a TransPropTableTestModel; whenever rows are added, cleared or restored, it builds a
 * fresh model over the new or blanked array and installs it on the same JTable. A double press on
 * the header offers to append a row through TransPropTabAddRow. Callers check input with
 * checkTableData, collect the rows that have a position with prepareTableBeforeSorting, and write
 * sorted rows back with restoreTableAfterSorting.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TransPropTablePanel extends JPanel
{
    /**
     * Current size of Data; row starts at 25, is reset from the table after a row is added, and
     * acts as the minimum row count when sorted rows are restored.
     */
    private int row;
    private int col;
    private Object[] rowData;
    /**
     * Cell storage handed to each new model, which keeps the same array rather than a copy, so
     * edits made through the model appear here.
     */
    private Object[][] Data;

    private JPanel topPane;

    /**
     * Rows whose position cell is non-empty, in table order, filled by prepareTableBeforeSorting;
     * it has valid_idx rows.
     */
    public Object[][] data;
    protected int m_maxNumPage = 1;

    public JTable table;
    public TransPropTableTestModel model;

    /**
     * Set by prepareTableBeforeSorting: true when no row has a position.
     */
    private boolean emptyTable;
    private JTableHeader jth;
    private TableColumn tbc;
    private TableColumnModel tbcm;
    private int exp_idx;
    /**
     * Number of rows with a non-empty position found by the last prepareTableBeforeSorting.
     */
    public int valid_idx;

    /**
     * Header labels, one per column. Units are read from RichardsEqn when the panel is
     * constructed, so an existing panel keeps the labels it was built with.
     */
    String[] colNames = { "<html><B>" + RichardsEqn.htmlFontSize+ "<center>Position<br><br>(" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")</center></B></html>",
            "<html><B>" + RichardsEqn.htmlFontSize + "<center>Partition Coeff.<br><br>(m3/Mg)</center></B></html>",
            "<html><B>" + RichardsEqn.htmlFontSize + "<center>1st-Order Rate<br>Const. in Liquid<br>(1/"+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")</center></B></html>",
            "<html><B>" + RichardsEqn.htmlFontSize + "<center>1st-Order Rate<br>Const. on Solids<br>(1/"+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")</center></B></html>",
            "<html><B>" + RichardsEqn.htmlFontSize + "<center>Zero-Order Rate<br>Const.<br>(g/m3/"+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")</center></B></html>" 
            };

    final int deftWidth = 500;
    final int deftHeight = 400;

    /**
     * Result of the last isPositionDuplication call.
     */
    public boolean dupError;

    /**
     * Re-entry guard: held true while an error dialog is up or a value is being committed, so
     * checkTableData returns at once if called again meanwhile.
     */
    private boolean hasEr;

    public TransPropTablePanel()
    {
        // Wait cursor while the table is built, reset to the default at the end.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        emptyTable = true;

        // construct a table
        topPane = new JPanel();
        topPane.setLayout(new BorderLayout());
        topPane.setPreferredSize(new Dimension(deftWidth, deftHeight));
        topPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

        row = 25;
        col = colNames.length;

        // Every cell is filled with an empty string before the model exists, because the model
        // casts cells to String and takes column classes from row 0.
        Data = new Object[row][col];
        setDefaultData();

        table = new JTable();
        jth = table.getTableHeader();
        jth.setFont(RichardsEqn.tableHeaderFont);

        model = new TransPropTableTestModel(Data, colNames, table);
        table.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 12));

        // Columns are added by hand below, so the table must not create its own columns from the
        // model.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(model);

        table.setGridColor(Color.gray);

        int initWidth = 80;

        // One left-aligned column of width 80 per header, bound to model column k.
        for (int k = 0; k < colNames.length; k++)
        {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.LEFT);

            TableColumn column = new TableColumn(k, initWidth, renderer, null);
            table.addColumn(column);
        }

        // Must follow the column loop, since it reads each column from the column model.
        setUpTableCellEditor(table);

        jth.setToolTipText("Double click column header to add a new row");
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionAllowed(false);

        topPane.add(new JScrollPane(table), BorderLayout.CENTER);

        // Double-pressing the header is the only way rows are added.
        jth.addMouseListener(new MouseEventListener("TableHead"));
        // Fixed column order keeps view indexes equal to model indexes, which the header listener
        // and the copy loops rely on.
        jth.setReorderingAllowed(false);

        setLayout(new BorderLayout());
        add(topPane, BorderLayout.CENTER);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        this.revalidate();
    }

    private void setUpTableCellEditor(JTable table)
    {
        // Numeric input field shared by every column's editor.
        final InputNumberField doubleField = new InputNumberField("", 25);
        doubleField.setHorizontalAlignment(InputNumberField.LEFT);

        // The committed value is the field's value turned into text, because the model's
        // setValueAt casts its input to String.
        DefaultCellEditor editor = new DefaultCellEditor(doubleField)
        {
            public Object getCellEditorValue()
            {
                return String.valueOf(doubleField.getValue());
            }
        };

        // The same editor instance serves the table default and every column.
        table.setCellEditor(editor);

        TableColumnModel tcm = table.getColumnModel();

        for (int i = 0; i < colNames.length; ++i)
        {
            TableColumn tc = tcm.getColumn(i);
            tc.setCellEditor(editor);
        }
    }

    /**
     * Blanks all rows of Data using the col field as the width.
     */
    protected void setDefaultData()
    {
        for (int i = 0; i < Data.length; i++)
        {
            for (int j = 0; j < col; j++) Data[i][j] = "";
        }
    }

    /**
     * Blanks Data in place using the table's column count; the row count is unchanged.
     */
    protected void deleteTableData()
    {
        int col = table.getColumnCount();

        for (int i = 0; i < Data.length; i++)
        {
            for (int j = 0; j < col; j++) Data[i][j] = "";
        }
    }

    /**
     * Header listener; it acts only when built with the name "TableHead".
     */
    class MouseEventListener extends MouseAdapter
    {
        String name = null;

        MouseEventListener(String name)
        {
            this.name = name;
        }

        public void mousePressed(MouseEvent evt)
        {
            // Reacts only to a double press on the header. The dialogs and the row addition run
            // later on the event thread.
            if (name.trim().equals("TableHead") && evt.getClickCount() > 1)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        TransPropTabAddRow addRow;
                        JPanel panel;
                        int choice = 0;

                        TransPropTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        // Finds the header column under the press; columnAtPoint gives -1 when the
                        // point is off every column.
                        int columnIndex = TransPropTablePanel.this.jth.columnAtPoint(new Point(evt.getX(), evt
                                .getY()));

                        // A press outside any column only shows a warning and restores the cursor.
                        if (columnIndex < 0 || columnIndex >= TransPropTablePanel.this.colNames.length)
                        {
                            panel = new JPanel();
                            JOptionPane.showMessageDialog(panel, "Non-numeric value in the column", "Warning",
                                    JOptionPane.WARNING_MESSAGE);

                            TransPropTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        else
                        {
                            // OK/Cancel question with an empty panel as its body.
                            choice = JOptionPane.showOptionDialog(null, new JPanel(), "Add a New Row ?",
                                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

                            switch (choice)
                            {
                            case JOptionPane.OK_OPTION:
                                addRow = new TransPropTabAddRow(TransPropTablePanel.this.table,
                                        TransPropTablePanel.this.colNames);

                                // The table is replaced only when createNewTable reports success;
                                // otherwise the cursor is restored and nothing changes.
                                if (addRow.createNewTable())
                                {
                                    // The field now points at the table returned by addRow;
                                    // upDateDataSize then rebuilds Data and the model from its
                                    // cells.
                                    TransPropTablePanel.this.table = addRow.addRow();
                                    TransPropTablePanel.this.table.repaint();
                                    TransPropTablePanel.this.upDateDataSize();
                                }

                                TransPropTablePanel.this.setCursor(Cursor
                                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                break;
                            case JOptionPane.CLOSED_OPTION:
                                TransPropTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                break;

                            case JOptionPane.CANCEL_OPTION:
                                TransPropTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                break;
                            default:
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks numbers in one of two ways. If a cell is being edited, it parses the editor's text as
     * a double; on success it commits the value through table.setValueAt, which runs the model's
     * range checks, and stops editing; on failure it shows an error and refocuses the editor.
     * Otherwise it scans the position column of Data, skipping blank cells, and opens the first
     * unparseable one for editing.
     */
    public void checkTableData()
    {
        // this is necessary to prevent the method to recursively repeat itself
        if (hasEr) return;

        // check edit cell
        if (table.isEditing())
        {
            int colSel = table.getEditingColumn();
            int rowSel = table.getEditingRow();

            if (colSel >= 0 && rowSel >= 0)
            {
                // The cast holds because setUpTableCellEditor gives every column a
                // DefaultCellEditor.
                DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(rowSel, colSel);
                Object value = editor.getCellEditorValue();

                if (value == null)
                {
                    hasEr = true;
                    JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
                    ((JTextField) table.getEditorComponent()).requestFocus();

                    hasEr = false;

                    return;
                }

                String str = (String) value;

                try
                {
                    Double.parseDouble(str);
                    hasEr = false;
                }
                catch (NumberFormatException e)
                {
                    hasEr = true;

                    JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
                    ((JTextField) table.getEditorComponent()).requestFocus();

                    hasEr = false;

                    return;
                }

                // Held true across the commit so that any call back into checkTableData caused by
                // setValueAt or stopCellEditing returns at once.
                hasEr = true;

                table.setValueAt(value, rowSel, colSel);
                table.getCellEditor().stopCellEditing();

                hasEr = false;
            }
        }
        else
        {
            for (int i = 0; i < Data.length; i++)
            {
                try
                {
                    // Only the position column is checked here; for example "abc" in row 4 shows
                    // the error and puts row 4, column 0 into edit mode.
                    String str = (String) Data[i][0];
                    if (str.trim().length() == 0) continue;

                    Double.parseDouble(str);

                    hasEr = false;
                }
                catch (NumberFormatException e)
                {
                    hasEr = true;
                    JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
                    table.setEditingRow(i);
                    table.editCellAt(i, 0);
                    ((JTextField) table.getEditorComponent()).requestFocus();

                    hasEr = false;

                    return;
                }
            }
        }
    }

    /**
     * Resizes Data to the table's current rows and columns, copies every cell through getValueAt,
     * and installs a new model over the copy.
     */
    void upDateDataSize()
    {
        row = table.getRowCount();
        col = table.getColumnCount();
        Data = new Object[row][col];

        for (int i = 0; i < row; i++)
            for (int j = 0; j < col; j++)
            {
                Data[i][j] = table.getValueAt(i, j);
            }

        model = new TransPropTableTestModel(Data, colNames, table);

        // Fills selectVal and numIdx for the new model, which isPositionDuplication reads.
        model.setupMinAndMaxPos();
        table.setModel(model);
    }

    /**
     * Blanks Data in place and installs a fresh model over it so the table redraws empty with the
     * same row count.
     */
    public void clearTable()
    {
        deleteTableData();

        model = new TransPropTableTestModel(Data, colNames, table);
        table.setModel(model);
        table.repaint();
    }

    /**
     * Reads the model's shared static editableInx flags for the column.
     */
    private boolean columnEditable(int columnIndex)
    {
        if (TransPropTableTestModel.editableInx[columnIndex]) return true;
        else return false;
    }

    /**
     * Works in two passes: the first marks rows whose position cell is not "" and counts them, and
     * the second copies the marked rows in order into data. For positions "1.0", "", "3.0",
     * valid_idx becomes 2 and data holds rows 0 and 2.
     */
    public void prepareTableBeforeSorting()
    {
        valid_idx = 0;
        boolean valid[];
        int row = table.getRowCount();
        int col = table.getColumnCount();

        valid = new boolean[this.row];

        for (int i = 0; i < row; i++)
        {
            String value = (String) table.getValueAt(i, 0);

            if (value.equals("")) valid[i] = false;
            else
            {
                valid[i] = true;
                valid_idx++;
            }
        }// end for i

        data = new Object[valid_idx][col];

        int count = 0;

        for (int i = 0; i < row; i++)
            for (int j = 0; j < col; j++)
            {
                if (valid[i])
                {
                    data[count][j] = table.getValueAt(i, j);

                    // Moves to the next output row only after the last column of a valid row has
                    // been copied.
                    if (j == col - 1) count++;
                }
            }

        // With no positioned rows, the table is also blanked.
        if (valid_idx == 0)
        {
            emptyTable = true;
            clearTable();
        }
        else emptyTable = false;
    }

    /**
     * Writes sorted rows back as strings, since the model casts cells to String. If there are
     * fewer rows than the row field, the array is padded with "" rows. For example, with row 25
     * and 3 sorted rows, rows 0–2 are filled and 3–24 are blank; with 30 sorted rows the table
     * grows to 30. The column count comes from the first sorted row.
     */
    public void restoreTableAfterSorting(Object dat[][])
    {
        int row = dat.length;
        int col = dat[0].length;

        if (row >= this.row)
        {
            Data = new Object[row][col];

            for (int i = 0; i < row; i++)
                for (int j = 0; j < col; j++)
                {
                    Data[i][j] = dat[i][j].toString();
                }
        }
        else
        {
            Data = new Object[this.row][col];

            for (int i = 0; i < this.row; i++)
                for (int j = 0; j < col; j++)
                {
                    if (i < row) Data[i][j] = dat[i][j].toString();
                    else Data[i][j] = "";
                }
        }

        model = new TransPropTableTestModel(Data, colNames, table);
        model.setupMinAndMaxPos();
        table.setModel(model);
    }

    /**
     * Passes the model's collected positions and their count to Tools.isDuplicateValue. These come
     * from setupMinAndMaxPos, which runs after each position edit, in upDateDataSize and in
     * restoreTableAfterSorting. A duplicate also shows an error dialog.
     */
    public boolean isPositionDuplication()
    {
        if (Tools.isDuplicateValue(model.selectVal, model.numIdx))
        {
            JOptionPane.showMessageDialog(new JPanel(), "Transport Properties: Position Duplication.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            dupError = true;
        }
        else dupError = false;

        return dupError;
    }

    /**
     * Also rebuilds data and valid_idx, and blanks the table when no row has a position.
     */
    public boolean isEmptyTable()
    {
        prepareTableBeforeSorting();
        return emptyTable;
    }

}
