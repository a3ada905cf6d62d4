/*
 * Computes unsaturated hydraulic conductivity from matric potential as Ks / (1 + (h / hc)^n), and
 * returns Ks itself when the potential is zero or positive. The three parameters can be read and
 * changed by a 1-based index: 1 is hc, 2 is n and 3 is Ks. Static Parameter descriptors, shared by
 * every instance, supply each parameter's name, default, limits and decimal digits. The instance
 * fields hold the current values, which setParamValue changes and getK reads. getErrorMessage
 * builds its range text from the same limit and digit lookups.
 */
import java.awt.Image;

public class GardnerConductivity extends Conductivity {

	/**
	 * Current values of hc (index 1), Ks (index 3) and n (index 2); setParamValue changes them and
	 * getK reads them.
	 */
	double matricPotConstant, satK, n;

	private static final Parameter hConstant = new Parameter(
			"Matric Potential Constant, hc (cm)", -29.6, -50, -5, 1);
	private static final Parameter nConstant = new Parameter(
			"Empirical Constant, n", 3, 1.8, 3.5, 2);
	private static final Parameter kSat = new Parameter(
			"Sat. Conductivity, Ks, (cm/hr)", 2, 0, 50, 2);

	private Image equationImage;

	/**
	 * Arguments come in the order Ks, hc, n, which differs from the index order 1 = hc, 2 = n, 3 =
	 * Ks used by the accessors.
	 */
	public GardnerConductivity(double satK, double matricPotConstant,
			double n, Image equationImage) {
		this.matricPotConstant = matricPotConstant;
		this.satK = satK;
		this.n = n;
		this.equationImage = equationImage;
	} // constructor

	public double getK(double matricPot) {
		double retValue;
		// Worked example with Ks 2, hc -29.6 and n 3: at h = -29.6 the ratio is 1, so K = 2 / 2 =
		// 1; at h = -59.2 the ratio is 2, so K = 2 / 9 ≈ 0.222. Both potentials are negative, so
		// the ratio stays positive.
		if (matricPot < 0) {
			retValue = satK
					/ (1 + Math.pow(matricPot / matricPotConstant, n));
		} else {
			// A matric potential of zero or above counts as saturated, so K equals Ks.
			retValue = satK;
		}
		return retValue;
	}

	public double getSatK() {
		return satK;
	}

	public String getName(int i) {
		String retValue;
		switch (i) {
		case 1:
			retValue = hConstant.getName();
			break;
		case 2:
			retValue = nConstant.getName();
			break;
		case 3:
			retValue = kSat.getName();
			break;
		default:
			retValue = "IllegalIndex";
			break;
		}
		return retValue;
	}

	/**
	 * Returns the instance's current value rather than the descriptor default, and -999 for any
	 * index outside 1 to 3.
	 */
	public double getParamValue(int i) {
		double retValue;
		switch (i) {
		case 1:
			retValue = matricPotConstant;
			break;
		case 2:
			retValue = n;
			break;
		case 3:
			retValue = satK;
			break;
		default:
			retValue = -999;
			break;
		}
		return retValue;
	}

	/**
	 * Defaults come from the static descriptors, so a setParamValue call does not change them.
	 */
	public double getDefault(int i) {
		double defaultValue;
		switch (i) {
		case 1:
			defaultValue = hConstant.getDefaultValue();
			break;
		case 2:
			defaultValue = nConstant.getDefaultValue();
			break;
		case 3:
			defaultValue = kSat.getDefaultValue();
			break;
		default:
			defaultValue = -999;
			break;
		}
		return defaultValue;
	}

	public double getLowerLimit(int i) {
		double lowerLimit;
		switch (i) {
		case 1:
			lowerLimit = hConstant.getLowerLimit();
			break;
		case 2:
			lowerLimit = nConstant.getLowerLimit();
			break;
		case 3:
			lowerLimit = kSat.getLowerLimit();
			break;
		default:
			// An unknown index gets the wide bounds -999999 to 999999, which getUpperLimit
			// mirrors.
			lowerLimit = -999999;
			break;
		}
		return lowerLimit;
	}

	public double getUpperLimit(int i) {
		double upperLimit;
		switch (i) {
		case 1:
			upperLimit = hConstant.getUpperLimit();
			break;
		case 2:
			upperLimit = nConstant.getUpperLimit();
			break;
		case 3:
			upperLimit = kSat.getUpperLimit();
			break;
		default:
			upperLimit = 999999;
			break;
		}
		return upperLimit;
	}

	public int getDecimalDigits(int i) {
		int decDig;
		switch (i) {
		case 1:
			decDig = hConstant.getDecimalDigits();
			break;
		case 2:
			decDig = nConstant.getDecimalDigits();
			break;
		case 3:
			decDig = kSat.getDecimalDigits();
			break;
		default:
			decDig = 0;
			break;
		}
		return decDig;
	}

	// return the error message.
	public String getErrorMessage(int i) {
		// Joins the parameter label with its lower and upper limits, each formatted to that
		// parameter's decimal digits by Tools.formatDouble.
		String message;
		switch (i) {
		case 1:
			message = new String("Matric Potential Constant");
			break;
		case 2:
			message = new String("Empirical constant, n");
			break;
		case 3:
			message = new String("Sat. Conductivity");
			break;
		default:
			message = new String("Program Error: This should never be shown.");
			break;
		}
		if (i == 3)
			message = new String(message + " is usually between "
					+ Tools.formatDouble(getLowerLimit(i), getDecimalDigits(i), 0)
					+ " and "
					+ Tools.formatDouble(getUpperLimit(i), getDecimalDigits(i), 0));
		else
			message = new String(message + " is usually between "
					+ Tools.formatDouble(getLowerLimit(i), getDecimalDigits(i), 0)
					+ " and "
					+ Tools.formatDouble(getUpperLimit(i), getDecimalDigits(i), 0));
		return message;
	} // getErrorMessage

	// get equation image
	public Image getEquationImage() {
		return equationImage;
	}

	// change a parameter value
	public void setParamValue(int indexVal, double doubleVal) {
		// An index outside 1 to 3 is silently ignored, and the value is stored without any check
		// against the descriptor limits.
		switch (indexVal) {
		case 1:
			matricPotConstant = doubleVal;
			break;
		case 2:
			n = doubleVal;
			break;
		case 3:
			satK = doubleVal;
			break;
		}
	} // setParamValue

} // GardnerConductivity
