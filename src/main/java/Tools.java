import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PrinterJob;

import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 *  This final class has static methods that can be accessed by other classes without an object instantiation.
 */
public final class Tools
{

/**
*  Returns a string representation of a double value in fixed-point format, plus padding characters ("blanks").
*  @param val         the double value to convert to a string.
*  @param decimals  the number of decimals to print on the string.
*  @param length    the total number of characters to assign to the string (blank padding is added in front of the resulting string).
*/
public static String formatDouble(double val, int decimals, int length)
{
	int i;
	String string, intString, decimalString;

	// Shifting the wanted decimals into the integer part lets one rounding to long handle them.
	// For example, 3.14159 with 2 decimals becomes 314.159, rounds to 314 and prints "3.14".
	for (i=0; i<decimals; i++)
	{	val *= 10.0;		}
	// Rounds the magnitude half up, then puts zeros in front until there is at least one digit
	// before the decimals. For example, 0.05 with 2 decimals gives "5", then "005", and prints
	// "0.05". Magnitudes beyond the long range clamp to Long.MAX_VALUE.
	for (string=String.valueOf((long)(Math.abs(val) + 0.5)) ;
		 string.length() <= decimals;
		 string="0" + string)
		 ;
	intString = string.substring(0, string.length() - decimals);
	if (intString.length() == 0)
	{	intString += "0";	}
	decimalString = string.substring(string.length() - decimals );
	// The sign follows the unrounded value, so -0.001 with 2 decimals prints as "-0.00".
	string = (val < 0 ? "-" : "") + intString + (decimals > 0 ? ("." + decimalString) : "") ;
	if (val < 0)
	{	intString = "-";	}
	else
	{	intString = "";		}
	// Padding goes in front only; a result longer than length is returned whole, never cut.
	for (; string.length() < length; string = " " + string)
		;
	return string;
}

/**
*  Returns a string with an exponential ("E"-like or "e"-like) or non-exponential notation for a double value.
*  @param val1        the double value to convert to string.
*  @param digits    the number of decimals to print on string.
*  @param len       the total number of characters to assign to string (blank padding is added before resulting string).
*  @param fmt       "E" or "e" for exponential notation using that letter, with a signed three-digit exponent.
*                   Example formatDouble(1545.23, 2, 9, "E") => 1.55E+003.
*                   If fmt is anything else, number is in fixed format.
*/
public static String formatDouble(double val1, int digits, int len, String fmt)
{
	int len1, e1, e;
	double val3, val2, tolerance;
	String s1, signe, s, s2;

	s  = new String();
	val3 = val1;
	e1   = 0;		//exponent
	// Half a unit of the last printed decimal, e.g. 0.005 for 2 digits, used to foresee when
	// rounding carries over.
	tolerance = 0.5*Math.pow(10, -digits);
	// fmt must not be null; any value other than "E" or "e" selects fixed format.
	if (fmt.equals("E") || fmt.equals("e")) //if exponential notation selected
	{	signe = new String("+");
		// val2 holds the magnitude for the loops while val1 keeps its sign, so negative values get
		// a signed mantissa. Zero skips all scaling and prints as 0.00E+000 for 2 digits.
		val2 = Math.abs(val1);
		if (val2 > 0.0)
		{	if (val2 >= 1.0)
			{	while (val2 >= 10.0)		//divide by 10 until < 10.0
				{	val2 = val2 / 10.0;
					val1 = val1 / 10.0;
					e1++;
				}
				// Rounding can carry the mantissa to 10, e.g. 9.996 with 2 digits would print
				// 10.00E+000; one more division gives 1.00E+001 instead.
				if (val2 + tolerance >= 10)  //rounding reaches 10, divide 1 more time
				{	val1 = val1 / 10.0;
					e1++;
				}
			}
			else  //if number<1
			{	while (val2 < 1.0)	//multiply by 10 until > or = to 1.0
				{	signe = new String("-");
					val2 = val2*10.0;
					val1 = val1*10.0;
					e1++;
				}
				// Same carry for numbers below 1: 0.09999 with 2 digits scales to 9.999, which
				// rounds to 10.00, so one step is undone and it prints 1.00E-001.
				if (val2 + tolerance >= 10)	//rounding reaches 10, divide 1 time
				{	val1 = val1 / 10.0;
					e1--;
				}
			}
		}
		// A zero exponent always prints with "+". This includes zero input, and values like
		// 0.99999 whose carry undoes the only scaling step.
		if (e1 == 0)
		{	signe = new String("+");	 }
		e  = e1;
		// The exponent is zero-padded and cut to its last three digits; double exponents stay
		// within 324, so three digits always suffice.
		s1 = new String("000" + e1);
		s2 = new String(s1.substring(s1.length() - 3));
		// A width equal to digits is shorter than any mantissa string, so the mantissa gets no
		// padding; padding is added only to the whole result below.
		s = new String(formatDouble(val1, digits, digits) + fmt + signe + s2);
		len1 = len;
		for (; s.length() < len1; s = new String(" " + s));
	}
	else
	{	s = formatDouble(val1, digits, len);	 }
	return s;
}

/**
*  Method to draw special characters example: m-3/sec * d-1 or subscripts and superscripts in HTML format (<sub>, <sup>).
*  @param text        the string containing special constructors (<sub>, <sup>)
*  @param x         the x-position of the final string.
*  @param y         the y-position of the final string.
*  @param fm          the font metric object, used to display the string.
*  @param gc          the graphics object, used to display all the objects.
*/
public static void drawSpecialString(String text, int x, int y, FontMetrics fm, Graphics gc)
{	int i1, i2, sub, i3;
 	String s1;

	// Only the font is changed here; all widths below still come from fm.
	if ( RichardsEqn.osName.equals("Mac OS X"))
	{	gc.setFont(RichardsEqn.equationFont);	}

	// Subscripts drop and superscripts rise by a third of the line height; screen y grows
	// downward, hence += for <sub>.
	sub = fm.getHeight() / 3;
	while (text.length() > 0)
	{	i1 = text.indexOf("<sup>");
		i2 = text.indexOf("<sub>");
		if (i1 < 0 && i2 < 0)
		{	gc.drawString(text, x, y);
			text = new String();
		}
		else if (i2 >= 0 && (i1 < 0 || i1 >= i2))
		{	s1 = text.substring(0, i2);
			gc.drawString(s1, x, y);
			x += fm.stringWidth(s1);
			y += sub;
			// Tags must not nest, and each must be closed before the next closing tag of its kind.
			// A missing closing tag makes indexOf return -1 and substring throw. The offsets 5 and
			// 6 are the lengths of the opening and closing tags.
			i3 = text.indexOf("</sub>");
			s1 = text.substring(i2+5, i3);
			gc.drawString(s1, x, y);
			x   += fm.stringWidth(s1);
			y   -= sub;
			text = text.substring(i3+6);
		}
		else
		{	s1 = text.substring(0, i1);
			gc.drawString(s1, x, y);
			x += fm.stringWidth(s1);
			y -= sub;
			i3 = text.indexOf("</sup>");
			s1 = text.substring(i1+5, i3);
			gc.drawString(s1, x, y);
			x += fm.stringWidth(s1);
			y += sub;
			text = text.substring(i3+6);
		}
	}
}

/**
*  Method to draw border around small window like Trans. Prop. Editor instances.
*  @param bounds             the rectangle bounding the graph (excluding the border).
*  @param borderThickness  the thickness of the border, in pixels.
*  @param gc                 the graphics object, used to display all the objects.
*/
public static void drawBorder(Rectangle bounds, int borderThickness, Graphics gc)
{
	int i;

	// Draws borderThickness nested rectangles growing outward from bounds, one pixel apart: a
	// thickness of 3 gives offsets -2, -1 and 0. A thickness of 0 or less draws nothing.
	for (i=-borderThickness+1; i<=0; i++)
	{	gc.drawRect(bounds.x + i,
					bounds.y + i,
					bounds.width  - 2*i,
					bounds.height - 2*i );
	}
}

/**
*  This method calculates and displays the tic marks and coordinates of the x axis of a graph.
*  @param xMin   the lower bound of the variable corresponding to the x axis.
*  @param xMax   the upper bound of the variable corresponding to the x axis.
*  @param xinit  the left margin of the graph, in pixels.
*  @param xend   the right margin of the graph, in pixels.
*  @param nxtics the number of divisions in this axis (#tics - 1).
*  @param ndecxt the number of decimal places to print on the string that represents the coordinate on the x axis.
*  @param prec   numeric precision (the total number of characters to print, i.e. including digits and decimal point)
*  @param size   the length of the tic marks, in pixels.
*  @param fm     the font metric object used to display the string.
*  @param bounds the rectangle bounding the graph (excluding the border).
*  @param gc     the graphics object, used to display all the objects.
*/
public static void drawTicMarksOnX(double xMin, double xMax, int xinit, int xend, int nxtics,
									int ndecxt, int prec, int size, FontMetrics fm, Rectangle bounds, Graphics gc)
{
	double[] val;
	int[] pix;
	double deltax; // distances, in real world, between tic marks
	int i;
	String string;

	val  = new double[2];
	pix  = new int[2];
	val[0] = 0;
	pix[0] = 0;
	// nxtics divisions give nxtics+1 tics with both ends included; nxtics must be at least 1.
	deltax = (xMax - xMin)/nxtics;
	for (i = 0; i <= nxtics ;++i)
	{
		val[0] = xMin + i*deltax;
		scaleX( val, xMin, xMax, 1, pix, bounds.width, bounds.x, xinit, xend);
		// Tics are drawn inward from both the bottom and the top edge.
		gc.drawLine( pix[0], bounds.y + bounds.height, pix[0], bounds.y + bounds.height - size);
		gc.drawLine( pix[0], bounds.y               , pix[0], bounds.y                + size);
		// Exponential labels take over past 100000, or when the whole range is below 1e-5, where
		// fixed labels would be too wide or all alike. Zero is spelled out rather than formatted.
		if (Math.abs(val[0]) > 0.1e6 || xMax - xMin < 1.e-5)
		{	if (val[0] == 0.0)
			{	string = "0.00";	}
			else
			{	string = new String(formatDouble(val[0], ndecxt, prec, "E"));	}
		}
		else
		{	string = new String(formatDouble(val[0], ndecxt, prec));	}

		gc.setFont(RichardsEqn.graphNumberFont);

		// The label is centred on the tic, moved 8 px left, and set 15 px below the bottom edge.
		gc.drawString( string,
					  pix[0] - fm.stringWidth(string)/2 - 8,
					  bounds.y + bounds.height + 15 );
	}
}

/**
*  This method calculates and displays the tic marks and coordinates of the y axis of a graph.
*  @param yMin   the lower bound of the variable corresponding to the y axis.
*  @param yMax   the upper bound of the variable corresponding to the y axis.
*  @param yinit  the upper margin of the graph, in pixels.
*  @param yend   the lower margin of the graph, in pixels.
*  @param nytics the number of divisions in this axis (#tics - 1).
*  @param ndecyt the number of decimal places to print on the string that represents the coordinate on the y axis.
*  @param prec   numeric precision (the total number of characters to print, i.e. including digits and decimal point)
*  @param size   the length of the tic marks, in pixels.
*  @param fm     the font metric object used to display the string.
*  @param bounds the rectangle bounding the graph (excluding the border).
*  @param gc     the graphics object, used to display all the objects.
*/
public static void drawTicMarksOnY(double yMin, double yMax, int yinit, int yend, int nytics, int ndecyt,
                                   int prec, int size, FontMetrics fm, Rectangle bounds, Graphics gc)
{
	double[] val;
	int[] pix;
	double deltax; // distances, in real world, between tic marks
	int i;
	String string;

	val  = new double[2];
	pix  = new int[2];
	val[0] = 0;
	pix[0] = 0;
	deltax = (yMax - yMin)/nytics;
	for (i = 0; i <= nytics ;++i)
	{
		val[0] = (yMin + i*deltax);
		scaleY(val, yMin, yMax, 1, pix, bounds.height, bounds.y, yinit, yend);
		gc.drawLine( bounds.x, pix[0], bounds.x + size, pix[0] );
		gc.drawLine( bounds.x + bounds.width,
					 pix[0],
					 bounds.x + bounds.width - size,
					 pix[0] );
		// Same label rule as on the x axis.
		if (Math.abs(val[0]) > 0.1e6 || yMax - yMin < 1.0e-5)
		{	if (val[0] == 0.0)
			{	string = "0.00";	}
			else
			{	string = new String(formatDouble(val[0], ndecyt, prec, "E"));	}
		}
		else
		{	string = new String(formatDouble(val[0], ndecyt, prec));	}

		gc.setFont(RichardsEqn.graphNumberFont);

		// The label is right-aligned 10 px left of the left edge; +4 lowers it to sit roughly
		// level with the tic.
		gc.drawString( string,
		               bounds.x - fm.stringWidth(string) - 10,
		               pix[0] + 4 );
	}
}

/**
*  This method draws a vertical dash line in the graph at the specified position.
*  @param val    the value in the variable corresponding to this line's position.
*  @param xMin   the lower bound of the variable corresponding to the x axis.
*  @param xMax   the upper bound of the variable corresponding to the x axis.
*  @param xinit  the leftmost margin of the graph, in pixels.
*  @param xend   the rightmost margin of the graph, in pixels.
*  @param bounds the rectangle bounding the graph (excluding the border).
*  @param gc     the graphics object, used to display all the objects.
*/
public static void drawVerticalDashedLine(double val, double xMin, double xMax, int xinit, int xend, Rectangle bounds, Graphics gc)
{
	double[] val1;
	int[] pix;
	int i, h;

	val1  = new double[2];
	pix  = new int[2];
	val1[0] = val;
	scaleX( val1, xMin, xMax, 1, pix, bounds.width, bounds.x, xinit, xend);
	// Dashes and gaps are both h long, e.g. a 400 px high graph gives 10 px dashes every 20 px,
	// and at least 1 px on a small graph. The last dash may run up to h past the bottom edge.
	h = Math.max(1, bounds.height / 40);
	for ( i = bounds.y + h/2; i <= bounds.y + bounds.height; i += 2*h)
	{
		gc.drawLine(pix[0], i, pix[0], i + h);
	}
}

/**
*  This method draws a horizontal dash line in the graph at the specified position.
*  @param val    the value in the variable corresponding to this line's position.
*  @param yMin   the lower bound of the variable corresponding to the y axis.
*  @param yMax   the upper bound of the variable corresponding to the y axis.
*  @param yinit  the upper margin of the graph, in pixels.
*  @param yend   the lower margin of the graph, in pixels.
*  @param bounds the rectangle bounding the graph (excluding the border).
*  @param gc     the graphics object, used to display all the objects.
*/
public static void drawHorizontalDashedLine(double val, double yMin, double yMax, int yinit, int yend, Rectangle bounds, Graphics gc)
{
	double[] val1;
	int[] pix;
	int i, h;

	val1  = new double[2];
	pix  = new int[2];
	val1[0] = val;
	scaleY( val1, yMin, yMax, 1, pix, bounds.height, bounds.y, yinit, yend );
	// As for vertical lines, here with width/50: 500 px gives 10 px dashes every 20 px.
	h = Math.max(1, (int) (bounds.width / 50.0));
	for ( i = bounds.x + h/2; i <= bounds.x + bounds.width; i += 2*h)
	{
		gc.drawLine(i, pix[0], i + h, pix[0]);
	}
}

/**
*  This method calculates the limits of a logarithmic axis, using at most 5 divisions.
*  @param min     the lower bound of the variable, as a power of 10.
*  @param max     the upper bound of the variable, as a power of 10.
*  @param limits  the returned values: lower limit, upper limit, number of divisions and powers of 10 per division.
*/
public static void getLogLimits(double min, double max, double[] limits)
{
	double top;
	int range, nDiv, step, n;

	top   = Math.ceil(max);
	range = (int)(top - Math.floor(min));
	nDiv  = range;
	// When min and max are the same integer, range is 0 and one division of one decade is used.
	if (nDiv < 1)
	{	nDiv = 1;	}
	step = 1;
	// The inner loop sets nDiv to range/step rounded up. For example, min -3.2 and max 4.5 give
	// top 5 and range 9; step 2 needs 5 divisions, so limits become -5, 5, 5 and 2.
	while (nDiv > 5)	// widen the division until no more than 5 are needed
	{	step++;
		for (n = 0; n*step < range; n++)
		;
		nDiv = n;
	}
	// The lower limit is counted down from top, so it can lie below floor(min), as in the example.
	// limits must hold at least four elements.
	limits[0] = top - nDiv*step;
	limits[1] = top;
	limits[2] = nDiv;
	limits[3] = step;
}

/**
*  This method calculates and displays the tic marks and coordinates of the y axis of a graph, for a logarithmic
*  scale. Coordinates are printed as powers of 10.
*  @param yMin   the lower bound of the variable corresponding to the y axis, as a power of 10.
*  @param yMax   the upper bound of the variable corresponding to the y axis, as a power of 10.
*  @param nYtics the number of divisions in this axis (#tics - 1).
*  @param dist   the distance between two consecutive tic marks.
*  @param yInit  the upper margin of the graph, in pixels.
*  @param yEnd   the lower margin of the graph, in pixels.
*  @param size   the length of the tic marks, in pixels.
*  @param fm     the font metric object used to display the string.
*  @param bounds the rectangle bounding the graph (excluding the border).
*  @param gc     the graphics object, used to display all the objects.
*/
public static void drawTicMarksOnLogY(double yMin, double yMax, int nYtics, double dist, int yInit, int yEnd,
									  int size, FontMetrics fm, Rectangle bounds, Graphics gc)
{
	double[] val;
	int[] pix;
	double ln10; // natural logarithm of 10
	double j;
	int i, k;
	String string;

	val  = new double[2];
	pix  = new int[2];
	val[0] = 0;
	pix[0] = 0;
	for (i = 0; i <= nYtics ;++i)
	{
		val[0] = (yMin + i*dist);
		scaleY(val, yMin, yMax, 1, pix, bounds.height, bounds.y, yInit, yEnd);
		gc.drawLine( bounds.x, pix[0], bounds.x + size, pix[0] );
		gc.drawLine( bounds.x + bounds.width,
					 pix[0],
					 bounds.x + bounds.width - size,
					 pix[0] );
		// val[0] is an exponent rounded to 0 decimals for the label. It is drawn 4 px above the
		// "10" so it reads as a superscript.
		string = new String(formatDouble(val[0], 0, 1));

		gc.setFont(RichardsEqn.graphNumberFont);

		gc.drawString("10", bounds.x - fm.stringWidth("10"+string) - 7, pix[0]+4);
		gc.drawString(string, bounds.x - fm.stringWidth(string) - 4, pix[0]);
	}
	j = 1.0;
	ln10 = Math.log(10.0);
	// minor tic marks at 2..9 within each decade, only for few one-decade divisions
	if (nYtics <= 3 && dist == 1.0)
	{	for (i=0;i<nYtics;i++)
		{
			// j is 10 to the power i, the start of the i-th decade above yMin.
			if (i>0)
			{		j*=10.0;
			}
			for (k=2;k<10;k++)
			{	val[0] = yMin + (Math.log(k*j))/ln10;
				scaleY(val, yMin, yMax, 1, pix, bounds.height, bounds.y, yInit, yEnd);
				gc.drawLine( bounds.x, pix[0], bounds.x + size, pix[0] );
				gc.drawLine( bounds.x + bounds.width,
				             pix[0],
				             bounds.x + bounds.width - size,
				             pix[0] );
			}
		}
	}
}

/**
*  Method for displaying one variable vs. another.
*  @param nSteps       the number of line segments to draw (each variable has nSteps+1 data points).
*  @param xVal         the x values to be plotted (of nSteps+1 length).
*  @param yVal         the y values to be plotted (of nSteps+1 length).
*  @param xMin         the lower bound of the variable corresponding to the x axis.
*  @param xMax         the upper bound of the variable corresponding to the x axis.
*  @param yMin         the lower bound of the variable corresponding to the y axis.
*  @param yMax         the upper bound of the variable corresponding to the y axis.
*  @param xInit        the left margin of the graph, in pixels.
*  @param xEnd         the right margin of the graph, in pixels.
*  @param yInit        the upper margin of the graph, in pixels.
*  @param yEnd         the lower margin of the graph, in pixels.
*  @param bounds     the rectangle bounding the graph (excluding the border).
*  @param gc         the graphics object, used to display all the objects.
*/
public static void plotXY( int nSteps, double[] xVal, double[] yVal, double xMin, double xMax, double yMin, double yMax, int xInit,
                           int xEnd, int yInit, int yEnd, Rectangle bounds, Graphics gc)
{	plotXY(0, nSteps, xVal, yVal, xMin, xMax, yMin, yMax, xInit, xEnd, yInit, yEnd, bounds, gc);	}

/**
*  Method for displaying one variable vs. another, starting at a given data point.
*  @param i       the index of the first data point to plot.
*/
public static void plotXY( int i, int nSteps, double[] xVal, double[] yVal, double xMin, double xMax, double yMin, double yMax,
                           int xInit, int xEnd, int yInit, int yEnd, Rectangle bounds, Graphics gc)
{
	int[] xPix, yPix;
	int j;

	xPix  = new int[nSteps+1];
	yPix  = new int[nSteps+1];
	scaleX( xVal, xMin, xMax, nSteps+1, xPix, bounds.width, bounds.x, xInit, xEnd );
	scaleY( yVal, yMin, yMax, nSteps+1, yPix, bounds.height, bounds.y, yInit, yEnd);
	// clipRect intersects the current clip and is not restored, so later drawing with gc stays
	// inside bounds.
	gc.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
	// All nSteps+1 points are scaled, but segments start at point i; xVal and yVal need at least
	// nSteps+1 elements.
	for (j = i; j < nSteps; j++)
	{
		gc.drawLine( xPix[j], yPix[j], xPix[j+1], yPix[j+1] );
	}
}

/**
*  This method takes an array of "real world" values and returns the corresponding scaled values in pixels,
*  which will be placed in pixeles.
*
*  @param valores     the values to be scaled.
*  @param min       the lower bound of the variable "valores".
*  @param max       the upper bound of the variable "valores".
*  @param npuntos   the number of elements in the "valores" and "pixeles" arrays.
*  @param pixeles   the returned scaled values, expressed in pixels.
*  @param len       the horizontal or vertical length of the graph, in pixels.
*  @param org       the horizontal origin (x position) or vertical origin (y position) of the graph, in pixels.
*  @param inic      the left or upper margin of the graph, in pixels.
*  @param fin       the right or lower margin of the graph, in pixels.
*
*/
public static void scaleX(double[] valores, double min, double max, int npuntos, int[] pixeles, int len, int org,
                          int inic, int fin)
{
	int j, total;
	Double valuePix;

	// Only the span between the margins is used. For example, len 500, inic 50 and fin 20 leave
	// 430 px, so a value halfway between min and max lands at org + 50 + 215. intValue truncates
	// toward zero.
	total = len - inic - fin;
	org += inic;
	for (j = 0; j < npuntos; ++j)
	{	if (max != min)
		{	valuePix = new Double((valores[j] - min)/(max-min)*total);	}
		else
		{	valuePix = new Double(min);		}

		pixeles[j] = (valuePix.intValue()) + org;
	}
}

/**
*  This method takes an array of "real world" values and returns the corresponding scaled values in pixels,
*  which will be placed in pixeles.
*
*  @param valores     the values to be scaled.
*  @param min       the lower bound of the variable "valores".
*  @param max       the upper bound of the variable "valores".
*  @param npuntos   the number of elements in the "valores" and "pixeles" arrays.
*  @param pixeles   the returned scaled values, expressed in pixels.
*  @param len       the horizontal or vertical length of the graph, in pixels.
*  @param org       the horizontal origin (x position) or vertical origin (y position) of the graph, in pixels.
*  @param inic      the left or upper margin of the graph, in pixels.
*  @param fin       the right or lower margin of the graph, in pixels.
*
*/
public static void scaleY(double[] valores, double min, double max, int npuntos, int[] pixeles, int len, int org,
                          int inic, int fin)
{
	int j, total;

	total = len - inic - fin;
	org += inic;
	for (j = 0; j < npuntos; ++j)
	{
		// The axis is inverted: max maps to the top margin (org + inic) and min to org + inic +
		// total, since screen y grows downward.
		pixeles[j] = (new Double((max-valores[j])/(max-min)*total)).intValue() + org;
	}
}

/**
*  Method for linearly interpolating a y value given an x value.
*  Procedure: take the two data points around the x value and interpolate between them.
*
*  @param xPoint  the independent value used to interpolate.
*  @param xData   the xValues for the y=f(x) curve.
*  @param yData   the yValues for the y=f(x) curve.
*  @return        double                   the interpolated value.
*/
public static double linearInterpolateY(double xPoint, double[] xData, double[] yData)
{
	int i, max;
	double yValue;

	// xData must be ascending. The downward scan stops at the last i with xData[i] <= xPoint. It
	// always ends, since xData[0] < xPoint there, and xData[i+1] > xPoint keeps the divisor
	// nonzero. For example, xData {0, 1, 2}, yData {0, 10, 40} and xPoint 1.5 give i 1 and 25.
	i   = 0;
	max = xData.length - 1;
	// Points outside xData are clamped to the end y values, so a one-element array always returns
	// yData[0].
	if (xPoint <= xData[0])				// out of xData range, return the closest y value
	{	yValue = yData[0];	}
	else if (xPoint >= xData[max])		// out of xData range, return the closest y value
	{	yValue = yData[max];
	}
	else
	{	for (i=max-1; xData[i] > xPoint; --i)		// most cases
		;
		// interpolate
		yValue = yData[i] + (yData[i+1] - yData[i]) * (xPoint - xData[i]) / (xData[i+1] - xData[i]);
	}
	return yValue;
}

/**
*  This method calculates the area under a curve defined by user data points (e.g. xPlot, yPlot).
*  Based on the trapezoidal rule. 1 set of equations.
*  We know data points and want to approximate area = Integral of f(x) from xStart to xEnd, func= polyn of order =1
*
*  @param vOut     number of data points.
*  @param x        independent variable
*  @param tp       dependent variable
*  @return         the area under the curve defined by the user data points, in [yAxis units]*[xAxis units]
*/
public static double integrateTrapezoidal(int vOut, double[] x, double[] tp)
{
	int i;
	double area;

	area = 0.;
	// Sums one trapezoid per interval: x {0, 1, 3} and tp {2, 4, 4} give 3 + 8 = 11. A vOut below
	// 2 returns 0; descending x gives a negative area.
	for (i=1; i<vOut; i++)
	{	area += (tp[i]+tp[i-1])*(x[i]-x[i-1])/2.;
	}
	return area;
}

/**
* Searches an array of double for the minimum value.
* @param   a   an array of double.
* @param   n   number of elements in the array.
* @return      the minimum value.
*/
public static double getMinimum(double[] a, int n)
{
	int i;
	double m;

	// a must hold at least one element even when n is 0 or less, in which case a[0] is returned. A
	// NaN never replaces m, since its comparisons are false, but a NaN in a[0] is kept.
	m = a[0];
	for(i=1;i<n;++i)
	{	if(m > a[i])
		{	m = a[i];	}
	}
  	return m;
}

/**
 * Searches an array of double for the maximum value.
 * @param   a   an array of double.
 * @param   n   number of elements in the array.
 * @return      the maximum value.
 */
public static double getMaximum(double[] a, int n)
{
	int i;
	double m;

	// Same rules as getMinimum.
	m = a[0];
	for(i=1;i<n;++i)
	{	if(m < a[i])
		{	m = a[i];	}
	}
	return m;
}

/**
 * Gets true if array contains duplicate values.
 * @param   a   an array of double.
 * @param   n   number of elements in the array.
 * @return      true if array contains duplicate values.
 */
public static boolean isDuplicateValue(double[] a, int n)
{
	boolean identical;

	int i, j;
	identical = false;
	for(i=0;i<n;++i)
	{	for(j=0;j<n;++j)
		{	if ((a[i] == a[j]) && (i != j))
			{	identical = true;
				break;
			}
		}
	}
	return identical;
}
/*
* Returns the JNLP PrintService if available, otherwise a PrinterJob.
* @returns    PrinterJob or PrintService object.
*/
static Object getPrinter()
{	PrintService webPrinter;
	try
	{	webPrinter = (PrintService) ServiceManager.lookup("javax.jnlp.PrintService");
	}
	catch (UnavailableServiceException ue)
	{	webPrinter = null;
	}
	// Outside a JNLP launch the lookup throws and a PrinterJob is returned instead; callers must
	// check which type they got.
	if(webPrinter!=null)
	{	return webPrinter;
	}
	else
	{	return PrinterJob.getPrinterJob();
	}
}
/**
 * Gets error or warning if value inserted is out of range.
 * @param   field   JTextField object, where user can input values.
 * @param   min         minimum allowed value.
 * @param   max         maximum allowed value.
 * @param   minWarning  minimum value accepted without warning.
 * @param   maxWarning  maximum value accepted without warning.
 * @param   error  string to be displayed.
 * @param   warning  string to be displayed.
 * @return      	true if all is ok, false if there is an error.
 */
static boolean getErrorAndWarning(JTextField field, double min, double max, double minWarning, double maxWarning, String error, String warning){

	 // Returns true when the value is accepted, with or without a warning, and false on error.
	 boolean accepted=true;
	 double value=0.;
	 String text=null;
	 String eMessage=null;

	 text = field.getText();
	 // Blank input is turned into " " so that parsing fails and the error path is taken.
	 if (text == null || text.trim().length() == 0)
	 {	text = new String(" ");
	 }
	 try
	 {
	 	 value = Double.parseDouble(text);
		 // Out-of-range values are thrown and land in the same catch as unparsable text, showing
		 // the same error message.
		 if (value < min || value > max)
		 {	throw new IllegalValueException(error);	}
		 else if (value < minWarning || value > maxWarning)
		 {	eMessage = warning;
		 	JOptionPane.showMessageDialog(CHEMFLO.appWin, eMessage, "Warning" ,JOptionPane.WARNING_MESSAGE);
     	CHEMFLO.appWin.repaint();
		 }
		 // Reached only for values within [min, max]; the field is rewritten in Java's canonical
		 // form, e.g. "1e2" becomes "100.0".
		 field.setText(String.valueOf(value));
	 }
	 catch (Exception e4)
	 {
		if (text.trim().length() == 0)
		{	eMessage = error;
		 	JOptionPane.showMessageDialog(CHEMFLO.appWin, eMessage, "Error" ,JOptionPane.ERROR_MESSAGE);
    	CHEMFLO.appWin.repaint();
		}
		else
		{	eMessage = error;
		 	JOptionPane.showMessageDialog(CHEMFLO.appWin, eMessage, "Error" ,JOptionPane.ERROR_MESSAGE);
    	CHEMFLO.appWin.repaint();
		}
		// Focus returns to the field so the value can be corrected.
		field.requestFocus();
		accepted=false;
	}

return accepted;
}

}
