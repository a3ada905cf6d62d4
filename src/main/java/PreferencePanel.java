/*
 * Surrounds a Preferences form with four empty spacer panels in a BorderLayout, below the
 * inherited title panel. The area is 550 by 460 pixels unless CHEMFLO.wMax is set, in which case
 * it is derived from CHEMFLO.old_width and old_height. updateSize repeats that choice and resizes
 * the spacers, so it is the step to call after those values change.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class PreferencePanel extends ChemfloPanel {
	public Preferences prf;
	private JPanel topPane;
	private int wid=0, hgh=0;
	private JPanel northP, southP, westP, eastP;

		
	/** Creates a new instance of PreferencePanel */
	public PreferencePanel() {
		super("Preferences");
		setLayout(border);
		setBorder(edge);
		add(titleP, BorderLayout.NORTH);
		if(CHEMFLO.wMax) {
			wid = CHEMFLO.old_width-250;
			hgh = CHEMFLO.old_height-140;
		} else {wid = 550; hgh = 460;}
		topPane = new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(wid, hgh));
		
		northP = new JPanel(); 	
		northP.setPreferredSize(new Dimension(wid, 70));
		
		southP = new JPanel(); 	
		southP.setPreferredSize(new Dimension(wid, 20));

		westP = new JPanel();
		westP.setPreferredSize(new Dimension(50, 370));
		
		eastP = new JPanel(); 	
		eastP.setPreferredSize(new Dimension(50, 370));
		
		prf = new Preferences();
		prf.setPreferredSize(new Dimension(450, 370));


		topPane.add(northP, BorderLayout.NORTH);
		topPane.add(westP, BorderLayout.WEST);
		topPane.add(prf, BorderLayout.CENTER);
		topPane.add(eastP, BorderLayout.EAST);
		topPane.add(southP, BorderLayout.SOUTH);
		
		add(topPane, BorderLayout.CENTER);
	} //=======PreferencePanel()===============

	/**
	 * Example: with wMax false, wid is 550, giving a 90-pixel north, 20-pixel south and 50-pixel
	 * west and east spacers; with wMax and old_width 1050, wid is 800, west is 175 and east is
	 * (int)(50*800/550) = 72.
	 */
	public void updateSize() {
		if(CHEMFLO.wMax) {
			wid = CHEMFLO.old_width-250;
			hgh = CHEMFLO.old_height-140;
		} else {wid = 550; hgh = 460;}
		double w_rate = wid/550.0;
		double h_rate = hgh/460.0;
		if(topPane.getComponentCount()!=0) topPane.removeAll();
		topPane.setPreferredSize(new Dimension(wid, hgh));
		int ht = (int)((wid-370)/2.0);
		northP.setPreferredSize(new Dimension(wid, ht));
		southP.setPreferredSize(new Dimension(wid, (int)(20*h_rate)));
		int wt = (int)((wid-450)/2.0);
		westP.setPreferredSize(new Dimension(wt, 370));
		eastP.setPreferredSize(new Dimension((int)(50*w_rate), 370));
		topPane.add(northP, BorderLayout.NORTH);
		topPane.add(westP, BorderLayout.WEST);
		topPane.add(prf, BorderLayout.CENTER);
		topPane.add(eastP, BorderLayout.EAST);
		topPane.add(southP, BorderLayout.SOUTH);
		topPane.repaint();
	} //====updateSize()=======
}
