/*
 * Computes unsaturated hydraulic conductivity (cm/hr) from a pressure head using the Van Genuchten
 * form driven by α, n and saturated conductivity Ks, with the shape exponent m kept at 1 - 1/n.
 * Besides getK, the class exposes its three parameters through integer ids 1 = α, 2 = n, 3 = Ks. A
 * generic caller can therefore read each parameter's label, current value, default, limits,
 * decimal digits and warning text, and write values back through setParamValue. Shared static
 * descriptors hold the labels, defaults and limits, while each instance holds its own current
 * values.
 */
import java.awt.Image;

/******************************************************************************
 * The Van Genuchten equation of the unsaturated hydraulic conductivity       *
 ******************************************************************************/
public class VanGenuchtenConductivity extends Conductivity 
{
	/**
	 * Saturated conductivity: returned unchanged for a non-negative head and used as the scale
	 * factor for every unsaturated value.
	 */
	double   satK;
	double 	 a;
	double 	 n;
	/**
	 * Derived from n as 1 - 1/n in both the constructor and setParamValue and never set on its
	 * own; n = 1.875 gives m ≈ 0.467, n = 2 gives m = 0.5.
	 */
	double 	 m;

	/**
	 * Static descriptors shared by every instance; they supply only label, default, limits and
	 * digits, while the instance fields hold the values actually used in getK.
	 */
	private static final Parameter alpha  = new Parameter("Empirical Constant, \u03B1, (1/cm)", 0.015, 0.002, 0.15, 3);
	private static final Parameter nConstant = new Parameter("Empirical Constant, n", 1.875, 1.25, 3.0, 3);
	private static final Parameter kSat   = new Parameter("Sat. Conductivity, Ks, (cm/hr)", 2, 0.0, 50.0, 2);

	private Image equationImage;


	/******************************************************************************
	 * Constructer                                                                *
	 ******************************************************************************/
	public VanGenuchtenConductivity(double satK, double a, double n, Image equationImage) 
	{
		super();
		this.satK = satK;      
		this.a = a;
		this.n = n;
		// m is computed after n is assigned, so it reflects the n passed in; a zero n would make
		// 1/n infinite.
		this.m = 1 - 1/n;
		this.equationImage = equationImage;
	}


	/******************************************************************************
	 * Return the unsaturated hydraulic water conductivity(cm/hr)                 *
	 * Input: W_C (cm). Pressure head is used here.                               *
	 ******************************************************************************/
	public double getK( double W_C )
	{
		double K_unSat;
		// A head of zero or above counts as saturated and returns satK; the strict test also keeps
		// mh from being zero (for positive α) where it is used as a divisor below.
		if (W_C<0) 
		{
			double mh = -a*W_C;
			// Equals 1 - mh^(n-1) / (1 + mh^n)^m; the outer pow with exponent 1 leaves its
			// argument unchanged.
			double seCurve = 1 - (Math.pow(mh, n) / mh /
					Math.pow((Math.pow(1+Math.pow(mh, n),m)), 1));

			// Ks times seCurve squared, divided by the square root of (1 + mh^n)^m. Example with
			// Ks = 2, α = 0.015, n = 2 (m = 0.5), head -100: mh = 1.5, mh^n = 2.25, 3.25^0.5 ≈
			// 1.803, seCurve ≈ 1 - 1.5/1.803 ≈ 0.168, squared ≈ 0.0282, divided by √1.803 ≈ 1.343
			// gives ≈ 0.0210, so K ≈ 0.042 cm/hr.
			K_unSat = satK *seCurve*seCurve /
			Math.sqrt(Math.pow(1 + Math.pow(mh, n), m));       
		}
		else K_unSat = satK;

		return K_unSat;
	}


	/******************************************************************************
	 * Return the saturated hydraulic water conductivity(cm/hr)                   *
	 ******************************************************************************/
	public double getSatK(){
		return satK;
	}

	/******************************************************************************
	 * Return the specified parameter name                                        *
	 ******************************************************************************/
	public String getName(int id){
		String nameS = new String();
		// Ids 1, 2 and 3 stand for α, n and Ks in every id-based method of this class; any other
		// id gets a fallback result rather than an exception.
		switch (id){
		case 1: nameS = alpha.getName();
		break;
		case 2: nameS = nConstant.getName();
		break;
		case 3: nameS = kSat.getName();
		break;
		default:
			nameS = new String("Illegal Index");
		}
		return nameS;
	}

	/******************************************************************************
	 * Return the specified parameter value                                       *
	 ******************************************************************************/
	public double getParamValue(int id){
		// -999.0 is what an unknown id returns.
		double paramV = -999.0;
		switch (id){
		case 1: paramV = a;
		break;
		case 2: paramV = n;
		break;
		case 3: paramV = satK;
		break;
		default:
			paramV = -999.0;
		}
		return paramV;
	}

	/******************************************************************************
	 * Return the default value of the specified parameter                        *
	 ******************************************************************************/
	public double getDefault(int id){
		double defaultV = -999.0;
		switch (id){
		case 1: defaultV = alpha.getDefaultValue();
		break;
		case 2: defaultV = nConstant.getDefaultValue();
		break;
		case 3: defaultV = kSat.getDefaultValue();
		break;
		default:
			defaultV = -999.0;
		}
		return defaultV;
	}

	/******************************************************************************
	 * Return the lower limit value of the specified parameter                    *
	 ******************************************************************************/
	public double getLowerLimit(int id){
		// Unknown ids get -999999.0 here and 999999.0 from getUpperLimit.
		double lowerLimitV = -999999.0;
		switch (id){
		case 1: lowerLimitV = alpha.getLowerLimit();
		break;
		case 2: lowerLimitV = nConstant.getLowerLimit();
		break;
		case 3: lowerLimitV = kSat.getLowerLimit();
		break;
		default:
			lowerLimitV = -999999.0;
		}
		return lowerLimitV;
	}

	/******************************************************************************
	 * Return the upper limit value of the specified parameter                    *
	 ******************************************************************************/
	public double getUpperLimit(int id){
		double upperLimitV = 999999.0;
		switch (id){
		case 1: upperLimitV = alpha.getUpperLimit();
		break;
		case 2: upperLimitV = nConstant.getUpperLimit();
		break;
		case 3: upperLimitV = kSat.getUpperLimit();
		break;
		default:
			upperLimitV = 999999.0;
		}
		return upperLimitV;
	}

	/******************************************************************************
	 * Return the equation image                                                  *
	 ******************************************************************************/
	public Image getEquationImage(){
		return equationImage;
	}

	/******************************************************************************
	 * Return the digits after decimal                                            *
	 ******************************************************************************/
	public int getDecimalDigits(int id){
		int digits = 0;
		switch (id){
		case 1: digits = alpha.getDecimalDigits();
		break;
		case 2: digits = nConstant.getDecimalDigits();
		break;
		case 3: digits = kSat.getDecimalDigits();
		break;
		default:
			digits = 0;
		}
		return digits;
	}

	/******************************************************************************
	 * Return the warning information.                                            *
	 ******************************************************************************/
	public String getErrorMessage(int id){
		String errTel = new String();
		switch (id){
		case 1:
			errTel = new String("Empirical Constant, \u03B1,");
			break;
		case 2:
			errTel = new String("Empirical constant, n");
			break;
		case 3:
			errTel = new String("Sat. Conductivity");
			break;
		default :
			errTel = new String("Program Error: This should never be shown.");
		}

		// Builds "<label> is usually between <lower> and <upper>", formatting both limits with the
		// parameter's own digit count; an unknown id yields the fallback label with the ±999999
		// sentinels and 0 digits.
		String tel = new String();
		if (id==3) {
			tel = new String(errTel + " is usually between " + Tools.formatDouble(getLowerLimit(id), getDecimalDigits(id),0) +  
					" and " + Tools.formatDouble(getUpperLimit(id), getDecimalDigits(id),0));
		} else {
			tel = new String(errTel + " is usually between " + Tools.formatDouble(getLowerLimit(id), getDecimalDigits(id),0) +
					" and " + Tools.formatDouble(getUpperLimit(id), getDecimalDigits(id),0));                   
		}
		return tel;
	}

	/******************************************************************************
	 * Set the specified parameter value                                          *
	 ******************************************************************************/
	public void setParamValue(int id, double value){
		// Unknown ids are ignored. Setting n recomputes m straight away so later getK calls use a
		// matching pair; α and Ks have nothing derived from them.
		switch (id){
		case 1:  a = value;
		        break;
		case 2:  n = value;
				m = 1 - 1/n;
				break;
		case 3:  satK = value;
				break;
		}
	}

}
