import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Sorts rows ascending by the numeric value in column Col_num, carrying each value's original row
 * index.
 */
public class SortingTable {
  
  JTable table;
  int Col_num;
  int nCol, nRow;
  TableElement []array;
  Object tableData[][];
  Object data[][];
  Object ob;
  DefaultTableModel model;
    
  SortingTable() {}
  
  SortingTable(JTable table, int Col_num) {
    this.table = table;
    this.Col_num = Col_num;
    nCol = table.getColumnCount();
    nRow = table.getRowCount();
    array = new TableElement[nRow];
    for(int i=0; i<nRow; i++)
      array[i] = new TableElement();
    tableData = new Object[nRow][nCol];
  }
  
  SortingTable(Object[][] data, int Col_num) {
    this.data = data;
    this.Col_num = Col_num;
    // At least one row is needed, since data[0] sets the column count.
    nCol = data[0].length;
    nRow = data.length;
    array = new TableElement[nRow];
    for(int i=0; i<nRow; i++)
      array[i] = new TableElement();
    tableData = new Object[nRow][nCol];
  }
 
 
  public JTable SortTable() {
    
    /* Fill the array with the initial elements to be sorted. Also fill an array of the same lenght
       with a reflection of the order of the elements that are being sorted. */
       
    ExtraColumnData();

    /* Sort the column, and sort the additional index array accordingly. */
                                  
    qsort(array,0,nRow-1);
    
    // Sorted rows are built in tableData first, because writing straight into the table would
    // overwrite rows not yet read.
    for (int i=0; i<nRow; i++){
        
        int row_number = array[i].Row_num;
        
        for (int j=0; j<nCol; j++){
            
            tableData[i][j] = table.getValueAt(row_number, j);
        }
    }
    
    for (int i=0; i<nRow; i++)
        for (int j=0; j<nCol; j++){
        
            ob=tableData[i][j];
            table.setValueAt(ob,i,j);
        }
    
    return table;
    }
    
   public Object[][] SortTable2() {
    
    /* Fill the array with the initial elements to be sorted. Also fill an array of the same lenght
       with a reflection of the order of the elements that are being sorted. */
       
    ExtraColumnData2();     

    /* Sort the column, and sort the additional index array accordingly. */
                                  
    qsort(array,0,nRow-1);
    
    for (int i=0; i<nRow; i++){
        
        int row_number = array[i].Row_num;
        
        for (int j=0; j<nCol; j++){
            
            // Result rows share the cell objects of data, and data itself is not reordered.
            tableData[i][j] = data[row_number][j];
        }
    }
    
    return tableData;
    }
    
  private void ExtraColumnData2() {
    
    for(int i=0; i<nRow; i++) {
        // A null cell throws NullPointerException. Non-numeric text shows a warning and rethrows,
        // before anything is reordered.
        String num =data[i][Col_num].toString();
        try{
            array[i].dnum = Double.valueOf(num).doubleValue();
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(new JPanel(), "Non-numeric value in the column" , "Warning", JOptionPane.WARNING_MESSAGE);
            throw new NumberFormatException(); 
        }
        array[i].Row_num = i;  // Remembers the original row of each value
        
    }
  
  }
  
  
  private void ExtraColumnData() {
    
    for(int i=0; i<nRow; i++) {
        String num =table.getValueAt(i,Col_num).toString();
        try{
            array[i].dnum = Double.valueOf(num).doubleValue();
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(new JPanel(), "Non-numeric value in the column" , "Warning", JOptionPane.WARNING_MESSAGE);
            throw new NumberFormatException(); 
        }
        array[i].Row_num = i;  // Remembers the original row of each value
        
    }
  }
  

  /**
   * Hoare-style quicksort on dnum, ascending and not stable, so equal values may change their row
   * order. An empty range returns at once.
   */
  private void qsort(TableElement a[], int lo0, int hi0) {
    int lo = lo0;
    int hi = hi0;
   
    if ( lo >= hi ) {
        return;
    }
   
    double mid = a[(lo + hi) / 2].dnum;
   
    do {
        while( a[lo].dnum < mid ){
            lo++;
        } 
        while( a[hi].dnum > mid ) {
            hi--;
        }
        
        if( lo <= hi ) {
            
            double T;
            T = a[lo].dnum;
            
            // dnum and Row_num swap together so each key keeps its row.
            int row_T= a[lo].Row_num;
            a[lo].dnum = a[hi].dnum;
            a[lo].Row_num = a[hi].Row_num;
            a[hi].dnum = T;
            a[hi].Row_num = row_T;
            lo++;
            hi--;
        }
    } while( lo <= hi );
   
    // After partitioning, hi < lo, and the two ranges are sorted separately.
    qsort(a, lo0, hi);
    qsort(a, lo, hi0);
}
}
