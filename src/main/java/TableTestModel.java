/*
 * Table model over a two-dimensional Object array whose edits accept only zero or positive
 * numbers. setValueAt trims and parses the entered text, and on a negative or unparsable value
 * keeps reprompting with a dialog until a valid number is given or the user cancels. Cancelling
 * ends the edit on the table's cell editor without changing the cell. setupMinAndMaxVal gathers
 * the numbers in column 0 and hands them to Tools for the minimum and maximum.
 */
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class TableTestModel extends AbstractTableModel implements Serializable {
    public  double  minVal     = 0;
    public  double  maxVal     = 0;
    public  double  selectVal[];
    public  int numIdx;
    private JTable table;
    Object data[][];
    String columnNames[];
    int length;
    
    TableTestModel(Object[][] data, String[] columnNames, JTable table) {
      this.data = data;
      this.length = data.length;
      this.columnNames = columnNames;
      this.table = table;
    }
    
    public int getRowCount() { return length; }
    
    /**
     * Column count and class both read row 0, so data must have at least one row.
     */
    public int getColumnCount() { return data[0].length; }
    
    public Object getValueAt(int row, int col) { return data[row][col]; }
    
    public void setValueAt(Object value, int row, int col) {
      String str = new String(((String)value).trim());
 
      double number;
      boolean input = false;
      
      while(!input) {
     
        try {
          // An empty entry becomes a single space, which fails parsing and so falls into the catch
          // below and its reprompt.
          if(str==null || str.length()==0)  str=new String(" ");
          number = (Double.parseDouble(str));
          
          if(number<0.0) {
            str = (String)JOptionPane.showInputDialog(new JPanel(), "Please enter zero or positive number.", "Invalid value", JOptionPane.ERROR_MESSAGE,null,null, str);
            if(str!=null) {
              // Loops back to parse the newly entered text, so a second negative entry prompts
              // again.
              input = false;
              continue;
            }
            else {
              ((JTextField)table.getEditorComponent()).requestFocus();
              table.getCellEditor().cancelCellEditing();
            }
            
            return;
                
          }
     
          // Stores Double's string form, so entering "3" saves "3.0".
          data[row][col] = String.valueOf(number);
     
          fireTableCellUpdated(row, col); 
          input=true;
        } catch (NumberFormatException e) {
            str = (String)JOptionPane.showInputDialog(new JPanel(), "Please enter zero or positive number.", "Error", JOptionPane.ERROR_MESSAGE,null,null, str);
          if(str!=null)      input = false;
          else {
            ((JTextField)table.getEditorComponent()).requestFocus();
            table.getCellEditor().cancelCellEditing();
            return;
          }
        }
        
      }
    }
    
    public String getColumnName(int c) { return columnNames[c]; }
    
    public Class getColumnClass(int c) { return data[0][c].getClass(); }
   
    public boolean isCellEditable(int row, int col) { 
    return true; 
    }
    
    
  public void setupMinAndMaxVal(){
    
        selectVal  = new double[length];
        numIdx     = 0;
        
        for(int r = 0; r < length ; r++){
            // Blank cells are skipped, so numIdx counts only parsed entries and is passed with
            // selectVal as the number of filled slots.
            if(!((String) data[r][0]).equals("")){
                double number = Double.parseDouble((String)data[r][0]);
                selectVal[numIdx]= number;
                numIdx+=1;
            }
        }
      
      minVal = Tools.getMinimum(selectVal,numIdx);
      maxVal = Tools.getMaximum(selectVal,numIdx);
      
    }
}
