/*
 * Implements a water retention model in which water content falls linearly with the logarithm of
 * suction, θ = a·θs − n·ln(−h), clamped between the residual and saturated contents. getWC,
 * getWaterCapacity and getMatricPotential share the four fields, so the capacity is zero exactly
 * where the content is clamped and getMatricPotential inverts getWC between the limits. The
 * remaining methods expose those four values by index: 1 for α, 2 for n, 3 for saturated and 4 for
 * residual water content.
 */
import java.awt.Image;

public class SimmonsWaterContent extends WaterContent{
  double a, satWC, residualWC, n;
  /**
   * Static metadata for α; the value actually used in the equations is the field a.
   */
  private static final Parameter alpha = new Parameter("Empirical Constant, \u03b1", 1.2, 1.15, 1.25, 2);
  private static final Parameter nConstant = new Parameter("Empirical Constant, n", 0.06, 0.025, 0.1, 3);
  private Image equationImage;

  public SimmonsWaterContent(double satWC, double residualWC, double a, double n, Image image){
    this.satWC = satWC;
    this.residualWC = residualWC;
    this.a = a;
    this.n = n;
    equationImage = image;
  }
  /**
   * Example with a = 1.2, satWC = 0.4, n = 0.06 and h = −100: 0.48 − 0.06·ln 100 ≈ 0.48 − 0.276 =
   * 0.204. Heads of zero or above give satWC.
   */
  public double getWC(double h){
    double wc;
    if (h<0.0) {
                wc = a*satWC - n*Math.log(-h);
                if (residualWC > wc) wc = residualWC;
                else if (satWC < wc) wc = satWC;
    }
    else wc = satWC;

    return wc;
  }
  public double getSatWC(){
    return satWC;
  }

  public double getResidualWC(){
    return residualWC;
  }
  public double getWaterCapacity(double h){
    double Ch;
    // lowerBreakPoint is the head where getWC reaches satWC and upperBreakPoint the head where it
    // reaches residualWC; for the example values they are about −3.79 and, with residualWC = 0.05,
    // about −1296.
    double lowerBreakPoint = -Math.exp((a-1) * satWC / n);
    double upperBreakPoint = -Math.exp((a*satWC-residualWC)/n);
    // Outside the two break points the content is clamped, so the slope is zero; between them
    // dθ/dh = −n/h, about 0.0006 at h = −100.
    if (h>=lowerBreakPoint || h<=upperBreakPoint) Ch=0.0;
    else Ch = -n/h;
    return Ch;
  }
  public double getMatricPotential(double theta){
    double value;
    // Inverse of getWC: θ = 0.204 gives (0.48 − 0.204)/0.06 ≈ 4.6 and so h ≈ −100. Below
    // residualWC the dry break point is returned, above satWC zero.
    if (theta<residualWC) value = -Math.exp((a*satWC - residualWC)/n);
        else if (theta>satWC) value = 0.0;
        else value = -Math.exp((a*satWC - theta)/n);
    return value;
  }
  /**
   * thetaSat and thetaRes are inherited from WaterContent; indices outside 1 to 4 yield the text
   * IllegalIndex.
   */
  public String getName(int i){
    String name;
    switch (i) {
            case 1:
                name = alpha.getName();
                break;
            case 2:
                name = nConstant.getName();
                break;
            case 3:
                name = thetaSat.getName();
                break;
            case 4:
                name = thetaRes.getName();
                break;
            default:
                name = "IllegalIndex";
        }
        return name;
  }
  /**
   * Out-of-range indices return −999.0 here and in getDefault, limits of ±999999.0, and 0 decimal
   * digits.
   */
  public double getParamValue(int i){
    double value;
    switch (i) {
            case 1:
                value = a;
                break;
            case 2:
                value = n;
                break;
            case 3:
                value = satWC;
                break;
            case 4:
                value = residualWC;
                break;
            default:
                value = -999.0;
        }
        return value;

  }
  public double getDefault(int i){
    double value;
    switch (i) {
            case 1:
                value = alpha.getDefaultValue();
                break;
            case 2:
                value = nConstant.getDefaultValue();
                break;
            case 3:
                value = thetaSat.getDefaultValue();
                break;
            case 4:
                value = thetaRes.getDefaultValue();
                break;
            default:
                value = -999.0;
        }
        return value;
  }
  public double getLowerLimit(int i){
    double value;
    switch (i) {
            case 1:
                value = alpha.getLowerLimit();
                break;
            case 2:
                value = nConstant.getLowerLimit();
                break;
            case 3:
                value = thetaSat.getLowerLimit();
                break;
            case 4:
                value = thetaRes.getLowerLimit();
                break;
            default:
                value = -999999.0;
        }
        return value;

  }
  public double getUpperLimit(int i){
    double value;
    switch (i) {
            case 1:
                value = alpha.getUpperLimit();
                break;
            case 2:
                value = nConstant.getUpperLimit();
                break;
            case 3:
                value = thetaSat.getUpperLimit();
                break;
            case 4:
                value = thetaRes.getUpperLimit();
                break;
            default:
                value = 999999.0;
        }
        return value;

  }
  public int getDecimalDigits(int i){
    int value;
    switch (i) {
            case 1:
                value = alpha.getDecimalDigits();
                break;
            case 2:
                value = nConstant.getDecimalDigits();
                break;
            case 3:
                value = thetaSat.getDecimalDigits();
                break;
            case 4:
                value = thetaRes.getDecimalDigits();
                break;
            default:
                value = 0;
        }
        return value;

  }
    /**
     * Composes a range hint from getLowerLimit, getUpperLimit and getDecimalDigits for the same
     * index, so an unknown index gets the ±999999 sentinel range.
     */
    public String getErrorMessage(int i){
    String parameterName;
    switch (i) {
            case 1:
                parameterName = new String("Empirical Constant, \u03b1,");
                break;
            case 2:
                parameterName = new String("Empirical constant, n");
                break;
            case 3:
                parameterName = new String("Saturated Water Content");
                break;
            case 4:
                parameterName = new String("Residual Water Content");
                break;
            default:
                parameterName = new String("Program Error: This should never be shown."); // integer value that should be legal found illegal. This is for debug only
        }
        return new String(parameterName +" is usually between "
                    + Tools.formatDouble(getLowerLimit(i), getDecimalDigits(i), 0)
                    + " and " + Tools.formatDouble(getUpperLimit(i), getDecimalDigits(i), 0));
  }
  public Image getEquationImage(){
    return equationImage;
  }
  /**
   * Writes the field that getParamValue reads for the same index; other indices are ignored.
   */
  public void setParamValue(int index, double value){
    switch(index){
      case 1 : a = value;
               break;
      case 2 : n = value;
               break;
      case 3 : satWC = value;
               break;
      case 4 : residualWC = value;
               break;
      default: break;
    }

  }

}
