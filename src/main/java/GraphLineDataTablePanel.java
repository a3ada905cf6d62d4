/*
 * Builds a one-column JTable of colored text rows from the GraphData entries in
 * CHEMFLO.mainScreen.graphData, and prints those rows as pages through the Printable interface.
 * The constructor flattens each GraphData's rows into a text vector and a parallel color vector
 * for GraphLineDataTableModel. printData gets a printer from CHEMFLO, asks for a page format and
 * enlarges its printable area, then prints through CHEMFLO.printerJob or CHEMFLO.printService.
 * print() recomputes the page count on every call and draws only the rows that fall on the
 * requested page.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// class: GraphLineDataTablePanel
//
// This class is used to create the table for printing the graph data

class GraphLineDataTablePanel extends JPanel implements Printable {
  protected int m_maxNumPage = 1;
  private JTable table;
  private GraphLineDataTableModel model;
  private String[] colNames = {""};
  private final int deftWidth = 450;
  private final int deftHeight = 800;

  public GraphLineDataTablePanel() {
	super();
    setSize(deftWidth, deftHeight);
    setLayout(new BorderLayout());

	Vector data = new Vector();
	Vector colrs = new Vector();
	// When mainScreen reports a new line, every non-null entry from index 0 is included. Otherwise
	// entries from index 1 are used, and entry 0 is used only when none of them exists.
	if( CHEMFLO.mainScreen.hasNewLine() )
	{
		for( int u=0; u<CHEMFLO.mainScreen.graphData.length; u++ )
		{
		 if( CHEMFLO.mainScreen.graphData[u] != null )
		 {
			// The color is added before the row loop and t = 0 adds no color, so a GraphData with
			// 3 rows contributes [darker line color, black, black]. This keeps the color vector
			// parallel to the text rows.
			colrs.addElement( (CHEMFLO.mainScreen.graphData[u].color).darker() );

			for( int t=0; t<CHEMFLO.mainScreen.graphData[u].gData.size(); t++ )
			{
				data.addElement( CHEMFLO.mainScreen.graphData[u].gData.elementAt(t) );
				if(t!=0)
					colrs.addElement( Color.black );
			}
		 }
		}
	}
	else
	{
		  // Counts the non-null entries from index 1. If there are none, entry 0 is dereferenced
		  // below, so it must exist.
		  int cntr = 0;
		  for( int u=1; u<CHEMFLO.mainScreen.graphData.length; u++ )
		  {
			   if( CHEMFLO.mainScreen.graphData[u] != null )
			   {
				  colrs.addElement( (CHEMFLO.mainScreen.graphData[u].color).darker() );

				  for( int t=0; t<CHEMFLO.mainScreen.graphData[u].gData.size(); t++ )
				  {
				  	data.addElement( CHEMFLO.mainScreen.graphData[u].gData.elementAt(t) );
					if(t!=0)
						colrs.addElement( Color.black );
				  }
				  cntr++;
			   }
		  }
		  if(cntr == 0)
		  {
			colrs.addElement( (CHEMFLO.mainScreen.graphData[0].color).darker() );
			for( int t=0; t<CHEMFLO.mainScreen.graphData[0].gData.size(); t++ )
			{
				data.addElement( CHEMFLO.mainScreen.graphData[0].gData.elementAt(t) );
				if(t!=0)
					colrs.addElement( Color.black );
			}
		  }
	}

	model = new GraphLineDataTableModel(data, colrs, colNames);
    table = new JTable();
	table.setFont( new Font("Monospaced", Font.PLAIN, 12 ) );
	if (RichardsEqn.osName.equals("Mac OS X"))
		table.setFont( new Font("Osaka-Mono", Font.PLAIN, 12 ) );
    // Must be set before setModel, or the JTable would build default columns from the model
    // alongside the colored columns added below.
    table.setAutoCreateColumnsFromModel( false );
    table.setModel( model );
    table.setGridColor( Color.white );
    table.setRowSelectionAllowed( false );
    table.setColumnSelectionAllowed( false );

    for( int i=0; i < colNames.length; i++ ) {
      DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
      renderer.setHorizontalAlignment( JLabel.LEFT );
      // Adds one column per name in colNames, which holds a single empty name. Each column is 450
      // pixels wide and uses the coloring renderer.
      TableColumn column = new TableColumn( i, deftWidth, renderer, null );
      table.addColumn( column );
     }
    add(table, BorderLayout.CENTER);
  }

  public void printData()
  {
	PageFormat pf;

	CHEMFLO.setPrinter();
	// Printing gives up only when both printer objects are null. Later steps prefer printService
	// whenever it is set.
	if( ( CHEMFLO.printService == null) && (CHEMFLO.printerJob == null ) )
	{
		JOptionPane.showMessageDialog(CHEMFLO.appWin, "Failed to obtain printer service.",
									  "Error", JOptionPane.WARNING_MESSAGE);
		return;
	}

	if( CHEMFLO.printService == null )
	{
		pf = CHEMFLO.printerJob.defaultPage();
		pf = CHEMFLO.printerJob.pageDialog(pf);
	} else {
		pf = CHEMFLO.printService.getDefaultPage();
		pf = CHEMFLO.printService.showPageFormatDialog(pf);
	}
	Paper paper = pf.getPaper();
	// Moves the top edge to a quarter of the total vertical margin and adds half that margin to
	// the height. For example, with a 792 pt page and 648 pt imageable height, the margin is 144,
	// y becomes 36 and the height becomes 720.
	paper.setImageableArea(paper.getImageableX(), (paper.getHeight() - paper.getImageableHeight())/4,
		paper.getImageableWidth(),paper.getImageableHeight() +  (paper.getHeight() - paper.getImageableHeight())/2 );
	// PageFormat.getPaper returns a copy, so the changed Paper has no effect until it is set back.
	pf.setPaper(paper);

	// A value of 1 lets page 0 through the check in print(), and that first call then computes the
	// real page count for the later pages.
	m_maxNumPage = 1;

	if( CHEMFLO.printService == null )
	{
		CHEMFLO.printerJob.setPrintable( this, pf );
		// If the dialog is cancelled, nothing is printed and no message is shown.
		if ( CHEMFLO.printerJob.printDialog() )
		{
			try
			{
				CHEMFLO.printerJob.print();
			}catch (PrinterException PPE ){
				JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.",
									  	"Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
	} else {
		try
		{
			CHEMFLO.printService.print( this );
		}
		catch (Exception e )
		{
			JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.",
									  "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
	}
}

  public int print(Graphics gr, PageFormat pageFormat, int pageIndex)
      throws PrinterException {
    if (pageIndex >= m_maxNumPage)
      return Printable.NO_SUCH_PAGE;
    gr.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
    int wPage = 0 ;
	int hPage = 0;

	if( pageFormat.getOrientation() == PageFormat.PORTRAIT )
	{
		wPage = (int)pageFormat.getImageableWidth();
		// In both orientations the usable height is 1.5 times the imageable height; landscape also
		// widens the page by half. For example, a 468 × 720 portrait area gives wPage 468 and
		// hPage 1080.
		hPage = (int)(pageFormat.getImageableHeight() + pageFormat.getImageableHeight()/2);
		gr.setClip(0, 0, wPage, hPage);
	} else {
		wPage = (int)pageFormat.getImageableWidth();	wPage = wPage + wPage/2;
		hPage = (int)(pageFormat.getImageableHeight() + pageFormat.getImageableHeight()/2);
		gr.setClip(0, 0, wPage, hPage);
	}

    int y = 0;
	gr.setColor(Color.black);
	FontMetrics fm = gr.getFontMetrics();
	gr.setFont( table.getFont().deriveFont( Font.BOLD ));
    fm = gr.getFontMetrics();

    TableColumnModel colModel = table.getColumnModel();
    int nColumns = colModel.getColumnCount();
    int x[] = new int[nColumns];
    x[0] = 0;
    // h comes from the bold 12-point table font and sets only the top reserve h1. The rows are
    // drawn in an 8-point font whose height is hPrint.
    int h = fm.getHeight();
	int lastcol = 0;
    // Lays out the column x positions from left to right and stops at the first column that would
    // pass wPage. With one column, x[0] is 0.
    for (int nC=0; nC < nColumns; nC++) {
      TableColumn column = colModel.getColumn(nC);
      int nw = column.getWidth();
	  if( x[nC] + nw > wPage )
	  {
	  	 lastcol = nC;
	  	 break;
	  }
      if (nC+1<nColumns)
        x[nC+1] = x[nC] + nw;
    }

	gr.setFont( new Font("Monospaced", Font.PLAIN, 8));
	if (RichardsEqn.osName.equals("Mac OS X"))
		gr.setFont( new Font("Osaka-Mono", Font.PLAIN, 8 ) );
    fm = gr.getFontMetrics();
    int h1 = (int)(1.5*h);
    int hPrint = fm.getHeight();
    int rowStep = Math.max( (int)(1.5*hPrint), 10);
    // For example, with hPage 1080, h 15 and hPrint 10, h1 is 22, rowStep is 15 and dataPerPage is
    // 1058 / 15 = 70, so 150 rows give ceil(150 / 70) = 3 pages.
    int dataPerPage = (hPage - h1)/rowStep;
    m_maxNumPage = Math.max((int)Math.ceil( (double)table.getRowCount()/dataPerPage ), 1);
    table.getModel();
    // Page k draws rows k × dataPerPage up to the next page's first row, stopping at the end of
    // the table; in the example above, page 1 starts at row 70. Each row is drawn hPrint below the
    // previous one.
    int iniRow = pageIndex * dataPerPage;
    int lastRow = Math.min(table.getRowCount(), iniRow + dataPerPage);
	int lastColumn = model.getColumnCount();

    for (int k = iniRow; k < lastRow; k++) {
      y += hPrint;
      for (int nC=0; nC < lastColumn; nC++) {

        Object cell = model.getValueAt(k, nC);
		String text = ((ColorData)cell).m_data.toString();
       	if (cell instanceof ColorData)
          gr.setColor( ((ColorData)cell).m_color );
        else
          gr.setColor(Color.black);

		// The two leading spaces match the indent the on-screen renderer adds, and each row is
		// drawn in its ColorData color.
		gr.drawString("  "+text, x[nC], y);
      }
    }

	System.gc();

    return Printable.PAGE_EXISTS;
  }

  /**
   * Shows each ColorData in its own color with a two-space indent; any other value gets the
   * default rendering.
   */
  class ColoredTableCellRenderer extends DefaultTableCellRenderer {
    public void setValue(Object value)
	{
      if (value instanceof ColorData)
	  {
        ColorData cd = (ColorData)value;
        setForeground(cd.m_color);
        setText( "  "+cd.m_data.toString() );
      } else {
        super.setValue(value);
      }
    }
  }

} // class GraphLineDataTablePanel
