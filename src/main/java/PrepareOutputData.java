import java.util.StringTokenizer;

import javax.swing.JLabel;

/**
 * Splits a wide data table into up to three narrower tables for printing, each with its column
 * names split into header rows. Every cell read here is cast to String, so all data and names must
 * be Strings.
 */
public class PrepareOutputData
{

    private int row;				//rows number
    private int col;				//columns number
    private JLabel m_title;
    private Object[][] Data;		//variable to store input data
    private Object Data1[][];		//table one
    private Object Data2[][];		//table two
    private Object Data3[][];		//table three
    private Object Data11[][];		//table one with wrapped columns names
    private Object Data22[][];		//table two with wrapped columns names
    private Object Data33[][];		//table three with wrapped columns names
    private String colNameTokens1[][];	//table one columns names tokens
    private String colNameTokens2[][];	//table two columns names tokens
    private String colNameTokens3[][];	//table three columns names tokens
    private String colNames[];			//variable to store columns names
    private String colNames1[];			//table one columns names
    private String colNames2[];			//table two columns names
    private String colNames3[];			//table three columns names
    private int  tokenNum1;				//maximum number of token for table one
    private int  tokenNum2;				//maximum number of token for table two
    private int  tokenNum3;				//maximum number of token for table three
    private final int deftWidth = 500;			//table default width
    private final int deftHeight = 400;

    private int num_tables; 			//number of tables needed
    private boolean firstTable;
    private boolean secondTable;
    private boolean thirdTable;
    private boolean fourthTable;



    /**
     * orient 1 means portrait and any other value means landscape. The steps must run in this
     * order: split the columns, build each wrapped table, then pad the last table.
     */
    public PrepareOutputData(Object[][] theData, String[] columnNames, int orient){
	colNames = columnNames;
	Data = theData;
	// With more than 14 columns in portrait this returns 0, so no table is built and getTableData
	// returns null.
	num_tables = prepareTableForPrint(orient);
	// Create the nedded tables for output
	switch(num_tables){
	case 1:
	    createTables1();
	    break;
	case 2:
	    createTables1();
	    createTables2();
	    break;
	case 3:
	    createTables1();
	    createTables2();
	    createTables3();
	    break;
	default:
	    break;
	}
		// pad the last table with empty columns so all tables have
		// the same number of columns
	adjustData(num_tables,orient);

    }


    /**
     * Puts the column-name rows of table one on top of its data rows, followed by one empty row.
     */
    void createTables1(){
		int maxTk = 0;
		
		//find the maximum number of tokens in table one columns names
		for(int i=0; i<colNames1.length; i++){
			String str = colNames1[i];
			StringTokenizer strTk = new StringTokenizer(str);
			// The header height is the largest count of whitespace-separated words in any one
			// name. For example, "Time (h)" and "Water content" both give 2.
			tokenNum1 = 0;
			while(strTk.hasMoreTokens()){
			    tokenNum1++;
			    strTk.nextToken();
			}
			if(tokenNum1>maxTk)
			    maxTk = tokenNum1;
		    }
		tokenNum1 = maxTk;
	
		//initialize the words-array columns names
		colNameTokens1 = new String[colNames1.length][tokenNum1];
	
		// Header slots that a name does not fill stay "" rather than null, so the trim in
		// getTableData can read them.
		for(int i=0; i<colNames1.length; i++)
		    for(int j=0; j<tokenNum1; j++)
			colNameTokens1[i][j] = "";	
		
		//read the whole columns names and divide them into words arraies
		for(int i=0; i<colNames1.length; i++){
			String str = colNames1[i];
			StringTokenizer strTk = new StringTokenizer(str);
			int k=0;
			while(strTk.hasMoreTokens()){
			    // After its first call, nextToken("\n") makes the line break the only delimiter,
			    // so each header row holds one line of the name, not one word.
			    colNameTokens1[i][k++]= strTk.nextToken("\n");
			}
		}
		// Header rows plus data rows plus one blank row. For example, 2 header lines and 10 data
		// rows give 13 rows.
		int len1 = Data1.length+tokenNum1+1;
		int len2 = colNames1.length;

		//create table one with wrapped columns names
		this.Data11 = new Object[len1][len2];
		
		//add the colName tokens
		for(int i=0; i<tokenNum1; i++)
		    for(int j=0; j<colNames1.length; j++)
			this.Data11[i][j] = colNameTokens1[j][i];
		
		//add Data values
		for(int i=0; i<Data1.length; i++)
		    for(int j=0; j<len2; j++)
			this.Data11[i+tokenNum1][j] = Data1[i][j];
		
		//add an extra empty row at the bottom of the table
		for(int i=0; i<len2; i++)
		    this.Data11[len1-1][i] = "";
    }
    
    
    /**
     * Same layout as createTables1, built for the second column set.
     */
    void createTables2(){
		int maxTk = 0;
		
		//find the maximum number of tokens in table two columns names
		for(int i=0; i<colNames2.length; i++){
			String str = colNames2[i];
			StringTokenizer strTk = new StringTokenizer(str);
			tokenNum2 = 0;
			while(strTk.hasMoreTokens()){
			    tokenNum2++;
			    strTk.nextToken();
			}
			if(tokenNum2>maxTk)
			    maxTk = tokenNum2;
		    }
		tokenNum2 = maxTk;
	
		//initialize words arraies
		colNameTokens2 = new String[colNames2.length][tokenNum2];
	
		for(int i=0; i<colNames2.length; i++)
		    for(int j=0; j<tokenNum2; j++)
			colNameTokens2[i][j] = "";	
		
		//read the whole columns names and make it divided to words array
		for(int i=0; i<colNames2.length; i++){
			String str = colNames2[i];
			StringTokenizer strTk = new StringTokenizer(str);
			int k=0;
			while(strTk.hasMoreTokens()){
			    colNameTokens2[i][k++]= strTk.nextToken("\n");
			}
		}
		
		int len1 = Data2.length+tokenNum2+1;
		int len2 = colNames2.length;
		
		//create table two with wrapped columns names
		this.Data22 = new Object[len1][len2];
		
		//add all column names tokens to the new table
		for(int i=0; i<tokenNum2; i++)
		    for(int j=0; j<colNames2.length; j++)
			this.Data22[i][j] = colNameTokens2[j][i];
		
		//add table two Data values
		for(int i=0; i<Data2.length; i++)
		    for(int j=0; j<len2; j++)
			this.Data22[i+tokenNum2][j] = Data2[i][j];
		
		//add an empty raw at the end of the table
		for(int i=0; i<len2; i++)
		    this.Data22[len1-1][i] = "";
    }
    
    
    /**
     * Same layout as createTables1, built for the third column set.
     */
    void createTables3(){
		int maxTk = 0;
		
		//find the maximum number of tokens in table three columns names
		for(int i=0; i<colNames3.length; i++){
			String str = colNames3[i];
			StringTokenizer strTk = new StringTokenizer(str);
			tokenNum3 = 0;
			while(strTk.hasMoreTokens()){
			    tokenNum3++;
			    strTk.nextToken();
			}
			if(tokenNum3>maxTk)
			    maxTk = tokenNum3;
		    }
		tokenNum3 = maxTk;
	
		//initialize words arraies
		colNameTokens3 = new String[colNames3.length][tokenNum3];
	
		for(int i=0; i<colNames3.length; i++)
		    for(int j=0; j<tokenNum3; j++)
			colNameTokens3[i][j] = "";	
		
		//read the whole columns names and make it divided to words array
		for(int i=0; i<colNames3.length; i++){
			String str = colNames3[i];
			StringTokenizer strTk = new StringTokenizer(str);
			int k=0;
			while(strTk.hasMoreTokens()){
			    colNameTokens3[i][k++]= strTk.nextToken("\n");
			}
		}
		
		int len1 = Data3.length+tokenNum3+1;
		int len2 = colNames3.length;

		//create table three with wrapped columns names
		this.Data33 = new Object[len1][len2];

		//add all column names tokens to the new table
		for(int i=0; i<tokenNum3; i++)
		    for(int j=0; j<colNames3.length; j++)
			this.Data33[i][j] = colNameTokens3[j][i];
		
		//add table three Data values
		for(int i=0; i<Data3.length; i++)
		    for(int j=0; j<len2; j++)
			this.Data33[i+tokenNum3][j] = Data3[i][j];
		
		//add an empty raw at the end of the table
		for(int i=0; i<len2; i++)
		    this.Data33[len1-1][i] = "";
    }
    
    
    /**
     * Sets colNames1 to colNames3 and fills Data1 to Data3. Returns how many tables are needed:
     * portrait allows 6 columns per table and landscape allows 8.
     */
    private int prepareTableForPrint(int orient){
	int tableNum = 0;			
	if(orient==1){			//portrait
	    if(colNames.length<=6){
		//divide the colNames into one set
		colNames1 = colNames;
		collectData(1,orient);
		tableNum = 1;
	    }
	    else if(colNames.length>6 && colNames.length<=10){
		//divide the colNames into two sets
		int dif = (colNames.length-6);
		colNames1 = new String[6];
		for(int i=0; i<6; i++)
		    colNames1[i] = new String(colNames[i]);
		colNames2 = new String[2+dif];
		colNames2[0] = new String(colNames[0]);
		colNames2[1] = new String(colNames[1]);
		for(int i=0; i<dif; i++)
		    colNames2[2+i] = new String(colNames[6+i]);
		collectData(2,orient);
		tableNum = 2;
	    }
	    else if(colNames.length>10 && colNames.length<=14){
		//divide the colNames into three sets
		int dif = (colNames.length-10);
		colNames1 = new String[6];
		for(int i=0; i<6; i++)
		    colNames1[i] = new String(colNames[i]);
		colNames2 = new String[6];
		colNames2[0] = new String(colNames[0]);
		colNames2[1] = new String(colNames[1]);
		for(int i=0; i<4; i++)
		    colNames2[2+i] = new String(colNames[6+i]);
		colNames3 = new String[2+dif];
		colNames3[0] = new String(colNames[0]);
		colNames3[1] = new String(colNames[1]);
		for(int i=0; i<dif; i++)
		    colNames3[2+i] = new String(colNames[10+i]);
		collectData(3,orient);
		tableNum = 3;
	    }
	}
	else{		//landscape
	    if(colNames.length<=8){
		//divide the colNames into one set
		colNames1 = colNames;
		collectData(1,orient);
		tableNum = 1;
	    }
	    else if(colNames.length>8){
		//divide the colNames into two sets
		int dif = (colNames.length-8);
		colNames1 = new String[8];
		for(int i=0; i<8; i++)
		    colNames1[i] = new String(colNames[i]);
		colNames2 = new String[2+dif];
		colNames2[0] = new String(colNames[0]);
		colNames2[1] = new String(colNames[1]);
		for(int i=0; i<dif; i++)
		    colNames2[2+i] = new String(colNames[8+i]);
		collectData(2,orient);
		tableNum = 2;
	    }
	}
	return tableNum;
    }
    
    /**
     * Copies the data cells so they match the column split chosen in prepareTableForPrint.
     */
    void collectData(int tableNo, int orient){
		//collect data for the different tables
	if(orient==1){			//portrait
	    switch(tableNo){
	    case 1:
		Data1 = Data;
		break;
	    case 2:
		twoPortTables();
		break;
	    case 3:
		threePortTables();
	    default:
		break;
	    }
	}
	else{				//landscape
	    switch(tableNo){
	    case 1:
		Data1 = Data;
		break;
	    case 2:
		twoLandsTables();
	    default:
		break;
	    }
	}
    }
	
    /**
     * Data keeps its own column positions. Table two's index j of 2 or more maps to Data column
     * 6+(j-2), so j=2 reads column 6.
     */
    void twoPortTables(){
		//create two tables for two sets of columns
		Data1 = new Object[Data.length][colNames1.length];
		Data2 = new Object[Data.length][colNames2.length];
	
		//add the first set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames1.length; j++)
			Data1[i][j] = Data[i][j];
		
		//add the second set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames2.length; j++){
			if(j==0)
			    Data2[i][j] = Data[i][j];
			else if(j==1)
			    Data2[i][j] = Data[i][j];
			else
			    Data2[i][j] = Data[i][6+j-2];
		    }
    }
    
    /**
     * Table three maps j of 2 or more to Data column 10+(j-2), so j=2 reads column 10.
     */
    void threePortTables(){
		//create three tables for three sets of columns
		Data1 = new Object[Data.length][colNames1.length];
		Data2 = new Object[Data.length][colNames2.length];
		Data3 = new Object[Data.length][colNames3.length];
	
		//add the first set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames1.length; j++)
			Data1[i][j] = Data[i][j];
		
		//add the second set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames2.length; j++){
            if (j == 0)
                Data2[i][j] = Data[i][j];
            else if (j == 1)
                Data2[i][j] = Data[i][j];
            else
                Data2[i][j] = Data[i][6+j-2];
		    }
		
		//add the third set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames3.length; j++){
			if(j==0)
			    Data3[i][j] = Data[i][j];
			else if(j==1)
			    Data3[i][j] = Data[i][j];
			else
			    Data3[i][j] = Data[i][10+j-2];
		    }
    }
    
    /**
     * In landscape, table two maps j of 2 or more to Data column 8+(j-2).
     */
    void twoLandsTables(){
		//create two tables for two sets of columns
		Data1 = new Object[Data.length][colNames1.length];
		Data2 = new Object[Data.length][colNames2.length];
	
		//add the first set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames1.length; j++)
                Data1[i][j] = Data[i][j];
		
		//add the second set of columns
		for(int i=0; i<Data.length; i++)
		    for(int j=0; j<colNames2.length; j++){
                if(j==0)
                    Data2[i][j] = Data[i][j];
                else if(j==1)
                    Data2[i][j] = Data[i][j];
                else
                    Data2[i][j] = Data[i][8+j-2];
		    }
    }
    
    /**
     * Pads the last table so that getTableData can stack all tables with colNames1.length columns
     * each.
     */
    void adjustData(int tableNo, int orient){
	if(orient==1){			//portriat
	    switch(tableNo){
	    case 1:
	    Data1 = Data;
	    break;
	    case 2:
		adTwoPortTables();
		break;
	    case 3:
		adThreePortTables();
	    default:
		break;
	    }
	}
	else{				//landscape
	    switch(tableNo){
	    case 1:
		Data1 = Data;
		break;
	    case 2:
		adTwoLandsTables();
	    default:
		break;
	    }
	}
    }
    
    /**
     * Widens Data22 to 6 columns by filling the extra cells with "". A table already 6 or more
     * columns wide is left as it is.
     */
    void adTwoPortTables(){
		//The number of portrait tables columns
		if(colNames2.length>=6)
		    return;
		
		Object[][] temp = new Object[Data22.length][6];
		
		for(int i=0; i<Data22.length; i++)
		    for(int j=0; j<6; j++)
	    	temp[i][j] = "";

		for(int i=0; i<Data22.length; i++)
		    for(int j=0; j<colNames2.length; j++)
			temp[i][j] = new String((String)Data22[i][j]);
		Data22 = temp;
    }
    
    /**
     * Same padding as adTwoPortTables, applied to Data33.
     */
    void adThreePortTables(){
		//the number of portrait tables columns
		if(colNames3.length>=6)
		    return;
		
		Object[][] temp =new Object[Data33.length][6];
		for(int i=0; i<Data33.length; i++)
		    for(int j=0; j<6; j++)
	    	temp[i][j] = "";

		for(int i=0; i<Data33.length; i++)
		    for(int j=0; j<colNames3.length; j++)
			temp[i][j] = new String((String)Data33[i][j]);
		Data33 = temp;
    }
    
    /**
     * Landscape padding, which widens Data22 to 8 columns.
     */
    void adTwoLandsTables(){
		//The number of landscape tables column
		if(colNames2.length>=8)
		    return;
		
		Object[][] temp =new Object[Data22.length][8];
		
		for(int i=0; i<Data22.length; i++)
		    for(int j=0; j<8; j++)
			temp[i][j] = "";
	
		for(int i=0; i<Data22.length; i++)
		    for(int j=0; j<colNames2.length; j++)
			temp[i][j] = new String((String)Data22[i][j]);
	
		Data22 = temp;
    }
	
    // Creates  the output table with wrapped columns names of the needed number	    	
    public Object[][] getTableData(){		
		// Stacks the tables vertically, with each table's header, data and blank row in turn, and
		// trims every cell. Only colNames1.length columns are copied from each table.
		Object[][] table = null;
		switch(num_tables){
			case(1):
			    // With a single table, the trim is written back into Data11 and that same array is
			    // returned.
			    for(int i=0; i<this.Data11.length; i++)
			    	for(int j=0; j<this.colNames1.length; j++)
					this.Data11[i][j] = (((String)this.Data11[i][j]).trim());
	
			    table = Data11;
			    break;
			case(2):
			    table = new Object[this.Data11.length+Data22.length][this.colNames1.length];
			    for(int i=0; i<Data11.length; i++)
			    	for(int j=0; j<colNames1.length; j++)
					table[i][j] = new String(((String)Data11[i][j]).trim());
			    for(int i=0; i<Data22.length; i++)
			    	for(int j=0; j<colNames1.length; j++)
					table[i+Data11.length][j] = new String(((String)Data22[i][j]).trim());
			    
			    break;
			case(3):
			    table = new Object[Data11.length+Data22.length+Data33.length][colNames1.length];
			    for(int i=0; i<Data11.length; i++)
			    	for(int j=0; j<colNames1.length; j++)
					table[i][j] = new String(((String)Data11[i][j]).trim());
			    for(int i=0; i<Data22.length; i++)
			    	for(int j=0; j<colNames1.length; j++)
					table[i+Data11.length][j] = new String(((String)Data22[i][j]).trim());
			    
			    for(int i=0; i<Data33.length; i++)
			    	for(int j=0; j<colNames1.length; j++)
					table[i+Data11.length+Data22.length][j] = new String(((String)Data33[i][j]).trim());
			    
			    break;
		}
		return table;
	    }
}
