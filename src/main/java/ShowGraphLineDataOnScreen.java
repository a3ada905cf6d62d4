/*
 * Opens a non-modal window that shows a GraphLineDataTablePanel in a scroll pane under a toolbar
 * with Print and Close buttons. Print asks the panel to print its data, and Close hides and
 * disposes the window. The frame itself is the mouse listener for both buttons and highlights each
 * while the pointer is over it. The main content pane shows a wait cursor while the window is
 * built.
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
 * This class, calls GraphLineDataTablePanel to
 * construct the table for calculated/observation data
 * for all graph lines, and display the table on screen.
 *
 * It extends JFrame and implements the MouseListener.
 * And it contains some buttons.
 *
 */

class ShowGraphLineDataOnScreen extends JFrame
                                          implements MouseListener {
  protected int                   m_wPage;
  protected int                   m_hPage;
  protected int                   m_orientation;
  protected GraphLineDataTablePanel m_target;

  private JButton btPrint;
  private JButton btClose;

  private Color oldBk,
                newBk;

  public ShowGraphLineDataOnScreen(GraphLineDataTablePanel target) {
    this(target, "Print Preview", PageFormat.PORTRAIT);
  }

  public ShowGraphLineDataOnScreen(GraphLineDataTablePanel target,
                          String title, int orientation) {
    super(title);

    // The wait cursor is reset at the end of the constructor, which runs straight through because
    // the frame is not modal.
    CHEMFLO.currentCP.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    setSize(500, 400);
    getContentPane().setLayout(new BorderLayout());

    m_target = target;
    m_orientation = orientation;

    JToolBar tb = new JToolBar();

    btPrint = new JButton("Print");
    btPrint.setToolTipText("Print the table");
    // Focus painting is off by default and turned on only while printData runs.
    btPrint.setFocusPainted(false);
    btPrint.addActionListener(new forEvent("Print"));
    // The frame handles hover colors, while the forEvent instance handles the click.
    btPrint.addMouseListener(this);
    btPrint.setAlignmentY(CENTER_ALIGNMENT);
    btPrint.setMargin(new Insets(2, 6, 2, 6));
    tb.add(btPrint);

    // The frame's own background, captured once and restored on a button when the pointer leaves
    // it.
    oldBk = this.getBackground();
    newBk = new Color(204, 204, 255);

    //Close
    btClose = new JButton("Close");
    btClose.setToolTipText("Close PrintViewer");
    btClose.addActionListener(new forEvent("Close"));
    btClose.addMouseListener(this);
    btClose.setAlignmentY(CENTER_ALIGNMENT);
    btClose.setMargin(new Insets(2, 4, 2, 4));
    tb.addSeparator();
    tb.add(btClose);

    getContentPane().add(tb, BorderLayout.NORTH);

    JScrollPane ps = new JScrollPane(m_target);
    getContentPane().add(ps, BorderLayout.CENTER);

    // Closing from the title bar disposes the window, as the Close button does.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setVisible(true);

    CHEMFLO.currentCP.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  class forEvent extends MouseAdapter implements ActionListener {
        String name;

        forEvent(String str) {
            name = str;
        }

        public void actionPerformed(ActionEvent e) {
            if (name.equals("Print")) {
              try {
                  // Print errors are caught and written to standard error, so the window stays
                  // open.
                  btPrint.setFocusPainted(true);
                  m_target.printData();
                  btPrint.setFocusPainted(false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    System.err.println("Printing error: " + ex.toString());
                }
            }
            else if(name.equals("Close")){
                ShowGraphLineDataOnScreen.this.setVisible(false);
                ShowGraphLineDataOnScreen.this.dispose();
            }
            else{
                btPrint.setFocusPainted(false);
            }
        }
    }


    public void mouseExited(MouseEvent evt)
    {
        // The source is cast to JButton because this listener is registered only on the two
        // toolbar buttons; buttons are matched by identity.
        if (btPrint == (JButton)evt.getSource())
        {
            btPrint.setBackground(oldBk);
            btPrint.setForeground(Color.black);
        }
        else if (btClose == (JButton)evt.getSource())
        {
            btClose.setBackground(oldBk);
            btClose.setForeground(Color.black);
        }
    }

    /**
     * Light blue background with yellow text while the pointer is over a button.
     */
    public void mouseEntered(MouseEvent evt)
    {
        if (btPrint == (JButton)evt.getSource())
        {
            btPrint.setBackground(newBk);
            btPrint.setForeground(Color.yellow);
        }
        else if (btClose == (JButton)evt.getSource())
        {
            btClose.setBackground(newBk);
            btClose.setForeground(Color.yellow);
        }
    }

    /**
     * Press, click and release need no action here; clicks are handled by forEvent.
     */
    public void mousePressed(MouseEvent evt) {}
    public void mouseClicked(MouseEvent evt) {}
    public void mouseReleased(MouseEvent evt) {}
}
