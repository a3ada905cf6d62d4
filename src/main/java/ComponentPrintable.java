import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints one component on a single page. The component is painted into the page's imageable area
 * and scaled down to fit when it is larger than that area.
 */
public class ComponentPrintable implements Printable {
    private Component mComponent;

    public ComponentPrintable(Component c) {
        mComponent = c;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        double scale = Math.min(1.0, Math.min(
            pageFormat.getImageableWidth() / Math.max(1, mComponent.getWidth()),
            pageFormat.getImageableHeight() / Math.max(1, mComponent.getHeight())));
        g2.scale(scale, scale);
        mComponent.printAll(g2);
        return PAGE_EXISTS;
    }
}
