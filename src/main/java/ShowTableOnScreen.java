/*
 * Shows a prepared OutputTablePanel in a scrollable frame under a toolbar with Print and Close
 * buttons. The panel passed as s_target is the one displayed, while Print calls printData on
 * target with the orientation given to the constructor. The frame itself listens for hover on both
 * buttons to recolour them, and a forEvent per button handles clicks by its name.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Class used to show any data out put in form of a Table
 */
public class ShowTableOnScreen extends JFrame implements MouseListener
{
  protected int         m_wPage;
  protected int         m_hPage;
  protected int         m_orientation;
  protected OutputTablePanel m_target;
  protected OutputTablePanel s_target;

  private JButton btPrint;
  private JButton btClose;

  private Color oldBk;
  private Color newBk;

  /**
   * Defaults to the preview title and portrait orientation.
   */
  public ShowTableOnScreen(OutputTablePanel target,OutputTablePanel s_target)
  {
    this(target,s_target,"Print Preview", PageFormat.PORTRAIT);
  }

  public ShowTableOnScreen(OutputTablePanel target,OutputTablePanel s_target, String name, int orientation)
  {
    super(name);

    // The wait cursor on the main content pane covers building and showing this frame; it is reset
    // once setVisible returns.
    CHEMFLO.currentCP.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setSize(500, 400);
    getContentPane().setLayout(new BorderLayout());
    m_target = target;
    m_orientation = orientation;

    JToolBar tb = new JToolBar();

    btPrint = new JButton("Print");
    btPrint.setToolTipText("Print the table");
    // Focus painting starts off and is switched on when Print is pressed.
    btPrint.setFocusPainted(false);
    btPrint.addActionListener(new forEvent("Print"));
    btPrint.addMouseListener(this);
    btPrint.setAlignmentY(CENTER_ALIGNMENT);
    btPrint.setMargin(new Insets(2,6,2,6));
    tb.add(btPrint);

    // The frame's own background is saved as the colour each button returns to on mouseExited.
    oldBk=getBackground();
    newBk=new Color(204,204,255);

    btClose = new JButton("Close");
    btClose.setToolTipText("Close PrintViewer");
    btClose.addActionListener(new forEvent("Close"));
    btClose.addMouseListener(this);
    btClose.setAlignmentY(CENTER_ALIGNMENT);
    btClose.setMargin(new Insets(2,4,2,4));
    tb.addSeparator();
    tb.add(btClose);

    getContentPane().add(tb, BorderLayout.NORTH);
    JScrollPane ps = new JScrollPane(s_target);
    getContentPane().add(ps, BorderLayout.CENTER);

    // Closing the window releases it rather than hiding it, as Close does with dispose.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setVisible(true);
    CHEMFLO.currentCP.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  }
  class forEvent extends MouseAdapter implements ActionListener
  {
    String name;

    forEvent(String name)
    {
      this.name=name;
    }
    public void actionPerformed(ActionEvent event)
    {
      if(name.equals("Print"))
      {
        btPrint.setFocusPainted(true);
        m_target.printData(m_orientation);
      }
      else if(name.equals("Close"))
      {
        setVisible(false);
        dispose();
      }
      else
        btPrint.setFocusPainted(false);
    }
  }
  public void mouseExited(MouseEvent event)
  {
    // Compares by reference to tell which of the two buttons fired the event; the cast assumes
    // only buttons register this listener.
    if(btPrint==(JButton) event.getSource())
    {
      btPrint.setBackground(oldBk);
      btPrint.setForeground(Color.black);
    }
    else if(btClose==(JButton) event.getSource())
    {
      btClose.setBackground(oldBk);
      btClose.setForeground(Color.black);
    }
  }
  public void mouseEntered(MouseEvent event)
  {
    if(btPrint==(JButton) event.getSource())
    {
      btPrint.setBackground(newBk);
      btPrint.setForeground(Color.yellow);
    }
    else if(btClose==(JButton) event.getSource())
    {
      btClose.setBackground(newBk);
      btClose.setForeground(Color.yellow);
    }
  }

  /**
   * Empty, present only to complete the MouseListener interface.
   */
  public void mousePressed(MouseEvent e)
  {
  }
  public void mouseClicked(MouseEvent e)
  {
  }
  public void mouseReleased(MouseEvent e)
  {
  }
}
