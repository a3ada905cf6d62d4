/*
 * Non-modal warning box that shows a message beside an icon, with an OK button that closes it. The
 * constructor stores the text, then getMessagePanel wraps it into lines by measuring words in a
 * bold font. That call may widen defaultWidth for a long word and raise defaultHeight for extra
 * lines, so the window is sized only after it returns. The message lands in a read-only text area
 * inside a scroll pane. OK calls destroyDialog, which hides and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class ErrorMessageDialog extends JDialog {
    private JLabel iconL;
    private ImageIcon image;    
    private JTextArea message;
    private FontMetrics fm;
    private JButton bnOK;
    private String ms;
   
    /**
     * These start at 380x165 but are not final, because getMessagePanel enlarges them to fit the
     * message.
     */
    private int defaultWidth = 380;
    private int defaultHeight = 165;
    private final int iconWidth = 80;
    private final int bntHeight = 35;
    private final int blankPanelWidth = 10;   
    private int lineWidth; //the length of each line to show the ms
    private int defLineWidth = 200; //default the length of each line to show the ms
    private int lineNum;
    private final int lineHeight = 17;
    
    ErrorMessageDialog(String title, String message) {
        // The program window is the owner. This constructor makes a non-modal dialog, so it
        // returns at once.
        super(CHEMFLO.appWin, title);

        ms = message;
        JPanel messagePanel = getMessagePanel();
        // Must follow getMessagePanel, which may have changed defaultWidth and defaultHeight.
        this.setSize(new Dimension(defaultWidth, defaultHeight));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(messagePanel, BorderLayout.CENTER);
        
        Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((scrnSize.width- this.getWidth()) >> 1, (scrnSize.height - this.getHeight()) >> 1);
        
        this.setVisible(true);
    }    
    
	private JPanel getMessagePanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
        
        // Widths are measured with the bold form of the panel's font.
        fm = getFontMetrics(mainPanel.getFont().deriveFont(Font.BOLD));
        int len = fm.stringWidth(ms);
        // Starting wrap width in pixels: 380-80-50=250.
        lineWidth = defaultWidth - iconWidth - 50;
        
        // Text that fits on one line skips wrapping and only gets a leading newline.
        if (len > lineWidth) {
        	StringTokenizer st = new StringTokenizer(ms);
        	String temp = null;
        	while(st.hasMoreTokens()) {
        		temp = st.nextToken();
        		// A single word wider than the wrap width widens both the line and the dialog to
        		// fit it. A 300-pixel word gives lineWidth 300 and defaultWidth 300+80+50=430, and
        		// the widest such word wins.
        		if (fm.stringWidth(temp) > lineWidth) {
        			defaultWidth = fm.stringWidth(temp) + iconWidth + 50;
        			lineWidth = fm.stringWidth(temp);
        		}
        	}
        	
        	// Number of line slots. Each line holds at least one word, so one slot per word is
        	// always enough.
        	lineNum = new StringTokenizer(ms).countTokens();
        	
        	String messageByLine[] = new String[lineNum];
        	for (int i=0; i<lineNum; i++) 
        		messageByLine[i] = "";
        	
        	st = new StringTokenizer(ms);
        	String tempStr = st.nextToken();
        	StringBuffer line = new StringBuffer();
        	// The leading newline leaves an empty first row, as the short-message branch does.
        	line.append("\n" + tempStr + " ");
        	int lineCount = 0;
        	while(st.hasMoreTokens()) {
        		String lg = st.nextToken();
        		// The current line plus the next word is measured. If that overflows, the line is
        		// closed with a newline and stored, and the word starts a new line.
        		if (fm.stringWidth(line.toString() + lg) > lineWidth) {
        			line.append("\n ");
        			// lineCount counts completed lines. It stays below the word count because the
        			// first word is never a break, so each slot index fits.
        			messageByLine[lineCount++] = line.toString();
        			line = new StringBuffer();
        			line.append(lg + " ");
        		} else {
        			line.append(lg + " ");
        		}
        	}
        	// Stores the last line, which is still open when the tokens run out.
        	messageByLine[lineCount] = line.toString();
        	
        	StringBuffer s = new StringBuffer();        	
        	// Unused slots hold "", so joining every slot adds nothing extra.
        	for (int i=0; i<lineNum; i++) 
        		s.append(messageByLine[i]);
        	// Height grows with lineCount, the number of breaks. Two breaks add 17. Five breaks
        	// add (5-1)*17=68, giving 165+68=233. Zero or one break adds nothing.
        	if (lineCount == 2) {
        		defaultHeight += lineHeight;
        	} else if (lineCount > 2){
        		defaultHeight += (lineCount - 1) * lineHeight;
        	}
        	
        	// The height is capped, and the scroll pane lets longer text still be read.
        	if (defaultHeight > 395) //max height size
        		defaultHeight = 395;
        	ms = s.toString();
        } else {
        	ms = new String("\n" + ms);
        }
        
        ClassLoader cl = this.getClass().getClassLoader();
		// The icon is loaded from the class path through the class loader.
		image = new ImageIcon(cl.getResource("images/warning.gif"));
        JPanel iconPanel = new JPanel();
        // Height minus the button strip, so the icon column and the message area end above the OK
        // row.
        iconPanel.setPreferredSize(new Dimension(iconWidth, defaultHeight - bntHeight));  
        iconPanel.setLayout(null);
        iconL = new JLabel(image);       
        iconL.setBounds(10, 20, 50, 50);
        iconPanel.add(iconL);
        
        JPanel messagePanelUp = new JPanel();
        // The message takes what remains of the width after the icon column and the right-hand
        // blank margin.
        messagePanelUp.setPreferredSize(new Dimension(defaultWidth - iconWidth - blankPanelWidth, defaultHeight - bntHeight));
        messagePanelUp.setLayout(new BorderLayout());
		message = new JTextArea();
		message.setBorder(BorderFactory.createEmptyBorder());
		message.setEditable(false);
		message.setFont(message.getFont().deriveFont(Font.BOLD));
		message.setForeground(Color.black);
		message.setBackground(new Color(204, 204, 204));
		message.setText(ms);
	    JScrollPane scpK = new JScrollPane(message);
	    scpK.setBorder(BorderFactory.createEmptyBorder());
	    messagePanelUp.add(scpK, BorderLayout.CENTER);
		
        JPanel messagePanelDown = new JPanel();
        messagePanelDown.setPreferredSize(new Dimension(defaultWidth, bntHeight));       
        messagePanelDown.setLayout(null);
		bnOK = new JButton("OK"); 
		// Centres the 80-pixel button, so at width 380 it starts at 380/2-40=150.
		bnOK.setBounds(defaultWidth / 2 - 40, 5, 80, 25);
		bnOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ErrorMessageDialog.this.destroyDialog();
			}		
		});
		messagePanelDown.add(bnOK);
		
        JPanel blankPanel = new JPanel();
        blankPanel.setPreferredSize(new Dimension(blankPanelWidth, defaultHeight - bntHeight));
        
		mainPanel.add(iconPanel, BorderLayout.WEST);
		mainPanel.add(messagePanelUp, BorderLayout.CENTER);
		mainPanel.add(messagePanelDown, BorderLayout.SOUTH);
		mainPanel.add(blankPanel, BorderLayout.EAST);
		
		return mainPanel;
	}
	
	/**
	 * Hides the window and then releases its resources.
	 */
	void destroyDialog() {
		this.setVisible(false);
		this.dispose();
	}

}
