/*
 * Shows an editable one-column table of times of interest and keeps three copies of its values in
 * step: the static data array, the instance Data array that backs each new TableTestModel, and the
 * JTable itself. The constructor and clearTable seed Data from data through getData. sortingTable
 * compacts the table into data, sorts it and rebuilds Data and the model through
 * restoreTableAfterSorting. A header double-click adds a row, after which upDateDataSize rebuilds
 * Data from the table. checkTableData accepts only zero or positive numbers, and dupError and
 * emptyTable report the outcome of the last sort.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TimeInterestTable extends JPanel {

	/**
	 * Minimum number of rows shown; the constructor sets it to 20, and the constructor,
	 * restoreTableAfterSorting and clearTable pad Data up to it.
	 */
	private int row;
	private int col;

	protected JLabel m_title;
	protected JLabel m_fdName;


	/**
	 * Shared by all instances: holds the nonblank rows gathered by prepareTableBeforeSorting, then
	 * their sorted form, so a panel built later starts from the last sorted values; clearTable
	 * resets it to null.
	 */
	static Object[][] data = null;

	/**
	 * Backing rows for the current model; it is replaced, not resized, whenever the model is
	 * rebuilt.
	 */
	private Object[][]	Data;
	private JPanel		topPane;
	protected	int m_maxNumPage   = 1;


	public TableTestModel 	model;

	public JTable			table;

	private JTableHeader	jth;
	private TableColumn		tbc;
	private TableColumnModel tbcm;

	private int	exp_idx;

	final Font ftBorder = new Font("Serif", Font.BOLD, 14);

	MouseListener popupListener;

	/**
	 * Built once per instance from RichardsEqn's selected unit, so the header keeps the unit that
	 * was active when the panel was created.
	 */
	String colNames[] = {("Times of Interest (" +RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] +")")};

	final int deftWidth = 200;
	final int deftHeight = 190;

	/**
	 * Set by restoreTableAfterSorting and sortingTable so callers can read whether the last sort
	 * found duplicate values or no values at all.
	 */
	public boolean dupError = false;
	public boolean emptyTable = false;

	/**
	 * True only while an error dialog from checkTableData is open; a call arriving in that time
	 * returns at once instead of stacking another dialog.
	 */
	private boolean hasEr = false;

    public TimeInterestTable() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


            m_title = new JLabel( "Initial Conditions of Soil System" );
            m_title.setFont(new Font("Serif", Font.BOLD, 20));


            topPane = new JPanel();

            topPane.setLayout(new BorderLayout());
            topPane.setPreferredSize(new Dimension(deftWidth,deftHeight));
            topPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

			row = 20;
			col = colNames.length;

			// Rows are max(20, data.length): with 25 saved values Data gets 25 rows, and with 3 it
			// gets 20, of which getData blanks the other 17.
			if (data != null) {
				if (data.length > row) {
					Data = new Object[data.length][col];
				} 
				else {
					Data = new Object[row][col];
				}
			} 
			else {
				Data = new Object[row][col];
			}

			getData();

            table = new JTable();
            model = new TableTestModel(Data, colNames, table);
            table.setFont(new Font("Serif", Font.PLAIN, 12));
            // Columns are added by hand below; with auto-creation off they, and the column-0
            // editor, stay in place when later methods call setModel.
            table.setAutoCreateColumnsFromModel(false);
            table.setModel(model);
            table.setGridColor(Color.gray);

            // There is one column, so it takes the full 200-pixel width.
            int colWidth = deftWidth/colNames.length;
            for (int c = 0; c < colNames.length; c++) {
                DefaultTableCellRenderer renderer= new DefaultTableCellRenderer ();
                renderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
                TableColumn column = new TableColumn(c, colWidth, renderer, null);
                table.addColumn(column);
            }


			setUpTableCellEditor(table);

            jth = table.getTableHeader();
            jth.setFont(RichardsEqn.tableHeaderFont);
            jth.setToolTipText("Double click column header to add a new row");
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setRowSelectionAllowed(false);

            topPane.add(new JScrollPane(table), BorderLayout.CENTER);


            jth.addMouseListener(new MouseEventListener("TableHead"));		


            setLayout(new BorderLayout());
            add(topPane, BorderLayout.CENTER);

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            revalidate();
    }	


    private void setUpTableCellEditor(JTable table) {

		// Edited text is read through the field's getValue and returned as a String, which
		// checkTableData then parses with new Double.
		InputNumberField doubleField = new InputNumberField("", 25);
		doubleField.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		DefaultCellEditor editor = new DefaultCellEditor(doubleField){
            public Object getCellEditorValue() {
                return String.valueOf(doubleField.getValue());
            }
        };

		table.getColumnModel().getColumn(0).setCellEditor(editor);
    }


	/**
	 * Copies data into Data row by row and fills the remaining rows with empty strings; Data must
	 * already have at least data.length rows, which the constructor's sizing ensures.
	 */
	protected void getData(){

		if (data != null) { 
			for (int i = 0; i < Data.length; i++) {
				for (int j = 0; j < col; j++) {
					if (i < data.length) {
						Data[i][j] = data[i][j];
					}
					else {
						Data[i][j] = "";
					}
				}
			}
		} 
		else {
			for (int i = 0; i < Data.length; i++) {
				for (int j = 0; j < col; j++) {
					Data[i][j] ="" ;
				}
			}
		}
	}



	class MouseEventListener extends MouseAdapter {
	      String name = null;
	      MouseEventListener(String name) { 
	          this.name = name;		 
	      }

	      public void mousePressed(final MouseEvent evt) {
			  // Only a double press on the header starts the add-row prompt.
			  if (name.trim().equals("TableHead") && evt.getClickCount() > 1) {

				  // The dialog and row addition run later on the event thread, so mousePressed
				  // returns before the dialog is answered.
				  Runnable runner = new Runnable() {
						public void run() {
						   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						   // columnAtPoint gives -1 when the press is off every column, which goes
						   // to the warning branch.
						   int viewCol= jth.columnAtPoint(new Point(evt.getX(), evt.getY()));
						   if (viewCol >= 0 && viewCol < 4) {
							   JPanel checkPanel  = new JPanel();

							   int selectedOption = JOptionPane.showOptionDialog(null, 
																	checkPanel,
																	"Add a New Row ?",
																    JOptionPane.OK_CANCEL_OPTION,
																    JOptionPane.PLAIN_MESSAGE, null, null, null);
							   switch (selectedOption) {
								     case JOptionPane.CLOSED_OPTION:
										  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										  break;


							     	 case JOptionPane.OK_OPTION: 

										  // The table AddRow returns replaces the field, and
										  // upDateDataSize then copies its rows, including the new
										  // one, into a fresh Data and model.
										  AddRow addrow = new AddRow(table, colNames);

										  table = addrow.addRow();
													
										  table.repaint();
										 
										  upDateDataSize();
										  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										  break;

							     	 case JOptionPane.CANCEL_OPTION:
										  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										  break;
							     } 
	
						   } 
						   else {

							   JOptionPane.showMessageDialog(new JPanel(), "Non-numeric value in the column", "Warning", JOptionPane.WARNING_MESSAGE);

							   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							   return;
						   }
						 }
						};
						SwingUtilities.invokeLater(runner);
					}
			  }
	}


	/**
	 * While a cell is being edited, it checks the editor's value and, if it is a number of at
	 * least zero, writes it into the table and ends editing. Otherwise it reads Data column 0 and
	 * opens the first bad cell for editing. Each failure shows one message and returns, so at most
	 * one bad cell is reported per call.
	 */
	public void checkTableData() {
		
		if (hasEr) {
			return;
		}

		if (table.isEditing()) {

			int selectColumn = table.getEditingColumn();
			int selectRow = table.getEditingRow();
	
			if (selectColumn >= 0 && selectRow >= 0) {
				DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(selectRow, selectColumn);
				Object value = editor.getCellEditorValue();
				if (value == null) {
					hasEr = true;
					JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value", JOptionPane.ERROR_MESSAGE);
					((JTextField)table.getEditorComponent()).requestFocus();
					hasEr = false;
					return;
				}
				else {
					try {
				  		// "-2" fails the sign test, "abc" throws and takes the catch, and "0"
				  		// passes.
				  		Double val = new Double((String) value);
						if ( val.doubleValue() < 0) {
							hasEr = true;
							JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value", JOptionPane.ERROR_MESSAGE);
							((JTextField)table.getEditorComponent()).requestFocus();
							hasEr = false;
							return;
						}
					}					
					catch (NumberFormatException ex) {
						hasEr = true;
						JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value", JOptionPane.ERROR_MESSAGE);
						((JTextField)table.getEditorComponent()).requestFocus();
						hasEr = false;
						return;
					}
				}

		 		table.setValueAt(value, selectRow, selectColumn);
		 
		 		table.getCellEditor().stopCellEditing();

				hasEr = false;

        	}
		}
		else {	  
			// Blank entries are allowed; a nonblank entry must parse to zero or more.
			for (int i = 0; i < Data.length; i++) {
				try {
					String val = (String)(Data[i][0]);
					if ((val.trim().length() != 0) && (Double.parseDouble(val) < 0)) {
							hasEr = true;
							JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value", JOptionPane.ERROR_MESSAGE);
							table.editCellAt(i, 0); 
							((JTextField)table.getEditorComponent()).requestFocus();
							hasEr = false;
							return;
					}
	  			} catch (NumberFormatException ee) {
					hasEr = true;
					JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value", JOptionPane.ERROR_MESSAGE);
					table.setEditingRow(i);
					table.editCellAt(i, 0);
					((JTextField)table.getEditorComponent()).requestFocus();
					hasEr = false;
					return;
				}
			}
		}
	}



	/**
	 * Collects the rows whose column-0 value is not exactly "" into data, in table order; for
	 * example, "3", "", "1" gives {{"3"},{"1"}}. A cell holding only spaces counts as a value.
	 */
	public void prepareTableBeforeSorting() {

		int m =0;
		int numRecords = table.getRowCount();
		int numFields = table.getColumnCount(); 
		boolean hasValue [] = new boolean[numRecords];
		 
		for (int i = 0; i < numRecords; i++) {
			String s4 = (String)table.getValueAt(i, 0);
			if (s4.equals("")) {
				hasValue[i] = false;
			} 
			else {
				hasValue[i] = true;
				m++;
			}
		}

	 
		data = new Object[m][numFields];
		int h = 0;

		for (int i = 0; i < numRecords; i++) {
			for (int j = 0; j < numFields; j++) {     
				if (hasValue[i]) {
					data[h][j] = table.getValueAt(i, j);
					// h moves to the next output row only after the last field of a kept row is
					// copied.
					if (j==(numFields-1)) {
						h++;
					}
				}
			}
		}

	}



	/**
	 * Expects at least one row, since aa[0] sets the field count; sortingTable returns before
	 * calling it when data is empty.
	 */
	public void restoreTableAfterSorting(Object[][] aa) {

		int exp_size = aa.length;
		int fieldsNum = aa[0].length;

		if (exp_size >= row) {
			Data = new Object[exp_size][fieldsNum];
			for (int i = 0; i < exp_size; i++) {
				for (int j = 0; j < fieldsNum; j++) {
					// toString turns the sorted values back into the Strings the rest of the class
					// casts to.
					Data[i][j] = aa[i][j].toString();

				}
			}
		} else {
			Data = new Object[row][fieldsNum];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < fieldsNum; j++) {
					if (i < exp_size) {
						Data[i][j] = aa[i][j].toString();
					}
					else {
						Data[i][j] ="" ;
					}
				}
			}
		} 


		model = new TableTestModel(Data, colNames, table);

		// The duplicate test below reads model.selectVal and model.numIdx from this new model
		// after setupMinAndMaxVal has run.
		model.setupMinAndMaxVal();

		table.setModel(model);


		if (Tools.isDuplicateValue(model.selectVal, model.numIdx)) {
			JOptionPane.showMessageDialog(new JPanel(), "Times of Interest: Value Duplication." , "Error", JOptionPane.ERROR_MESSAGE);
			dupError = true;
		}
		else {
			dupError = false;
		}

	}


	/**
	 * Copies the table's current values, at its current row count, into a new Data and model;
	 * unlike clearTable and restoreTableAfterSorting it adds no blank padding.
	 */
	void upDateDataSize() {

		int rowsNum= table.getRowCount();
		int fieldsNum = table.getColumnCount();   
	   
		Data = new Object[rowsNum][fieldsNum];

		for (int i = 0; i < rowsNum; i++) {
			for (int j = 0; j < fieldsNum; j++) {
				Data[i][j] = table.getValueAt(i, j);
			}
		}


		model = new TableTestModel(Data, colNames, table);

		table.setModel(model); 
	    
	}


	// Clear table
	public void clearTable() {

		// Nulling the shared data makes getData blank all 20 rows and also makes any panel built
		// later start empty.
		data = null;

		Data = new Object[row][col];

		getData();

			
		model = new TableTestModel(Data, colNames, table);

		table.setModel(model); 

		table.repaint();

	}


	// Sort time of interest data.
	public void sortingTable() {

		// prepareTableBeforeSorting replaces data with only the nonblank rows, so a length of 0
		// means every cell was empty.
		prepareTableBeforeSorting();

		if (data.length == 0) {
			JOptionPane.showMessageDialog(new JPanel(), "No time of interest has been selected." , "Error", JOptionPane.ERROR_MESSAGE);
			emptyTable = true;
			return;
		}
		else {
			emptyTable = false;
		}

		// The sorted result stays in the shared data before being written back into Data and the
		// model.
		data = new SortingTable(data, 0).SortTable2();

		restoreTableAfterSorting(data);
 
		table.repaint();
	}

	 
}
