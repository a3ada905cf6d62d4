/*
 * Checks the table contents and page counts of OutputTablePanel, and the single scaled page of
 * ComponentPrintable. Pages are rendered into letter-sized images using the default PageFormat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.Test;

public class PrintTest {
    private static final String[] NAMES = {"Time (hr)", "Position (cm)", "Water Content", "Matric Potential (cm)"};

    /** A report of so many rows, as ShowScreenDialog turns it into a table panel. */
    private static OutputTablePanel report(int rows) {
        // Each cell's text is a blank followed by the sum of its row and column, so row 19 of
        // column 0 reads " 19".
        Object[][] data = new Object[rows][NAMES.length];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < NAMES.length; j++)
                data[i][j] = " " + (i + j);
        PrepareOutputData prepared = new PrepareOutputData(data, NAMES, 1);
        return new OutputTablePanel(prepared.getTableData(), NAMES, 1);
    }

    private static int pages(Printable p) throws Exception {
        PageFormat pf = new PageFormat();
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        int n = 0;
        // Pages are requested in order until NO_SUCH_PAGE; the request for page 0 is what sets the
        // panel's real page count.
        while (p.print(img.createGraphics(), pf, n) == Printable.PAGE_EXISTS)
            n++;
        return n;
    }

    @Test
    public void reportTableShowsEveryRowAndPrintsThePagesItNeeds() throws Exception {
        OutputTablePanel small = report(20);
        JTable table = Gui.find(small, JTable.class, t -> true);
        // header rows (as many as the most words in a name), the data rows and one empty row
        assertEquals(3 + 20 + 1, table.getRowCount());
        assertEquals("Matric Potential (cm)", table.getValueAt(0, 3));
        // Row 19 comes after the three header rows and is expected without its leading blank.
        assertEquals("19", table.getValueAt(3 + 19, 0));
        assertEquals(1, pages(small));
        int big = pages(report(400));
        assertTrue(big > 1);
        // Twice the rows must need at least twice the pages less one. For example, 5 pages for 400
        // rows call for at least 9 for 800.
        assertTrue(pages(report(800)) >= 2 * big - 1);
    }

    @Test
    public void componentPrintablePaintsOnePageScaledToFit() throws Exception {
        JPanel panel = new JPanel();
        panel.setBackground(Color.red);
        panel.setSize(2000, 2000);
        PageFormat pf = new PageFormat();
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        ComponentPrintable cp = new ComponentPrintable(panel);
        assertEquals(Printable.PAGE_EXISTS, cp.print(g, pf, 0));
        // The default PageFormat is a portrait letter page with one-inch margins, so the imageable
        // area starts at 72,72 and is 468 points wide.
        int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
        assertEquals(Color.red.getRGB(), img.getRGB(x + 5, y + 5));
        // scaled to the imageable width, so the square ends there and the page below stays white
        assertEquals(Color.red.getRGB(), img.getRGB(x + (int) pf.getImageableWidth() - 3, y + 5));
        // A square scaled to 468 points wide is also 468 tall, so 20 points below it the page is
        // untouched.
        assertEquals(Color.white.getRGB(), img.getRGB(x + 5, y + (int) pf.getImageableWidth() + 20));
        // A component prints on one page only.
        assertEquals(Printable.NO_SUCH_PAGE, cp.print(img.createGraphics(), pf, 1));
    }
}
