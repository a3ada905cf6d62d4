/*
 * Wraps the mesh size form in a titled panel and centers it with spacer panels on a BorderLayout
 * whose size depends on whether the main window is maximized. updateSize recomputes the spacers
 * and rebuilds that layout, and getMeshSizeData turns the committed settings held in RichardsEqn
 * into text lines.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

public class MeshSizePanel extends ChemfloPanel {
	public MeshSize mshsP;	
	private JPanel topPane;
	private int wid = 0, hgh = 0;
	private JPanel northP, southP, westP,  eastP;
	
public MeshSizePanel()	{
		super("Define Mesh Sizes");
		setLayout(border);
		setBorder(edge);
		
		add(titleP, "North");

		// When maximized, the pane takes the stored window size less 250 by 140 pixels; otherwise
		// it is a fixed 550 by 480.
		if(CHEMFLO.wMax)	{
			wid = CHEMFLO.old_width - 250;
			hgh = CHEMFLO.old_height - 140;	
		}
		else {
			wid = 550;
			hgh = 480;		
		}
		//top pane
		topPane = new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(wid, hgh));
		
		northP = new JPanel();
		northP.setPreferredSize(new Dimension(wid, 3));
		southP = new JPanel();
		southP.setPreferredSize(new Dimension(wid, 1));
		westP = new JPanel();
		westP.setPreferredSize(new Dimension(50, 460));
		eastP = new JPanel();
		eastP.setPreferredSize(new Dimension(50, 460));
		
		// The form copies its starting values from RichardsEqn.experiment here, once, when the
		// panel is built.
		mshsP = new MeshSize(RichardsEqn.experiment);
		mshsP.setPreferredSize(new Dimension(550, 470));
		
		topPane.add(northP, "North");
		topPane.add(westP, "West");
		topPane.add(mshsP, "Center");
		topPane.add(eastP, "East");
		topPane.add(southP, "South");
		
		add(topPane, "Center");
		
	}

public void updateSize()	{
	int tmpWidth, tmpHeight;
	if(CHEMFLO.wMax)	{
		wid = CHEMFLO.old_width - 250;
		hgh = CHEMFLO.old_height - 140;
	}
	else {
		wid = 550;
		hgh = 490;
	}
	
	// Clearing first lets the same five panels be added again with their new sizes.
	if(topPane.getComponentCount() != 0)topPane.removeAll();


	topPane.setPreferredSize(new Dimension(wid, hgh));
	// Splits the height left around 485 pixels of content evenly: hgh 490 gives (490-485)/2 = 2.5,
	// cast to 2 pixels each.
	tmpHeight = (int) ((hgh -485)/2.0);
	northP.setPreferredSize(new Dimension(wid, tmpHeight));	
	southP.setPreferredSize(new Dimension(wid, tmpHeight));	
	
	// Splits the width left around 450 pixels the same way: 550 gives 50 per side.
	tmpWidth = (int) ((wid - 450)/2.0);
	westP.setPreferredSize(new Dimension(tmpWidth, 460));
	eastP.setPreferredSize(new Dimension(tmpWidth, 460));


	topPane.add(northP, "North");
	topPane.add(westP, "West");
	topPane.add(mshsP, "Center");
	topPane.add(eastP, "East");
	topPane.add(southP, "South");
	
	topPane.repaint();


}

/**
 * Reads RichardsEqn's committed copies, so entries not yet stored by getMeshData are not listed;
 * the first element is a heading line.
 */
public Vector getMeshSizeData()	{
	Vector v = new Vector();
	v.addElement("Mesh Size/Convergence:");
	v.addElement(new String("Mesh size in time:            " + RichardsEqn.dt + " hr"));
	v.addElement(new String("Mesh size in length:          " + RichardsEqn.dz + " cm"));
	v.addElement(new String("Convergence criteria:         " + RichardsEqn.converg));
	v.addElement(new String("Maximum Absolute Error:       " + RichardsEqn.maxAbsError + " cm"));
	v.addElement(new String("Maximum Relative Error:       " + RichardsEqn.maxRelaError + "%"));
	v.addElement(new String("Critical Cumulative Flux:     " + RichardsEqn.criticalCumuFlux + " cm"));
	return v;

} 

} // End of class MeshSizePanel
