/*
 * Edits a one-column list of positions of interest in a scrolling table whose header names the
 * length unit. The static data array carries rows between instances and methods: the constructor
 * and clearTable copy it into the per-instance Data grid, padded to at least 20 rows, and build a
 * TableTestModel over that grid. checkTableData rejects negative or non-numeric entries.
 * sortingTable gathers the non-empty rows into data, passes them through SortingTable and rebuilds
 * the model with restoreTableAfterSorting, which also flags duplicates. Double-clicking the header
 * adds a row through AddRow.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A class to content a table of positions of interest.
 */
public class PositionInterestTable extends JPanel {

	/**
	 * Minimum grid height, set to 20 in the constructor and reused by restoreTableAfterSorting and
	 * clearTable.
	 */
	private int row;
	private int col;
	protected JLabel m_title;
	protected JLabel m_fdName;

	/**
	 * Static, so rows left here by one instance or by sortingTable seed the grid of any instance
	 * built later; null means start with blank rows.
	 */
	static Object data[][] = null;
	private Object Data[][];
	private JPanel topPane;
    protected int m_maxNumPage = 1; 
    public TableTestModel model;
    public JTable table;
    private JTableHeader jth;
    private TableColumn tbc;
    private TableColumnModel tbcm;
    private int exp_idx;
    final Font ftBorder = new Font("Serif", Font.BOLD, 14);
    MouseListener popupListener;
    /**
     * Built once per instance from the length unit selected at that moment, so a later unit change
     * does not relabel this table's header.
     */
    String colNames[] = {"Positions of Interest (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")"};
	final int deftWidth = 200;
	final int deftHeight = 190;
	
	public boolean dupError, emptyTable; 
	private boolean hasEr;

	public PositionInterestTable() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		m_title = new JLabel("Initial Conditions of Soil System");
		m_title.setFont(new Font("Serif", Font.BOLD, 20));
		topPane = new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(deftWidth, deftHeight));
		topPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));	
		row = 20;
		col = colNames.length;
		
		// The grid gets max(data.length, 20) rows: 25 stored rows give a 25-row grid, while 5 give
		// 20 rows with the last 15 blank.
		if(data != null) {
			if(data.length > row)
				Data = new Object[data.length][col]; 
			else Data = new Object[row][col]; 
		} else Data = new Object[row][col]; 

		getData();
		table = new JTable();
		model = new TableTestModel(Data, colNames, table);
		table.setFont(new Font("Serif", Font.PLAIN, 12));
		// The columns are added by hand below, each with a left-aligned renderer and an even share
		// of deftWidth (200 pixels for the single column). With automatic creation off, these
		// columns also survive the later setModel calls.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(model);
		table.setGridColor(Color.gray);

		int iW = deftWidth/colNames.length;
		for(int k=0; k<colNames.length; k++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();	
			renderer.setHorizontalAlignment(SwingConstants.LEFT);	
			TableColumn column = new TableColumn(k, iW, renderer, null);
			table.addColumn(column);
		}//===========for(int k=0; k<colNames.length; k++)============
		setUpTableCellEditor(table);
		jth = table.getTableHeader();
		jth.setFont(RichardsEqn.tableHeaderFont);
		jth.setToolTipText("Double click column header to add a new row");
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(false);
		JScrollPane js = new JScrollPane(table);
		topPane.add(js, BorderLayout.CENTER);
		
		// add a mouse listener
		MouseEventListener mel = new MouseEventListener("TableHead");
		jth.addMouseListener(mel);
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.CENTER);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		revalidate();
	} //=========PositionInterestTable()===================
	
	private void setUpTableCellEditor(JTable table) {
		final InputNumberField doubleField = new InputNumberField("",25);
		doubleField.setHorizontalAlignment(SwingConstants.LEFT);
		DefaultCellEditor editor = new DefaultCellEditor(doubleField) {
			public Object getCellEditorValue() { 
				return String.valueOf(doubleField.getValue());
			}
		};
		table.getColumnModel().getColumn(0).setCellEditor(editor);
	} //========setUpTableCellEditor()==============
	
	
	/**
	 * Copies data row by row into Data and fills every remaining cell with an empty string, so no
	 * grid cell is null; Data must already have its size.
	 */
	protected void getData() {
		if(data != null) {
			for(int a=0; a<Data.length; a++)
			for(int b=0; b<col; b++)
				if(a < data.length) Data[a][b] = (data[a][b]);
				else Data[a][b] = "";
		} else {
			for(int a=0; a<Data.length; a++)
				for(int b=0; b<col; b++)
					Data[a][b] = "";
		}
	}//==========getData()=================
	

	class MouseEventListener extends MouseAdapter{
		String name = null;
		MouseEventListener(String name) {this.name = name;}
		/**
		 * Only a multi-click on the header acts, and the dialog work is deferred with invokeLater
		 * until the current mouse event has been handled.
		 */
		public void mousePressed(final MouseEvent evt) {
			if(name.trim().equals("TableHead")) {
				if (evt.getClickCount() > 1) {
					Runnable proThread = new Runnable() {
						public void run() {
							Object[] options = null;
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							int vc = jth.columnAtPoint(new Point(evt.getX(), evt.getY()));
							int myValue = -1;
							// columnAtPoint returns -1 when the press is outside every column,
							// which shows the warning instead of the add-row dialog.
							if(vc < 0 || vc > 3) {
								JOptionPane.showMessageDialog(new JPanel(),"Non-numeric value in the column","Warning", JOptionPane.WARNING_MESSAGE);
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							} else {
								AddRow tableMaker;
								// With a null options array this shows the standard OK and Cancel
								// buttons, and closing the dialog returns CLOSED_OPTION.
								switch(myValue = JOptionPane.showOptionDialog(null, new JPanel(), "Add a New Row ?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null)) {
								case JOptionPane.CANCEL_OPTION: 
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
									break;
								case JOptionPane.CLOSED_OPTION: 
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
									break;
								case JOptionPane.OK_OPTION: 
									tableMaker = new AddRow(table, colNames);
									// AddRow returns the table used from now on; upDateDataSize
									// then copies every row, the new one included, into a fresh
									// grid and model.
									table = tableMaker.addRow();
									table.repaint(); 
									upDateDataSize();
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
									break;
								default: break;
								}//======switch(myValue = JOptionPane.showOptionDialog(null, new JPanel()
							}//======if(vc < 0 || vc > 3) else {}===========
						}//============Runnable proThread = new Runnable() {
					};
					SwingUtilities.invokeLater(proThread);
				}//=========if (evt.getClickCount() > 1)=============
			}//==========if(name.trim().equals("TableHead"))
		}//=====================mousePressed(MouseEvent evt)	
	}//=====MouseEventListener
	

    /**
     * If a cell is being edited, only that editor's value is checked and, when valid, committed;
     * otherwise column 0 of each Data row is checked and the first bad row is reopened for
     * editing.
     */
    public void checkTableData() {
    	// hasEr is true only while an error dialog is open, so a call made during that time
    	// returns at once instead of raising a second dialog.
    	if(hasEr) return;
    	if(table.isEditing()) { 
    		int column = table.getEditingColumn();
    		int row = table.getEditingRow();
    		if (column < 0 || row < 0)  return;
    		Object value = ((DefaultCellEditor)table.getCellEditor(row, column)).getCellEditorValue();
    		if(value == null) {
    			hasEr = true;
    			JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value",JOptionPane.ERROR_MESSAGE);
    			((JTextField)table.getEditorComponent()).requestFocus();
    			hasEr = false;
                return;
    		}
    		double d = 0;
    		try {
    			d = Double.parseDouble((String)value);
    			if(d < 0) {
    				hasEr = true;
    				JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value",JOptionPane.ERROR_MESSAGE);
    				((JTextField)table.getEditorComponent()).requestFocus();
    				hasEr = false;
                    return;
    			}
    		} catch(NumberFormatException fe) {
    			hasEr = true;
    			JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value",JOptionPane.ERROR_MESSAGE);
                ((JTextField)table.getEditorComponent()).requestFocus();
                hasEr = false;
                return;
    		}//========try|catch=========

    		// A valid value is written into the model before the editor closes; for example "2.5"
    		// passes, while "-1" or "abc" returns early and leaves the editor open.
    		table.setValueAt(value, row, column);
			DefaultCellEditor cellEditor = (DefaultCellEditor)table.getCellEditor();
			cellEditor.stopCellEditing();
			hasEr = false;
    	} else {
    		for(int i=0; i<Data.length; i++) {
    			String s;
    			try {
    				s = (String)Data[i][0];
        			// Blank rows, the padding included, are skipped; an unparsable entry goes to
        			// the catch block below.
        			if(s.trim().length()!=0 && Double.parseDouble(s)<0) {
        				hasEr = true;
        				JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value",JOptionPane.ERROR_MESSAGE);
        				table.editCellAt(i,0);
        				((JTextField)table.getEditorComponent()).requestFocus();
                		hasEr = false;
        				return;
        			}
    			} catch(NumberFormatException fe) {
    				hasEr = true;
    				JOptionPane.showMessageDialog(new JPanel(), "Please enter zero or positive number", "Invalid value",JOptionPane.ERROR_MESSAGE);
    				table.setEditingRow(i);
    				table.editCellAt(i,0);
    	            ((JTextField)table.getEditorComponent()).requestFocus();
    	            hasEr = false;
    	            return;
    			}
    		}//======for==========
    	}//=======if(table.isEditing())========
    }//=======checkTableData()============
    
	/**
	 * Copies each row whose first cell is not "" into a new static data array, keeping order.
	 * Example: rows "3", "", "1" followed by 17 blank rows give a 2-row data holding "3" and "1".
	 */
	public void prepareTableBeforeSorting() {
		int notEmpty = 0, i = 0, j = 0, k = 0;
		int row = table.getRowCount();
		int col = table.getColumnCount();
		boolean[] hasValue = new boolean[row];
		for(i=0; i<row; i++) {
			if(((String)table.getValueAt(i,0)).equals("")) hasValue[i] = false;
			else  {hasValue[i] = true; notEmpty++;}
		}
		data = new Object[notEmpty][col];
		k = 0;
		for(i=0; i<row; i++) {
			for(j=0; j<col; j++) {
				if(hasValue[i]) {
					data[k][j] = table.getValueAt(i,j);
					if(j==(col-1)) k++;
				}
			}
		}
	}//=======prepareTableBeforeSorting()=========================
	

	/**
	 * Rebuilds Data from d as Strings, padded with blanks to at least row rows. d needs at least
	 * one row because d[0] is read; sortingTable calls this only after checking that.
	 */
	public void restoreTableAfterSorting(Object[][] d) {
		int u = d.length, v = d[0].length;
		if(u >= row) {
			Data = new Object[u][v];
			for(int a=0; a<u; a++) {
				for(int b=0; b<v; b++)
					Data[a][b] = d[a][b].toString();
			}
		} else {
			Data = new Object[row][v];
			for(int a=0; a<row; a++) {
				for(int b=0; b<v; b++) {
					if(a<u) Data[a][b] = d[a][b].toString();
					else Data[a][b] = "";
				}
			}			
		}
		model = new TableTestModel(Data, colNames, table);
		model.setupMinAndMaxVal();
		table.setModel(model);
		// dupError records whether the restored list repeats a value, and the dialog appears only
		// in that case.
		if(Tools.isDuplicateValue(model.selectVal, model.numIdx)) {
			dupError = true;
			JOptionPane.showMessageDialog(new JPanel(), "Positions of Interest: Value Duplication.", "Error",JOptionPane.ERROR_MESSAGE);
		} else dupError = false;
	}//===========restoreTableAfterSorting(Object[][] d)
	

	/**
	 * Snapshots every cell of the current table into a new Data grid of the same size, so Data and
	 * the model include rows added through AddRow.
	 */
	void upDateDataSize() {
    	int r = table.getRowCount();
    	int c = table.getColumnCount();
		Data = new Object[r][c];
    	for(int m=0; m<r; m++)
    		for(int n=0; n<c;n++)
    		Data[m][n] = table.getValueAt(m,n);
		model = new TableTestModel(Data, colNames, table);
		table.setModel(model);
	}//=======upDateDataSize()=========
	

	/**
	 * Clearing the static data also makes instances built later start blank.
	 */
	public void clearTable() {
		data = null;
		Data = new Object[row][col];
		getData();
		model = new TableTestModel(Data, colNames, table);
		table.setModel(model);
		table.repaint();
	}//=======clearTable()=========
	

	/**
	 * prepareTableBeforeSorting must run first because it sets data; when no row has a value, the
	 * error is shown, emptyTable is set and the table is left unchanged.
	 */
	public void sortingTable() {
		prepareTableBeforeSorting();
		if(data.length==0) {
        	JOptionPane.showMessageDialog(new JPanel(),"No positions of interest have been selected.","Error",JOptionPane.ERROR_MESSAGE);
			emptyTable = true;
        	return;
		}
		emptyTable = false;
		data = new SortingTable(data,0).SortTable2();
		restoreTableAfterSorting(data);
		table.repaint();
	}//===========sortingTable()===========

}
