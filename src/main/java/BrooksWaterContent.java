/*
 * Computes Brooks-Corey water content, its derivative with respect to head, and the inverse that
 * recovers head from water content, all from one set of fields: saturated and residual content,
 * bubbling pressure and n. Four parameters are exposed by 1-based index for editing: 1 bubbling
 * pressure, 2 n, 3 saturated and 4 residual content, the last two described by the inherited
 * thetaSat and thetaRes descriptors. Unknown indices get sentinel values.
 */
import java.awt.Image;

/**
 * Title:        a Water Content representation
 * Description:  an implementation of WaterContent
 *               using a Brooks-Corey water content function
 */

public class BrooksWaterContent extends WaterContent {
    double satWC, residualWC, n, bubblingPressure;

    // parameter names
    private final static Parameter hBubble
            = new Parameter("Bubbling Pressure, hb (cm)", -22.6, -60.0, -1.0, 1);
    private final static Parameter nConstant
            = new Parameter("Empirical Constant, n", 0.53, 0.05, 1.7, 2);
    // theta's tested in WaterContent class

    // the equation image (for use in param bean)
    private Image equationImage;

    /**
     * Constructor argument order is satWC, residualWC, bubblingPressure, n, which differs from the
     * 1-4 index order.
     */
    public BrooksWaterContent( double satWC, double residualWC,
                               double bubblingPressure, double n,
                               Image equationImage ) {
        this.satWC = satWC;
        this.residualWC = residualWC;
        this.n = n;
        this.bubblingPressure = bubblingPressure;
        this.equationImage = equationImage;
    }

    /**
     * Below hb, theta = thetaR + (thetaS-thetaR)/(h/hb)^n; with thetaS=0.4, thetaR=0.05, hb=-22.6,
     * n=0.53 and h=-45.2, 2^0.53 is about 1.444 and theta is about 0.05+0.242=0.292. At or above
     * hb the soil is saturated.
     */
    public double getWC(double h) {
        if (h < bubblingPressure) {
            return (residualWC + (satWC-residualWC)/Math.pow(h/bubblingPressure, n));
        } else {
            return satWC;
        }
    }

    public double getSatWC() {
        return satWC;
    }

    public double getResidualWC() {
        // Overrides the method in the super class
        return residualWC;
    }

    /**
     * Derivative of getWC with respect to h; since hb is negative the result is positive for heads
     * below hb, and it is 0 in the saturated range, matching getWC's flat branch.
     */
    public double getWaterCapacity(double h) {
        if (h < bubblingPressure) {
            return (-n*(satWC-residualWC) /
                    (bubblingPressure*Math.pow(h/bubblingPressure, n+1)) );
        } else {
            return 0.0;
        }
    }

    /**
     * Inverse of getWC: h = hb((thetaS-thetaR)/(theta-thetaR))^(1/n), so theta=0.292 from the
     * example above gives a ratio near 1.446 and h near -45. Theta exactly equal to thetaS gives
     * h=hb, not 0.
     */
    public double getMatricPotential(double theta) {
        // above saturation the potential is zero; near residual it is clamped
        if (theta > satWC) {
    	    return 0.0;
        } else if (theta <= residualWC+0.001) {
	        // Clamping keeps theta-thetaR at least 0.001, so there is no division by zero and no
	        // negative base for Math.pow when theta is at or below residual.
	        theta = residualWC+0.001;
        }

        double temp = (satWC - residualWC)/(theta-residualWC);
        double h = bubblingPressure * Math.pow(temp, 1/n);
        // Very dry states are floored at -20000 cm.
        if (h < -20000) {
            h = -20000;
            getWC(h);
        }
        return h;
    }

    public String getName(int index) {
        switch (index) {
            case 1:
                return hBubble.getName();
            case 2:
                return nConstant.getName();
            case 3:
                return thetaSat.getName();
            case 4:
                return thetaRes.getName();
        }
        return "IllegalIndex";
    }

    public double getParamValue(int index) {
        switch (index) {
            case 1:
                return bubblingPressure;
            case 2:
                return n;
            case 3:
                return satWC;
            case 4:
                return residualWC;
        }
        // -999 marks an unknown index.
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
                return thetaSat.getDefaultValue();
            case 4:
                return thetaRes.getDefaultValue();
        }
    }

    public double getLowerLimit(int index) {
        switch (index) {
            default:
                return -999999;
            case 1:
                return hBubble.getLowerLimit();
            case 2:
                return nConstant.getLowerLimit();
            case 3:
                return thetaSat.getLowerLimit();
            case 4:
                return thetaRes.getLowerLimit();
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
                return thetaSat.getUpperLimit();
            case 4:
                return thetaRes.getUpperLimit();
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
                return thetaSat.getDecimalDigits();
            case 4:
                return thetaRes.getDecimalDigits();
        }
    }

    /**
     * The message names the parameter and gives its usual range from that index's limits and
     * decimal digits; unknown indices get a placeholder name.
     */
    public String getErrorMessage(int index) {
    	// get the name
      String name;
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
          name = new String("Saturated Water Content");
          break;
        case 4:
          name = new String("Residual Water Content");
          break;
      }

      return new String(name + " is usually between "
                          + Tools.formatDouble(getLowerLimit(index), getDecimalDigits(index), 0)
                          + " and " + Tools.formatDouble(getUpperLimit(index), getDecimalDigits(index), 0));
    }

    public Image getEquationImage() {
        return equationImage;
    }

    /**
     * Values are stored without checking limits; indices other than 1-4 change nothing.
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
                satWC = value;
                break;
            case 4:
                residualWC = value;
                break;
        }
    }
}
