/*
 * Builds a Swing panel with an editable table of initial-condition rows: position, matric
 * potential, water content and, depending on settings read from RichardsEqn, a solution or total
 * concentration column. The Data array backs an InitConditionTableTestModel, and it is rebuilt
 * from the table after a row is added through a double-click on the header. Before sorting,
 * prepareTableBeforeSorting packs rows that have a position into the public data array.
 * restoreTableAfterSorting then writes the sorted rows back, padding with blank rows.
 * checkTableData checks cell values as numbers, and isPositionDuplication checks positions through
 * the model.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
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

public class InitialConditionTable extends JPanel{
	/**
	 * row and col give the size of Data; row starts at 25 and is kept equal to the table's row
	 * count by upDateDataSize and restoreTableAfterSorting.
	 */
	private int row, col;
	/**
	 * Backing array handed to every new model. The public data field below holds only the rows
	 * that have a position, as packed by prepareTableBeforeSorting.
	 */
	private Object[][] Data;
	private JPanel topPane;
	public Object[][] data;
	protected int m_maxNumPage = 1;			
	public JTable table;
	public InitConditionTableTestModel model;
	private JTableHeader jth;
	private TableColumn tbc;
	private TableColumnModel tbcm;
	private int exp_idx;

	final Font ftBorder = new Font("Serif", Font.BOLD, 18);
	String[] colNames;
	
	/**
	 * Four headers ending in solution concentration. Like colNames2 and colNames3, the unit labels
	 * are read from RichardsEqn once, when the instance is created.
	 */
	String[] colNames1 = {"<html><B>" + RichardsEqn.htmlFontSize + "<center>Position<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",        
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Matric Potential<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",   
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Water Content<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3/"
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3)" + "</center></B></html>",
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Solution Conc.<br>("
			+ "g/m3 Soil Water)"+ "</center></B></html>",
			};	
	
	/**
	 * Three headers with no concentration column, used when the table is built with byHead true.
	 */
	String[] colNames2 = {"<html><B>" + RichardsEqn.htmlFontSize + "<center>Position<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",        
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Matric Potential<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",   
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Water Content<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3/"
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3)" + "</center></B></html>",
	};	
	
	/**
	 * Four headers ending in total (bulk-soil) concentration.
	 */
	String[] colNames3 = {"<html><B>" + RichardsEqn.htmlFontSize + "<center>Position<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",        
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Matric Potential<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"+ "</center></B></html>",   
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Water Content<br>("
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3/"
			+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "3)" + "</center></B></html>",
			"<html><B>" + RichardsEqn.htmlFontSize + "<center>Total Conc.<br>("
			+ "g/m3 Bulk Soil)"+ "</center></B></html>",
	};	

	final int deftWidth = 500;
	final int deftHeight = 300;
	/**
	 * Set by isPositionDuplication to the result of its latest check.
	 */
	public boolean dupError; 
	/**
	 * Stays true until prepareTableBeforeSorting finds at least one row with a position.
	 */
	private boolean emptyTable;
	
	public InitialConditionTable() {}
	public InitialConditionTable( boolean byHead) 
	{
		super();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.emptyTable = true;
		
		topPane = new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(deftWidth, deftHeight));
		topPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		// byHead gives the three-column layout. Otherwise a selectedInitialCond2 of 2 or 4 picks
		// the total-concentration header, and any other value picks the solution-concentration
		// header.
		if (byHead) {
			colNames = this.colNames2;
		}
		else {
			
			if (RichardsEqn.selectedInitialCond2 == 4 || RichardsEqn.selectedInitialCond2 == 2) {
				
				colNames = this.colNames3;

			} else {
				colNames = this.colNames1;
			}
		}
	
		row = 25;
		col = colNames.length;
		Data = new Object[row][col];
		// Every cell starts as an empty string; prepareTableBeforeSorting casts cells to String
		// and compares them with "", so they must not start as null.
		setDefaultData();				
		table = new JTable();				
		jth = table.getTableHeader(); // TableHeader
		jth.setFont(RichardsEqn.tableHeaderFont);
		model = new InitConditionTableTestModel(Data,colNames, table);
		table.setFont(new java.awt.Font("Courier", Font.PLAIN, 12));	
		// With automatic column creation off, setModel adds no columns of its own, and the loop
		// below is the only place columns are made; with it on, each column would appear twice.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(model);
		table.setGridColor(Color.gray);
		
		int width = 120;
		for (int k = 0; k < colNames.length; k++) { 
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);			
			// Column k shows model column k at 120 pixels wide; its editor is left null here and
			// set by setUpTableCellEditor.
			TableColumn column = new TableColumn(k, width, renderer, null);
			table.addColumn(column);
		}

		// This must run after the columns are added, because it fetches each of them from the
		// column model by index.
		setUpTableCellEditor(table);
		jth.setToolTipText("Double click column header to add a new row");	
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(false);

		topPane.add(new JScrollPane(table), BorderLayout.CENTER);
		jth.addMouseListener(new MouseEventListener("TableHead"));
		jth.setReorderingAllowed(false); 

		setLayout(new BorderLayout());

		this.add(topPane, BorderLayout.CENTER);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.revalidate();
		this.repaint();
	}
	

	private void setUpTableCellEditor(JTable table) {
		// Set up the numeric text editor shared by all columns
		final InputNumberField numberField = new InputNumberField("", 25);
		numberField.setHorizontalAlignment(JTextField.LEFT);

		
		
		// The editor hands back the field's text as a String, so edited cells hold Strings, which
		// the casts in checkTableData and prepareTableBeforeSorting depend on.
		DefaultCellEditor editor = new DefaultCellEditor(numberField){
			@Override
			public Object getCellEditorValue() {
				return String.valueOf(numberField.getValue());
			}
		};
		
		
		table.setCellEditor(editor);	
		TableColumnModel stcm = table.getColumnModel();
		for (int i = 0; i < colNames.length ; i ++) {
			stcm.getColumn(i).setCellEditor(editor);
	
		}
	}
	
	
	
	
	  protected void setDefaultData()  {
		
		 for(int i=0; i < (row); i++)
		   {
		    for(int j=0; j < (col); j++)
		    {
		    	Data[i][j]=""; 
		    }
		    
		   }
	  }
	  
	
	/**
	 * Blanks Data in place over the table's current column count, so a model built on Data shows
	 * an empty table.
	 */
	protected void deleteTableData()  {
		int numcol = table.getColumnCount();
		 for(int i=0; i < Data.length; i++)
		   {
		    for(int j=0; j < (numcol); j++)
		    {     
		    	Data[i][j]="";
		    }    
		   }
	  }

	
	

	
	
	class MouseEventListener extends MouseAdapter {

	    String name = null;
	    MouseEventListener(String name) {
	      this.name = name;

	    }
	    @Override
	    public void mousePressed(final MouseEvent evt) {	      	
	    
	      if ((name.trim()).equals("TableHead")) {
	        // Only a double-click (two or more clicks) on the header offers to add a row.
	        if (evt.getClickCount() > 1){
	          
	          // The dialog runs later on the event thread, so the mouse handler returns before the
	          // user answers.
	          Runnable runner = new Runnable() {
	             @Override
	             public void run() {
	              
	              int colTab = jth.columnAtPoint(new Point(evt.getX(), evt.getY()));
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// columnAtPoint gives -1 when the click is outside any column; that case and any
				// index of 4 or more show the warning instead of the dialog.
				if ((colTab >= 0) & (colTab < 4))
				{	
					
		          JPanel oPanel = new JPanel();
		          int selectedValue = JOptionPane.showOptionDialog(null,
		        		  oPanel,
								  "Add a New Row ?", 
								  JOptionPane.OK_CANCEL_OPTION,
								  JOptionPane.PLAIN_MESSAGE,
								  null,
								  null,
								  null);
		          switch (selectedValue) {
		          case JOptionPane.CLOSED_OPTION: 
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					break;
		          case JOptionPane.OK_OPTION: 
		        	  // The adder returns the table, which is stored back. upDateDataSize then
		        	  // rebuilds Data and row from it, so the next prepareTableBeforeSorting sizes
		        	  // its arrays to the new row count.
		        	  InitConditionTabAddRow rowAdder = new InitConditionTabAddRow( table, colNames);
		        	  table = rowAdder.addRow();
		        	  table.repaint();
					  upDateDataSize();
		        	  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		        	  break;
		          case JOptionPane.CANCEL_OPTION:
	        		 // Cancel button
			 		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        	  break;
		          default:
		          }
				}
				else {
					JOptionPane.showMessageDialog(new JPanel(), "Non-numeric value in the column",
							"Warning", JOptionPane.WARNING_MESSAGE);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
	           }
	          };
	          SwingUtilities.invokeLater(runner);
	        }
	      }
	    }
	  }
	
	/**
	 * When a cell is being edited, only that value is checked and committed. Otherwise, column 0
	 * of Data is scanned for non-numeric positions. hasEr is set to true around dialogs and
	 * commits, so a nested call made during them returns at once.
	 */
	public void checkTableData() {
		if (hasEr) return;
		if (table.isEditing()) {
			
			int  cellCol = table.getEditingColumn();
			int cellRow = table.getEditingRow();		
			
			if((cellCol >= 0) & (cellRow >= 0)) { 
				Object dataString  = "";
				
				DefaultCellEditor celleditor = (DefaultCellEditor) table.getCellEditor(cellRow, cellCol);
				dataString = celleditor.getCellEditorValue();
				if (dataString == null) {
				
					hasEr = true; 
					JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error",
							JOptionPane.ERROR_MESSAGE);
					((JTextField) table.getEditorComponent()).requestFocus();
					hasEr = false; 
					return;
				}
						
				try {
					// A value such as "abc" throws here, so an error is shown, focus goes back to
					// the editor, and nothing is written to the table.
					Double.parseDouble((String) dataString);
					hasEr = false;
				} catch (NumberFormatException ex) {
					
					hasEr = true; 
					JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error",
							JOptionPane.ERROR_MESSAGE);
					((JTextField) table.getEditorComponent()).requestFocus();
					hasEr = false; 
					
					return;
				}
				// The value parsed, so it is written to the cell and editing ends; hasEr is held
				// true meanwhile to block a re-entrant check.
				hasEr = true; 
				table.setValueAt(dataString, cellRow, cellCol);
				table.getCellEditor().stopCellEditing();
				hasEr = false; 
			}
		}
		else {
			// Only the position column is checked here, and blank positions are skipped.
			for(int i=0; i < Data.length; i++)
			{
				try {
					String valueString = (String) Data[i][0];
					if (valueString.trim().length() == 0) { 
						continue;
					}
					Double.parseDouble(valueString);
					hasEr = false;
				} catch (NumberFormatException ex) {
					
					hasEr = true; 
					JOptionPane.showMessageDialog(new JPanel(), "Invalid value", "Error",
							JOptionPane.ERROR_MESSAGE);
					// Opens the editor on the position cell of the first bad row so the user can
					// correct it.
					table.setEditingRow(i);
					table.editCellAt(i, 0);
					((JTextField) table.getEditorComponent()).requestFocus();
					hasEr = false; 
					return;
				}
			}
		}
	}

	private boolean hasEr = false; 
	/**
	 * Copies every table cell into a new Data array of the table's current size and installs a new
	 * model built on it; setupMinAndMaxPos runs before the model is installed.
	 */
	void upDateDataSize() {
				
		int numrow = table.getRowCount();
		int numcol = table.getColumnCount();
		this.row = numrow;
		this.col = numcol;
		Data = new Object[numrow][numcol];
		
		  for(int i=0; i < (numrow); i++)
		   {
		    for(int j=0; j < (numcol); j++)
		    {
		    
		      Data[i][j]=table.getValueAt(i,j);
		    }
		    
		   }    
		  model = new InitConditionTableTestModel(Data,colNames, table);
		  this.model.setupMinAndMaxPos();
		  table.setModel(model);		   
	}
	
	/**
	 * Keeps the current size of Data and replaces only its contents with blanks before wrapping it
	 * in a fresh model.
	 */
	public void clearTable() {
		deleteTableData();
		model = new InitConditionTableTestModel(Data,colNames, table);
		table.setModel(model);	
		table.repaint();	
	}
	
	/**
	 * Column 0 is always editable, columns 1 and 2 only when selectedInitialCond is 2, and column
	 * 3 only when selectedInitialCond2 is above 2; any other index is not editable. For example,
	 * with selectedInitialCond2 at 4, the concentration column can be edited.
	 */
	boolean columnEditable( int columnIndex)
	{
		boolean isCellEditable = false;
		switch (columnIndex) {
		
		case 0: isCellEditable = true;
		break;
		case 1: if (RichardsEqn.selectedInitialCond == 2) {
					isCellEditable = true;
				} 
				else {
					isCellEditable = false;
				}
			break;
		case 2: if (RichardsEqn.selectedInitialCond == 2) {
					isCellEditable = true;
				} 
				else {
					isCellEditable = false;
				}
			break;
		case 3: if (RichardsEqn.selectedInitialCond2 > 2) {
					isCellEditable = true;
				} 
				else {
					isCellEditable = false;
				}
			break;
			
            }
		return isCellEditable;
		}
		
	public void prepareTableBeforeSorting() {
		int numFilledRows = 0;
		int numrow = table.getRowCount();
		int numcol = table.getColumnCount();
		
		// true for rows that have a position value
		boolean[] rowIsFilled = new boolean[row];
		for (int i = 0; i < numrow; i++) {
			// A row counts as filled when its position cell is non-empty; its other cells are
			// copied whether or not they are blank.
			if(((String) table.getValueAt(i, 0)).equals("")) {
				rowIsFilled[i] = false;
			}
			else {
				rowIsFilled[i] = true;
				numFilledRows += 1; 
			}
		}
		data = new Object[numFilledRows][numcol];
		int dataIdx = 0;
		for(int i=0; i < numrow; i++) {
			for (int j = 0; j < numcol; j++) {
				if (rowIsFilled[i]) {
					data[dataIdx][j] = table.getValueAt(i, j);
					// The index advances only after the last column of a filled row, so filled
					// rows are packed together. For example, with rows 0 and 2 filled out of 3,
					// data gets 2 rows.
					if (j == numcol - 1) {
						dataIdx += 1;
					}
				}
			}
		}
		// With no filled rows, the table is blanked and marked empty.
		if (numFilledRows == 0) {
			clearTable();
			this.emptyTable = true ; 
		} else {
			this.emptyTable = false ; 
		}
	}
	
	/**
	 * objInitCond must have at least one row, and every cell must be non-null, since each cell is
	 * read through toString. The table grows to fit when there are as many or more sorted rows
	 * than current rows. Otherwise, it keeps its size and pads with blanks: with 25 rows and 3
	 * sorted rows, rows 3 to 24 become empty.
	 */
	public void restoreTableAfterSorting(Object[][] objInitCond) {
		int numrow = objInitCond.length; 
		int numcol = objInitCond[0].length;
		
		if (numrow >= this.row) {
			this.row = numrow;
			Data = new Object[numrow][numcol];
			for(int i = 0 ; i < numrow ; i ++) {
				for (int j = 0; j < numcol ; j ++) {
					Data[i][j] = objInitCond[i][j].toString(); 
				}
			}
		}
		else {
			Data = new Object[this.row][numcol];
			for(int i = 0 ; i < this.row ; i ++) {
				for (int j = 0; j < numcol ; j ++) {
					if (i < numrow) {
						Data[i][j] = objInitCond[i][j].toString(); 
					} else {
						Data[i][j] = ""; 
					}
				}
			}
		}
		model = new InitConditionTableTestModel(Data,colNames, table);
		 this.model.setupMinAndMaxPos();
		 table.setModel(model);
	}
	
	
	/**
	 * Checks model.selectVal up to model.numIdx for repeated positions; on a repeat, an error
	 * dialog is shown and dupError is set.
	 */
	public boolean isPositionDuplication() {
		if (Tools.isDuplicateValue(model.selectVal, model.numIdx))
		{
			JOptionPane.showMessageDialog(new JPanel(), "Intial Conditions: Position Duplication.", "Error",
					JOptionPane.ERROR_MESSAGE);
			this.dupError = true;
		}
		else this.dupError = false;
		
		return this.dupError;
	}
	
	/**
	 * Calling this rebuilds the public data array and may clear the table, since it runs
	 * prepareTableBeforeSorting first.
	 */
	public boolean isEmptyTable() {
		prepareTableBeforeSorting();
		return  this.emptyTable;
	}

	
	
	
}
