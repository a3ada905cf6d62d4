/*
 * A small panel holding a combo box of matric potential choices. Picking one parses the text into
 * an integer, stores it in graphs.matricMin and repaints graphs. The single listener class
 * forEvent handles item, mouse, focus and action events, and apart from the item update, every
 * handler only repaints graphs.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class GraphsParameter extends JPanel {

	   JComboBox chMatric;
	   Graphs graphs;
	   JButton bClose;
	   private int chMatricIdx;

	   GraphsParameter(Graphs graphs) {
	      setSize(100,60);
	      setLayout(null);
		  this.graphs = graphs;

   	      // Index 3 selects "-1000". It is set before the item listener is added, so construction
   	      // fires no change and graphs.matricMin is left as it was.
   	      chMatricIdx = 3;
   	      Vector mat = new Vector(10);
		  mat.addElement("-100");
	      mat.addElement("-250");
		  mat.addElement("-500");
		  mat.addElement("-1000");
	      mat.addElement("-10000");
          // The items must parse as integers, because the item listener runs Integer.parseInt on
          // the selected text.
          chMatric = new JComboBox(mat);
   	      chMatric.setForeground(Color.red);
	      chMatric.setSelectedIndex(chMatricIdx);
		  chMatric.setBounds(30, 10, 90, 22);
          // Each combo box listener gets the name "chMatric", because the handlers act only when
          // their name matches.
          chMatric.addItemListener(new forEvent("chMatric"));
		  add(chMatric);
		  // This instance has a null name. It is registered only as a mouse listener, and the
		  // mouse handlers never read the name.
		  addMouseListener(new forEvent());
		  chMatric.addFocusListener(new forEvent("chMatric"));
	      chMatric.addActionListener(new forEvent("chMatric"));
	    }

		  class forEvent implements ItemListener, MouseListener, FocusListener, ActionListener {
		  String name;
		  public forEvent() {}
	      public forEvent(String str) { super(); name = str; }
	      /**
	       * Selecting an item can fire events for both the deselected and the selected item. Both
	       * read the current selection, so choosing "-500" leaves matricMin at -500.
	       */
	      public void itemStateChanged(ItemEvent e) {
		    if(name.equals("chMatric")) {
		       chMatricIdx = chMatric.getSelectedIndex();
			   graphs.matricMin = Integer.parseInt((String)chMatric.getSelectedItem());
               graphs.repaint();}
	      	graphs.repaint();
          }
	      public void mouseClicked(MouseEvent e) {graphs.repaint();}
	      public void mousePressed(MouseEvent e) {graphs.repaint();}
	      public void mouseReleased(MouseEvent e) {graphs.repaint();	}
	      public void mouseEntered(MouseEvent e) {graphs.repaint();}
	      public void mouseExited(MouseEvent e) { graphs.repaint();}
	      public void focusGained(FocusEvent e) {
	      	if(name.equals("chMatric")) {graphs.repaint();}
          }
	      public void focusLost(FocusEvent e) {
	        if(name.equals("chMatric")) {graphs.repaint();}
	      }
	      public void actionPerformed(ActionEvent e) {
		    if(name.equals("chMatric")) {graphs.repaint();}
	      }
      }
  }
