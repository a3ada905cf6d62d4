/*
 * Shows a modal acknowledgements box with a title, a drawn double rule and three lines of funding
 * text, all placed at fixed coordinates, and closes it on OK or on the window's close control.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class AcknowledgementsDialog extends JDialog implements ActionListener
{
	private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
	private JButton okBnt;
	private JLabel ack;
	private JLabel text1, text2, text3;
	private JPanel line;

  private JPanel frame = new JPanel();
  private Color lColor = Color.blue.darker();

  public AcknowledgementsDialog()
  {
    // Modal, with a fresh hidden JFrame as owner, so the setVisible(true) at the end of this
    // constructor does not return until the dialog is hidden.
    super(new JFrame(), "Acknowledgements", true);
    setSize(450,220);
    getContentPane().setLayout(new BorderLayout());

    // title/info panel
    JPanel panel = new JPanel();
    panel.setSize(450,150);
    // A null layout means every child needs explicit setBounds; a component added without bounds
    // has zero size and does not appear.
    panel.setLayout(null);
    ack = new JLabel("Acknowledgements");
    ack.setBounds(100,10,300,25);
    ack.setFont( new Font("Serif", Font.BOLD, 18) );
    ack.setForeground(Color.black);

		line = new JPanel();
    line.setPreferredSize(new Dimension(400,6));
    line.setLayout(new BorderLayout());

    // separator drawn as a double line under the title
		line.add(new JPanel()
    {
      protected void paintComponent(Graphics g)
      {
        g.setColor(lColor);
        // The two adjacent rows at y=4 and y=5 form a two-pixel-thick rule across the 400-pixel
        // width, at the bottom of the 6-pixel strip.
        g.drawLine(0,4,400,4);
        g.drawLine(0,5,400,5);
      }
    }, "Center");
    line.setBounds(20,35,400,6);

    text1 = new JLabel("Partial support for this work was provided by the United States");
    text1.setBounds(40,45,400,18);
    text1.setForeground(Color.black);
    text2 = new JLabel("Environmental Protection Agency, the Oklahoma Agricultural");
    text2.setBounds(40,63,400,18);
    text2.setForeground(Color.black);
    text3 = new JLabel("Experiment Station, and the Santelmann/Warth Professorship.");
    text3.setBounds(40,81,400,18);
    text3.setForeground(Color.black);

    panel.add(ack);
    panel.add(line);
    panel.add(text1);
    panel.add(text2);
    panel.add(text3);

    // okBnt, etc.
    okBnt = new JButton("OK");
    okBnt.setBorder(raisedEdge);
    okBnt.setFocusPainted(false);
    okBnt.setBounds(320,130,80,30);
    okBnt.addActionListener(this);
    panel.add(okBnt);

    getContentPane().add(panel, BorderLayout.CENTER);
    // Centres the 450x220 dialog on the screen; on a 1024x768 screen it lands at
    // x=(1024-450)/2=287, y=(768-220)/2=274.
    setBounds( (CHEMFLO.screenDimension.width - getWidth())/2,
		 								(CHEMFLO.screenDimension.height - getHeight())/2,
		 		getWidth(), getHeight() );

    addWindowListener(new windowListener());
    setVisible(true);
  }

  /**
   * Only the OK button is registered with this listener, so any action here closes and disposes
   * the dialog.
   */
  public void actionPerformed(ActionEvent ae)
  {
		okBnt.setFocusPainted(true);
    setVisible(false);
    dispose();
  }

  private class windowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent we)
		{
			setVisible(false);
			dispose();
		}
	}
}
