/*
 * Asks the user in a modal dialog whether to print the report table in landscape or portrait, then
 * builds and prints it on a background thread. OK records the orientation (1 portrait, 0
 * landscape) and starts preparTableRunnable. That runnable has the report pane prepare column
 * names and data, splits them with PrepareOutputData, wraps the result in an OutputTablePanel and
 * reports each stage to a ProgressMonitor. A cancel at any checkpoint sets RichardsEqn.stop and
 * skips printing; otherwise launchTablePrint prints on another thread. The fields orient, monitor
 * and outTbP carry state from the dialog to the worker and on to printing.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ProgressMonitor;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class PrintTableDialog extends JDialog {
    ButtonGroup group = new ButtonGroup();
    private JRadioButton PrtPvLOption;
    private JRadioButton PrtPvPOption;
    private Border oldBorder;
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
    private JButton okBnt;
    private JButton cancelBnt;
    JPanel frame = new JPanel();
    preparTableRunnable runnable;
    ProgressMonitor monitor;
    private int orient;
    int min = 0;
    int max = 0;
    String[] message = new String[2];
    OutputTablePanel outTbP;

    public PrintTableDialog(int max) {
	super(CHEMFLO.appWin,"Select orientation",true);
	setSize(250,180);
	getContentPane().setLayout(new BorderLayout());
	// Create message to the user
	message[0] = "Prepare the output table.";
	message[1] = "This may take some time...";
	// Four steps are added to the caller's count so the fixed checkpoints at 1, max-2, max-1 and
	// max sit above it; with a caller max of 10 they fall at 1, 12, 13 and 14.
	this.max = max+4;	       	
	monitor = new 
            ProgressMonitor(frame,message,"",min,this.max);
	// A very short popup delay makes the monitor appear almost at once during a long preparation.
	monitor.setMillisToPopup(50);
	
	rBntPanel rBPnl = new rBntPanel();
	BntPanel OkcBnt = new BntPanel();
	
	getContentPane().add(rBPnl, BorderLayout.CENTER);
	getContentPane().add(OkcBnt, BorderLayout.SOUTH);
	
	// Center the frame
	Dimension d = this.getToolkit().getScreenSize();
	// The right shift halves the free space to centre the dialog; on a 1280-pixel-wide screen,
	// (1280-250)>>1 gives an x of 515.
	setLocation((d.width - this.getSize().width) >> 1,(d.height - this.getSize().height) >> 1);
	// This must be created before setVisible, because the modal dialog blocks here until it closes
	// and the OK handler starts a thread on this runnable.
	runnable = new preparTableRunnable(500);
	setVisible(true);
    }
    
    class rBntPanel extends JPanel{
		public rBntPanel(){
			setPreferredSize(new Dimension(250,80));
			setLayout(null);
			PrtPvLOption = new JRadioButton("Print Table Landscape",false);
			PrtPvLOption.setBounds(35,10,200,20);
			// Portrait starts selected, so pressing OK without a choice gives orient 1.
			PrtPvPOption = new JRadioButton("Print Table Portrait",true);
			PrtPvPOption.setBounds(35,40,200,20);
			
			group.add(PrtPvLOption);
			group.add(PrtPvPOption);
			add(PrtPvPOption);
			add(PrtPvLOption);			

		    }
	}
    
    class BntPanel extends JPanel{
		public BntPanel() {
		    setPreferredSize(new Dimension(250,50));
		    setLayout(null);
		    okBnt = new JButton("OK");
		    okBnt.setBounds(25,5,90,30);
		    add(okBnt);
		    cancelBnt = new JButton("Cancel");
		    cancelBnt.setBounds(135,5,90,30);
		    add(cancelBnt);
		    // The default border is saved before any hover changes it, so mouseExited can restore
		    // it.
		    oldBorder = okBnt.getBorder();
		    // Add listeners for the button's mouse adapter
		    okBnt.addMouseListener(new forEvent("OK"));
		    cancelBnt.addMouseListener(new forEvent("Cancel"));
		    // Add listeners for the button action listener
		    okBnt.addActionListener(new forEvent("OK"));
		    cancelBnt.addActionListener(new forEvent("Cancel"));
		}
	    }

    class forEvent extends MouseAdapter implements ActionListener{
		String name = null;
		
		public forEvent(){}
		
		public forEvent(String s) {name = s;}    
			
		public void actionPerformed(ActionEvent ev){
		    if(name.equals("OK")){
				// Perform action if OK  and and close window
				if(PrtPvPOption.isSelected())
				    orient = 1;
				else	
				    orient = 0;
				// Preparation runs off the event thread so the progress monitor can repaint while
				// this dialog closes.
				Thread t1 = new Thread(runnable);
			        t1.start();
				setVisible(false);
				dispose();
			    }
		    if(name.equals("Cancel")){
			// Close window if cancell
			setVisible(false);
			dispose();			
		    }
		}

		// Set button UI when mouse exit the button's bounding box
		public void mouseExited(MouseEvent e){
		    if(name.equals("OK"))
				okBnt.setBorder(oldBorder);
		    if(name.equals("Cancel"))
				cancelBnt.setBorder(oldBorder);
		}
		// Set button UI when mouse overs the button's bounding box
		public void mouseEntered(MouseEvent e){
		    if(name.equals("OK"))
				okBnt.setBorder(raisedEdge);
		    if(name.equals("Cancel"))
				cancelBnt.setBorder(raisedEdge);
		}
	    }
	
	/**
	 * The landscape choice maps to 0 and portrait to 1, the same codes that orient uses.
	 */
	private void launchTablePrint(){
	    if(PrtPvLOption.isSelected()){
		new Thread(){
		    public void run(){
			outTbP.printData(0);	
		    }
		}.start();
	    }
	    else 
		new Thread(){
		    public void run(){
			outTbP.printData(1);
		    }
		}.start();
	}

	class preparTableRunnable implements Runnable{
		int sleepTime;
		
		public preparTableRunnable(int i){
			sleepTime = i;
		}
		
		/**
		 * Each stage sleeps, does its work, advances the monitor and then checks for cancel. A
		 * cancel pushes progress to max, which closes the ProgressMonitor, and sets
		 * RichardsEqn.stop so no print follows.
		 */
		public void run(){
			try{
				// Get columns names
				monitor.setNote("Prepare Table Names");
				Thread.sleep(sleepTime);
				CHEMFLO.reportPane.prepareTableNames();
				Thread.sleep(sleepTime);
				// Report progress to the monitor
				monitor.setProgress(1);
				if(monitor.isCanceled()){
					monitor.setProgress(max);
					RichardsEqn.stop = true;
					return;
				}
				// Get the data from the recorded report data
				monitor.setNote("Prepare Table Data");
				CHEMFLO.reportPane.prepareTableDataForOutput(monitor,1);
				// Report progress to the monitor
				monitor.setProgress(max-2);
				Thread.sleep(sleepTime);
				if(monitor.isCanceled()){
					monitor.setProgress(max);
					RichardsEqn.stop = true;
					return;
				}
				// Arrange the data on nedded number of tables
				monitor.setNote("Prepare Table");				
				// The orient chosen in the dialog decides the split: up to three portrait tables
				// of at most six columns, or up to two landscape tables of at most eight.
				PrepareOutputData PrepTable = new PrepareOutputData(CHEMFLO.reportPane.dataOut, CHEMFLO.reportPane.outNames, orient);		
				// Report progress to the monitor
				monitor.setProgress(max-1);
				Thread.sleep(sleepTime);
				if(monitor.isCanceled()){
					monitor.setProgress(max);
					RichardsEqn.stop = true;
					return;
				}
				//Builde the OutputTablePanel
				outTbP = new OutputTablePanel(PrepTable.getTableData(),CHEMFLO.reportPane.outNames,orient);
				// Report progress to the monitor
				monitor.setProgress(max);
				Thread.sleep(sleepTime);
				if(monitor.isCanceled()){
					monitor.setProgress(max);
					RichardsEqn.stop = true;
					return;
				}							
			} catch(InterruptedException e){
			
			}
			monitor.close();
			// Printing is skipped whenever stop is set, including when it was already set before
			// this run began, since this code never clears it.
			if(!RichardsEqn.stop)
				launchTablePrint();		
			
		}
    }
}
