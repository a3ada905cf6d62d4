/*
 * Shows a prepared report as a read-only table with no header, in a monospaced font, and prints
 * the same rows as plain text. printData picks the page format and printer through CHEMFLO's print
 * service when one exists, otherwise through its printer job. It then hands this panel over as the
 * Printable, and print lays out each requested page from the row array kept in data.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// class: OutputTablePanel
//
// This class shows the report table prepared by PrepareOutputData and prints it. The column
// names are already wrapped into the first rows of each stacked sub-table, so the table has no
// header of its own.

class OutputTablePanel extends JPanel implements Printable {
  /**
   * Starts at 1 so page 0 is always requested. print() then recomputes the real count from the row
   * count.
   */
  protected int m_maxNumPage = 1;
  private Object[][] data;

  public OutputTablePanel(Object[][] tableData, String[] names, int orient) {
    super();
    setLayout(new BorderLayout());
    data = tableData;
    // The column count comes from the first row, so the table needs at least one row. Blank column
    // names keep the header empty.
    String[] cols = new String[data[0].length];
    for (int i = 0; i < cols.length; i++)
      cols[i] = "";
    JTable table = new JTable(new DefaultTableModel(data, cols) {
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    });
    table.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // Grid lines are drawn in white and rows cannot be selected, so the table reads as a text
    // listing.
    table.setGridColor(Color.white);
    table.setRowSelectionAllowed(false);
    add(table, BorderLayout.CENTER);
  }

  /**
   * orientation uses the PageFormat constants: 1 is PORTRAIT and 0 is LANDSCAPE.
   */
  public void printData(int orientation) {
    PageFormat pf;
    CHEMFLO.setPrinter();
    if ((CHEMFLO.printService == null) && (CHEMFLO.printerJob == null)) {
      JOptionPane.showMessageDialog(CHEMFLO.appWin, "Failed to obtain printer service.",
                                    "Error", JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (CHEMFLO.printService == null) {
      pf = CHEMFLO.printerJob.defaultPage();
      pf.setOrientation(orientation);
      // PrinterJob.pageDialog returns the page it was given when the user cancels. Printing
      // therefore still goes on, using the default page in the requested orientation.
      pf = CHEMFLO.printerJob.pageDialog(pf);
    } else {
      pf = CHEMFLO.printService.getDefaultPage();
      pf.setOrientation(orientation);
      pf = CHEMFLO.printService.showPageFormatDialog(pf);
    }
    m_maxNumPage = 1;
    if (CHEMFLO.printService == null) {
      CHEMFLO.printerJob.setPrintable(this, pf);
      if (CHEMFLO.printerJob.printDialog()) {
        try {
          CHEMFLO.printerJob.print();
        } catch (PrinterException PPE) {
          JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.",
                                        "Error", JOptionPane.WARNING_MESSAGE);
        }
      }
    } else {
      try {
        CHEMFLO.printService.print(this);
      } catch (Exception e) {
        JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.",
                                      "Error", JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  public int print(Graphics gr, PageFormat pageFormat, int pageIndex) throws PrinterException {
    if (pageIndex >= m_maxNumPage)
      return Printable.NO_SUCH_PAGE;
    // Coordinates start at the corner of the printable area, and the clip stops text from running
    // past it.
    gr.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
    int wPage = (int) pageFormat.getImageableWidth();
    int hPage = (int) pageFormat.getImageableHeight();
    gr.setClip(0, 0, wPage, hPage);
    gr.setColor(Color.black);
    gr.setFont(new Font("Monospaced", Font.PLAIN, 8));
    FontMetrics fm = gr.getFontMetrics();
    int hPrint = fm.getHeight();
    // Rows sit 1.5 font heights apart but never less than 10 points, and at least one row fits on
    // a page, so the division below is never by zero. For example, a 648-point page height with a
    // 10-point font gives 15-point steps and 43 rows a page. 100 rows then need ceil(100/43) = 3
    // pages, the last holding rows 86 to 99.
    int rowStep = Math.max((int) (1.5 * hPrint), 10);
    int dataPerPage = Math.max(hPage / rowStep, 1);
    m_maxNumPage = Math.max((int) Math.ceil((double) data.length / dataPerPage), 1);
    // This is checked again because the test above used the page count from before this call.
    if (pageIndex >= m_maxNumPage)
      return Printable.NO_SUCH_PAGE;
    int colWidth = wPage / data[0].length;
    int iniRow = pageIndex * dataPerPage;
    int lastRow = Math.min(data.length, iniRow + dataPerPage);
    int y = 0;
    for (int k = iniRow; k < lastRow; k++) {
      y += rowStep;
      for (int nC = 0; nC < data[k].length; nC++)
        gr.drawString(" " + data[k][nC], nC * colWidth, y);
    }
    return Printable.PAGE_EXISTS;
  }

} // class OutputTablePanel
