/*
 * Gathers a plain-text summary of one graph line's run settings into gData, one string per printed
 * row. setColor must run before collectData, because the first row shows linColor. The remaining
 * rows are the time and position of interest taken from RichardsEqn's static state, followed by
 * each CHEMFLO pane's data rows, with blank rows between groups. updateColor rewrites row 0, so
 * collectData must have filled gData first.
 */
import java.awt.Color;
import java.util.Vector;

//	class: GraphData
//
//	This class and all data within it are used in the creation of
// 	the Graph Data Table for printing. Datum are stored within 'gData',
//	a vector.

class GraphData {
	String		linColor;
	/**
	 * GraphLineDataTablePanel prints this line's first row in a darker shade of this color.
	 */
	Color		color;
	Vector		gData = new Vector();

	public void setColor( String linCol, Color colr )
	{
		linColor = linCol;
		color  = colr;
	}

	/**
	 * Rows are only ever appended and never cleared, so calling this twice leaves a second copy of
	 * the summary in gData.
	 */
	public void collectData()
	{
		Vector datas;

		// assemble labels into single vector...................................................

		gData.addElement( new String("GRAPH LINE COLOR:       " + linColor )  );
		// Each of the time and position rows is followed by the label of the unit currently
		// selected in RichardsEqn.
		gData.addElement( new String("Time of interest:       " + RichardsEqn.formatTime(RichardsEqn.criticalTime) + " " +
										RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] ) );
		gData.addElement( new String("Position of interest:   " + RichardsEqn.criticalPosition + " " +
										RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] ) );
		gData.addElement( " " );

			 // Every pane row is stored through toString, so gData holds only strings, which
			 // GraphLineDataTableModel requires when it casts each row.
			 datas = CHEMFLO.soilPane.getSoilData();
		for(int i=0; i<datas.size(); i++)
			gData.addElement( datas.elementAt(i).toString() );
		gData.addElement( " " );

		gData.addElement( new String("Initial Conditions:") );			
			 datas = CHEMFLO.initialPane.getInitialConditionData();
		for(int i=0; i<datas.size(); i++)
			gData.addElement( datas.elementAt(i).toString() );
		gData.addElement( " " );

		 	 datas = CHEMFLO.boundaryPane.getBoundaryConditionData();
		for(int i=0; i<datas.size(); i++)
			gData.addElement( datas.elementAt(i).toString() );
		gData.addElement("");

		   	 datas = CHEMFLO.transProperty.getTransPropData();
		for(int i=0; i<datas.size(); i++)
			gData.addElement( datas.elementAt(i).toString() );
		gData.addElement("");

		   	 datas = CHEMFLO.meshsizePane.getMeshSizeData();
		for(int i=0; i<datas.size(); i++)
			gData.addElement( datas.elementAt(i).toString() );
		gData.addElement("");
	}

	public void updateColor()
	{
		// Replaces row 0 in place, so the color label stays the first row, the one the printing
		// panel colors with the line color.
		gData.set( 0, new String("GRAPH LINE COLOR:                      " +
								   linColor) );
	}

}
