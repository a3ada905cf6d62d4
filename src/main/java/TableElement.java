/**
 * Holds one numeric cell value and its original row index, which SortingTable's sort swaps
 * together.
 */
class TableElement{
  
  double dnum;
  int Row_num;
    
  public TableElement(){
    dnum = 0.0;
    Row_num = 0;
  }
}
