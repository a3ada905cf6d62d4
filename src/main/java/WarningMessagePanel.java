import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//This class is responsible for creating and showing
//a warning message.


public class WarningMessagePanel extends JPanel {

	private JLabel iconL;           //Warning icon
	private ImageIcon image;       
	private JTextArea message;      //A series of warning information
	private FontMetrics fm = null;
	private JButton bnOK;           //Button "OK" to close it.      
	private String ms;              //Warning message
	private int defaultWidth = 380; //Dialog default width
	private int defaultHeight = 165;//Dialog default height
	private final int iconWidth = 80;   //Width of the icon panel
	private final int bntHeight = 35;   //Height of the button panel
	private final int blankPanelWidth = 10; //Width of the blank panel
	private int lineWidth; //Width of a line of message information.
	private int defLineWidth = 200;
	private int lineNum; 
	private final int lineHeight = 17;
	private JDialog dialog;

	/**
	 * setupMessagePanel may widen defaultWidth and raise defaultHeight, so both sizes are applied
	 * only after it runs.
	 */
	WarningMessagePanel(JDialog dialog, String ms){
		this.dialog = dialog;
		this.ms = ms;
		setupMessagePanel();
		setSize(new Dimension(defaultWidth, defaultHeight));
		dialog.setSize(new Dimension(defaultWidth, defaultHeight));
	}

	private void setupMessagePanel(){
		setLayout(new BorderLayout());
		// Widths are measured in bold because the text area shows the message in bold.
		fm = getFontMetrics(getFont().deriveFont(Font.BOLD));
		int txWidth = fm.stringWidth(ms);
		// Usable text width is 380 - 80 - 50 = 250 pixels.
		lineWidth = defaultWidth - iconWidth - 50; 

		//Deal with the message display. If it is too long, then add one or two/three lines.
		if (txWidth > lineWidth) {
			StringTokenizer stk = new StringTokenizer(ms);
			String tempStr = null;
			while (stk.hasMoreTokens()) {
				String st = stk.nextToken();
				// A word wider than a line could never fit, so the dialog widens to it plus 130; a
				// 300-pixel word gives a width of 430.
				if (fm.stringWidth(st)> lineWidth) {
					defaultWidth = fm.stringWidth(st)+ iconWidth + 50;
					lineWidth = fm.stringWidth(st);
				}
			}

			//Display the bottom warning messages of the lines needed. Each line holds at least
			//one word, so there are never more lines than words.
			lineNum = new StringTokenizer(ms).countTokens();
			String messageByLine[] = new String[lineNum];
			for (int i=0; i<lineNum; i++){
				messageByLine[i] = "";
			}
			stk = new StringTokenizer(ms);
			// The message is wider than a line here, so it has a first token. The leading newline
			// matches the else branch, so the text always starts one line down.
			tempStr = stk.nextToken();
			StringBuffer sb = new StringBuffer();
			sb.append("\n" + tempStr + " ");
			int lineIndex = 0;
			while (stk.hasMoreTokens()) {
				String st = stk.nextToken();
				if (fm.stringWidth(sb.toString() + st) > lineWidth) {
					sb.append("\n ");
					messageByLine[lineIndex++] = sb.toString();
					sb = new StringBuffer();
					sb.append(st + " ");
					continue;
				} else {
					sb.append(st + " ");
				}
			}
			messageByLine[lineIndex] = sb.toString();
			sb = new StringBuffer();

			// Unused slots are empty strings, so joining all of them adds nothing.
			for (int i = 0; i < lineNum; i++){
				sb.append(messageByLine[i]);
			}

			// lineIndex counts line breaks: one adds no height, two add 17, five add 4 * 17 = 68;
			// the total is capped at 395.
			if (lineIndex==2)   defaultHeight += lineHeight;
			else if (lineIndex>2)  defaultHeight += (lineIndex-1)*lineHeight;
			if (defaultHeight>  395 ) defaultHeight = 395; //Set the maximum size of message panel
			ms = sb.toString();
		} else {
			ms = new String("\n" + ms);            
		}

		// Image Icon
		ClassLoader cl  =  this.getClass().getClassLoader();
		image = new ImageIcon(cl.getResource("images/warning.gif"));   //Warning icon

		//Separate the interface into four parts.

		//Icon panel
		JPanel icontainer = new JPanel();     
		icontainer.setPreferredSize(new Dimension(iconWidth, defaultHeight - bntHeight));
		icontainer.setLayout(null);
		iconL = new JLabel(image);
		iconL.setBounds(10, 20, 50, 50);
		icontainer.add(iconL);

		//Warning message panel
		JPanel mcontainer = new JPanel();   
		mcontainer.setPreferredSize(new Dimension(defaultWidth - iconWidth - blankPanelWidth, 
				defaultHeight - bntHeight));
		mcontainer.setLayout(new BorderLayout());
		message =  new JTextArea();
		message.setBorder(BorderFactory.createEmptyBorder());  
		message.setEditable(false);
		message.setFont(message.getFont().deriveFont(Font.BOLD));
		message.setForeground(Color.black);
		message.setBackground(new Color(204, 204, 204));
		message.setText(ms);
		JScrollPane mPane = new JScrollPane(message);
		mPane.setBorder(BorderFactory.createEmptyBorder());  
		mcontainer.add(mPane, BorderLayout.CENTER);

		//Button panel with a button "OK"
		JPanel bcontainer = new JPanel();       
		bcontainer.setPreferredSize(new Dimension(defaultWidth, bntHeight));   
		bcontainer.setLayout(null);
		bnOK = new JButton("OK");
		// Centres the 80-pixel button on the final width.
		bnOK.setBounds(defaultWidth/2 - 80/2, 5, 80, 25);
		bnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				destroyDialog();
			}
		});
		bcontainer.add(bnOK);
		JPanel blankPanel =  new JPanel();
		blankPanel.setPreferredSize(new Dimension(blankPanelWidth, defaultHeight - bntHeight));

		//Display four components in the interface
		this.add(icontainer, BorderLayout.WEST);
		this.add(mcontainer, BorderLayout.CENTER);
		this.add(bcontainer, BorderLayout.SOUTH);
		this.add(blankPanel, BorderLayout.EAST);
	}

	//Destroy the dialog
	void destroyDialog(){
		dialog.setVisible(false);
		dialog.dispose();
	}
}
