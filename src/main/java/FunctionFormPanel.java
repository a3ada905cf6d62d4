/*
 * Paints a read-only table of the horizons of RichardsEqn.editingSoil, one 146-pixel block per
 * horizon. Each block has columns for the horizon number, length, conductivity model, retention
 * model and two further values, plus sub-rows pairing each model's parameter labels with values.
 * The labels embed the unit names chosen in RichardsEqn when they are built, either in the
 * constructor or again in ResetUnits, which then repaints. paintComponent reads the horizon count,
 * model indices and parameter values afresh each time, so changes to the shared soil show up on
 * the next repaint. Labels carry <sub> markup and are drawn through Tools.drawSpecialString.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class FunctionFormPanel extends JPanel {
    /**
     * Field defaults. The constructor changes yHeight, and paintComponent recomputes it from the
     * horizon count.
     */
    int xWidth=545;
    int yHeight=356;
    /**
     * Indexed by RichardsEqn.selectedConductModelIndex[i], so that index must lie in 0..2.
     */
    String[] conductivityStr = new String[3];
    /**
     * Indexed as [model][row]: three parameter labels for each conductivity model.
     */
    String[][] conductivityPara = new String[3][3];
    String[] rententionStr = new String[3];
    /**
     * Indexed as [model][row]: four parameter labels for each retention model, matching the four
     * sub-rows painted per block.
     */
    String[][] rententionPara = new String[3][4];
    FontMetrics fm;
    
    Color dblue=Color.blue.darker();
    
    FunctionFormPanel() {

        xWidth=545;
        // 740 fits five horizon blocks of 146 pixels (730) with a margin.
        yHeight=740;  
        // The extra 5 pixels leave room for the outer lines drawn at xWidth+1 and yHeight+1.
        setPreferredSize(new Dimension(xWidth+5, yHeight+5));
        setLayout(null);
        
        conductivityStr[0] = "Gardner";
        conductivityStr[1] = "Brooks & Corey";
        conductivityStr[2] = "van Genuchten";
        // Unit names are copied in at build time, so a later unit change shows only after
        // ResetUnits.
        conductivityPara[0][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[0][1] = "h<sub>c</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[0][2] = "n = ";
        conductivityPara[1][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[1][1] = "h<sub>b</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[1][2] = "n = ";
        conductivityPara[2][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[2][1] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[2][2] = "n = ";
        
        rententionStr[0] = "Simmons";
        rententionStr[1] = "Brooks & Corey";
        rententionStr[2] = "van Genuchten";
        rententionPara[0][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[0][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[0][2] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[0][3] = "n = ";
        rententionPara[1][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[1][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[1][2] = "h<sub>b</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[1][3] = "\u03bb = ";
        rententionPara[2][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[2][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[2][2] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[2][3] = "n = ";
               
    }
    
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// This is replaced before any text is drawn; see the assignment after the font is set.
		fm = getFontMetrics(this.getFont());
		
        g.setColor(dblue);
        // The table height is 146 per horizon minus 2, e.g. 3 horizons give 438-2=436. Any other
        // count keeps the previous yHeight.
        switch (RichardsEqn.editingSoil.nHorizons)  {
        case 1: yHeight=144; break;
        case 2: yHeight=290; break;
        case 3: yHeight=436; break;
        case 4: yHeight=582; break;
        case 5: yHeight=728; break;
        default: break;
        }
        // Each edge is drawn twice, one pixel apart, giving a two-pixel frame.
        g.drawLine(9, 0, 9, yHeight+1);
        g.drawLine(10, 0, 10, yHeight);
        g.drawLine(10, yHeight, xWidth, yHeight);	
		g.drawLine(10, yHeight+1, xWidth+1, yHeight+1);
		g.drawLine(xWidth, 0, xWidth, yHeight);
		g.drawLine(xWidth+1, 0, xWidth+1, yHeight+1);
		
		// Column separators. Text below starts just right of them, at x=75, 140, 285, 435 and 505.
		g.drawLine(60, 0, 60, yHeight);
		g.drawLine(130, 0, 130, yHeight);
		g.drawLine(260, 0, 260, yHeight);
		g.drawLine(420, 0, 420, yHeight);
		g.drawLine(485, 0, 485, yHeight);
		
		// each horizon block is 146 pixels high, as the text rows below, with sub-rows of 29 pixels
		for(int i=0; i< RichardsEqn.editingSoil.nHorizons; i++){
			int top = i*146;
			g.drawLine(10, top, xWidth, top);
			g.drawLine(10, top+1, xWidth, top+1);
			// Four sub-row lines at 29, 58, 87 and 116 pixels, only across the two model columns
			// between x=130 and 420.
			for(int k=1; k<=4; k++){
			   g.drawLine(130, top + k*29, 420, top + k*29);
			}
		}	

		// The font is set before taking metrics, so the heights and subscript placement match the
		// text actually drawn.
		g.setFont(new Font("Serif", Font.PLAIN, 13));
		g.setColor(Color.black);
		FontMetrics fmet = g.getFontMetrics();
		// Subscripts are placed with the metrics of the font they are drawn in.
		fm = fmet;
		int y=0;
		for(int i=0; i< RichardsEqn.editingSoil.nHorizons; i++){
			// The first baseline of each block sits one font height below the block's top.
			y=i*146+fmet.getHeight();
			// Horizon numbers are left out when semiInfiniteSelected is set.
			if(!RichardsEqn.semiInfiniteSelected)
				g.drawString(Integer.toString(i+1), 25, y);
			
			g.drawString("" + RichardsEqn.formatLength(RichardsEqn.editingSoil.horizon[i].getLength()), 75, y);
			g.drawString(conductivityStr[RichardsEqn.selectedConductModelIndex[i]], 140, y);
			g.drawString(rententionStr[RichardsEqn.selectedRententModelIndex[i]], 285, y);
			g.drawString(RichardsEqn.editingSoil.horizon[i].getOC()+"", 435, y); 
			g.drawString(RichardsEqn.editingSoil.horizon[i].getBulkDensity()+"", 505, y);
			
			int rowTop = i*146;
			y=rowTop + 29 + fmet.getHeight();
			// Labels and values are paired by position. Conductivity rows 0, 1 and 2 show k
			// parameters 3, 1 and 2, and retention rows 0 to 3 show wc parameters 3, 4, 1 and 2.
			// Reordering either side changes which value appears beside which label.
			Tools.drawSpecialString(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][0]+RichardsEqn.editingSoil.horizon[i].k.getParamValue(3), 140, y, fm, g);
			Tools.drawSpecialString(rententionPara[RichardsEqn.selectedRententModelIndex[i]][0]+RichardsEqn.editingSoil.horizon[i].wc.getParamValue(3),285, y, fm, g);
			y=rowTop + 58 + fmet.getHeight();
            Tools.drawSpecialString(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][1]+RichardsEqn.editingSoil.horizon[i].k.getParamValue(1), 140, y, fm, g);
            Tools.drawSpecialString(rententionPara[RichardsEqn.selectedRententModelIndex[i]][1]+RichardsEqn.editingSoil.horizon[i].wc.getParamValue(4), 285, y, fm, g);
            y=rowTop + 87 + fmet.getHeight();
            Tools.drawSpecialString(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][2]+RichardsEqn.editingSoil.horizon[i].k.getParamValue(2), 140, y, fm, g);
            Tools.drawSpecialString(rententionPara[RichardsEqn.selectedRententModelIndex[i]][2]+RichardsEqn.editingSoil.horizon[i].wc.getParamValue(1), 285, y, fm, g);
            y=rowTop + 116 + fmet.getHeight();
            // Only the retention column has a fourth row.
            Tools.drawSpecialString(rententionPara[RichardsEqn.selectedRententModelIndex[i]][3]+RichardsEqn.editingSoil.horizon[i].wc.getParamValue(2), 285, y, fm, g);
		}
	}

	public void update(Graphics g){
		paint(g);
	}
	
    /**
     * Rebuilds the unit-bearing labels from the currently selected units, then asks for a repaint
     * so the new text is drawn. The model names in conductivityStr are not touched.
     */
    public void ResetUnits()
    {
        conductivityPara[0][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[0][1] = "h<sub>c</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[0][2] = "n = ";
        conductivityPara[1][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[1][1] = "h<sub>b</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[1][2] = "n = ";
        conductivityPara[2][0] = "K<sub>s</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
        conductivityPara[2][1] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        conductivityPara[2][2] = "n = ";
        rententionStr[0] = "Simmons";
        rententionStr[1] = "Brooks & Corey";
        rententionStr[2] = "van Genuchten";
        rententionPara[0][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[0][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[0][2] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[0][3] = "n = ";
        rententionPara[1][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[1][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[1][2] = "h<sub>b</sub> (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[1][3] = "\u03bb = ";
        rententionPara[2][0] = "\u03b8<sub>s</sub> (v/v) = ";
        rententionPara[2][1] = "\u03b8<sub>r</sub> (v/v) = ";
        rententionPara[2][2] = "\u03b1 (1/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
        rententionPara[2][3] = "n = ";
        
        repaint();
    }
}
