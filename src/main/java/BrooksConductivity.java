/*
 * Computes Brooks-Corey hydraulic conductivity from pressure head and exposes its three parameters
 * through a 1-based index for editing: 1 is bubbling pressure, 2 the exponent n, 3 saturated
 * conductivity. Name, default, limit and digit lookups read the static Parameter descriptors,
 * while getParamValue and setParamValue read and write the instance fields. Indices outside 1-3
 * get sentinel results instead of exceptions.
 */
import java.awt.Image;

public class BrooksConductivity extends Conductivity {
    double bubblingPressure, satK, n;

    // parameter names
    private final static Parameter hBubble
            = new Parameter("Bubbling Pressure, hb (cm)", -22.6, -60.0, -1.0, 1);
    private final static Parameter nConstant
            = new Parameter("Empirical Constant, n", 3.25, 2.0, 6.0, 2);
    private final static Parameter kSat
            = new Parameter("Sat. Conductivity, Ks, (cm/hr)", 2.0, 0.0, 50.0, 2);
    // the equation image (for use in param bean)
    private Image equationImage;

    public BrooksConductivity( double satK, double bubblingPressure, double n,
                              Image equationImage ) {
        // Constructor argument order is satK, bubblingPressure, n, which differs from the 1-3
        // index order used by the accessors.
        this.bubblingPressure = bubblingPressure;
        this.satK = satK;
        this.n = n;
        this.equationImage = equationImage;
    }

    /**
     * Heads below bubblingPressure scale Ks down by (h/hb)^n; with Ks=2, hb=-22.6, n=3.25 and
     * h=-45.2 the ratio is 2, 2^3.25 is about 9.51 and K is about 0.21. With hb negative the ratio
     * here is above 1, so K stays below Ks; heads at or above hb give Ks.
     */
    public double getK(double h) {
        if (h < bubblingPressure) {
            return (satK/Math.pow(h/bubblingPressure, n));
        } else {
            return satK;
        }
    }

    public double getSatK() {
        return satK;
    }


    public String getName(int index) {
        switch (index) {
            case 1:
                return hBubble.getName();
            case 2:
                return nConstant.getName();
            case 3:
                return kSat.getName();
        }
        // Unknown indices return this marker text rather than throwing.
        return "IllegalIndex";
    }

    public double getParamValue(int index) {
        switch (index) {
            case 1:
                return bubblingPressure;
            case 2:
                return n;
            case 3:
                return satK;
        }
        // -999 marks an unknown index; it comes back as an ordinary value, so callers must keep
        // the index within 1-3 themselves.
        return -999;
    }

    public double getDefault(int index) {
        switch (index) {
            default:
                return -999;
            case 1:
                return hBubble.getDefaultValue();
            case 2:
                return nConstant.getDefaultValue();
            case 3:
                return kSat.getDefaultValue();
        }
    }

    public double getLowerLimit(int index) {
        switch (index) {
            default:
                // Unknown indices get bounds of -999999 and 999999 here and 0 decimal digits
                // below.
                return -999999;
            case 1:
                return hBubble.getLowerLimit();
            case 2:
                return nConstant.getLowerLimit();
            case 3:
                return kSat.getLowerLimit();
        }
    }

    public double getUpperLimit(int index) {
        switch (index) {
            default:
                return 999999;
            case 1:
                return hBubble.getUpperLimit();
            case 2:
                return nConstant.getUpperLimit();
            case 3:
                return kSat.getUpperLimit();
        }
    }

    public int getDecimalDigits(int index) {
        switch (index) {
            default:
                return 0;
            case 1:
                return hBubble.getDecimalDigits();
            case 2:
                return nConstant.getDecimalDigits();
            case 3:
                return kSat.getDecimalDigits();
        }
    }

    public String getErrorMessage(int index) {
	    String text, name;

    	// get the name
      switch (index) {
        default:
          name = new String("Program Error: This should never be shown.");
          break;
        case 1:
          name = new String("Bubbling Pressure");
          break;
        case 2:
          name = new String("Empirical constant, n");
          break;
        case 3:
	        name = new String("Sat. Conductivity");
          break;
      }

      // build string
      if (index == 3) {
      	// The range text comes from getLowerLimit and getUpperLimit for the same index, formatted
      	// with that index's decimal digits.
      	text = new String(name + " is usually between "
                          + Tools.formatDouble(getLowerLimit(index), getDecimalDigits(index), 0)
                          + " and " + Tools.formatDouble(getUpperLimit(index), getDecimalDigits(index), 0));
      } else {
        text = new String(name + " is usually between "
                          + Tools.formatDouble(getLowerLimit(index), getDecimalDigits(index), 0)
                          + " and " + Tools.formatDouble(getUpperLimit(index), getDecimalDigits(index), 0));
      }

      return text;
    }

    public Image getEquationImage() {
        return equationImage;
    }

    /**
     * Values are stored without comparing them to the limits; indices other than 1-3 change
     * nothing.
     */
    public void setParamValue(int index, double value) {
        switch (index) {
            case 1:
                bubblingPressure = value;
                break;
            case 2:
                n = value;
                break;
            case 3:
                satK = value;
                break;
        }
    }
}
