/*
 * Implements the Van Genuchten retention curve: it maps a pressure head in cm to volumetric water
 * content between the residual and saturated values. getWaterCapacity gives the slope of that
 * curve, and getMatricPotential inverts it, turning a water content back into a head. All three
 * use the same α, n and m = 1 - 1/n. Four parameters are addressed by integer ids 1 = α, 2 = n, 3
 * = θs, 4 = θr. Ids 1 and 2 use descriptors declared here, and ids 3 and 4 use the static thetaSat
 * and thetaRes inherited from WaterContent. setParamValue keeps m in step with n.
 */
import java.awt.Image;

/******************************************************************************
 * The Van Genuchten equation of the volumetric water content.                *
 ******************************************************************************/
public class VanGenuchtenWaterContent extends WaterContent {

	/**
	 * Saturated water content: the value getWC returns at or above zero head, and the threshold at
	 * or above which getMatricPotential returns zero.
	 */
	double  satWC;
	double  residualWC;
	double  a;
	double 	n;
	/**
	 * Always 1 - 1/n; it is recomputed whenever n changes and is never set directly.
	 */
	double 	m;

	/**
	 * These descriptors cover only ids 1 and 2; the water-content limits come from the superclass
	 * descriptors.
	 */
	private static final Parameter alpha  = new Parameter("Empirical Constant, \u03B1, (1/cm)", 0.015, 0.002, 0.15, 3);
	private static final Parameter nConstant = new Parameter("Empirical Constant, n", 1.875, 1.25, 3.0, 3);
	private Image equationImage;
	
	/******************************************************************************
	 * Constructer                                                                *
	 ******************************************************************************/
	public VanGenuchtenWaterContent(double satWC, double residualWC, double a, double n, Image equationImage) 
	{
		super();
		this.satWC = satWC;      
		this.residualWC = residualWC;
		this.a = a;
		this.n = n;
		this.equationImage = equationImage;
		// m is computed after n is stored, so it matches the n passed in.
		this.m = 1 - 1/n;      
	}

	/******************************************************************************
	 * Return the volumetric water content(0-1)                                   *
	 * Input: W_C (cm). Pressure head is used here.                               *
	 ******************************************************************************/
	public double getWC( double W_C ){
		double VGwaterContent;
		// θ = θr + (θs - θr) / (1 + (α|h|)^n)^m for negative heads. Example with α = 0.015, n = 2
		// (m = 0.5), θs = 0.43, θr = 0 and h = -100: (α|h|)^n = 2.25, 3.25^0.5 ≈ 1.803, θ ≈ 0.43 /
		// 1.803 ≈ 0.2385.
		if (W_C<0) VGwaterContent = residualWC + (satWC - residualWC)/ 
		Math.pow((1+Math.pow(-a*W_C, n)),m);
		else VGwaterContent = satWC;
		return VGwaterContent;
	}

	/******************************************************************************
	 * Return the saturated volumetric water content(0-1)                         *
	 ******************************************************************************/
	public double getSatWC(){
		return satWC;
	}

	/******************************************************************************
	 * Return the residual volumetric water content(0-1)                          *
	 ******************************************************************************/
	public double getResidualWC(){
		return residualWC;
	}

	/******************************************************************************
	 * Return the differential water capacity                                     *
	 ******************************************************************************/
	public double getWaterCapacity(double W_C){
		double diffWC;
		if (W_C<0) {
			// Derivative dθ/dh of getWC, positive for negative heads. With the same example
			// values: 0.43·0.015·0.5·2·1.5 ≈ 0.009675, and 3.25^1.5 ≈ 5.859, giving ≈ 0.00165 per
			// cm.
			diffWC = (satWC - residualWC) * a*m*n*Math.pow(-a*W_C, n-1) / 
			Math.pow((1+Math.pow(-a*W_C, n)), m+1);
		} else {
			// At zero or positive head getWC is flat at satWC, so the slope is zero.
			diffWC = 0.0;
		}
		return diffWC;
	}


	/******************************************************************************
	 * Return the matric potential                                                *
	 * Input: The volumetric water content                                        *
	 ******************************************************************************/
	public double getMatricPotential(double W_C){
		double matricPotential;
		
		// The input here is a water content rather than a head; any value at or above saturation
		// maps to zero head.
		if (W_C>=satWC) {
			matricPotential = 0;
		} else {
			double waterContent = W_C;
			// Contents at or below θr + 0.001 are raised to that floor, which keeps the
			// denominator below positive and the result finite.
			if (W_C<=residualWC+0.001) waterContent = residualWC+0.001;

			// This is 1/Se, the inverse of effective saturation.
			double seCurve = (satWC - residualWC) / (waterContent - residualWC);        
			// Inverse of getWC: h = -(1/α)·((1/Se)^(1/m) - 1)^(1/n). Feeding in θ = 0.2385 from
			// the getWC example gives 1/Se ≈ 1.803, squared ≈ 3.25, minus 1 gives 2.25, square
			// root 1.5, divided by 0.015 gives h ≈ -100.
			matricPotential = - 1/a* Math.pow((Math.pow(seCurve, 1/m) - 1), 1/n);
			// The head is floored at -20000 cm. Example with θr = 0 and an input of 0: the floor
			// gives 0.001, 1/Se = 430, 430² - 1 ≈ 184899, its square root ≈ 430, divided by 0.015
			// ≈ 28667, so the raw head of about -28667 is capped at -20000.
			if (matricPotential < -20000) {
				matricPotential = -20000;
				getWC(matricPotential);
			}
		}
		return matricPotential; 
	}


	/******************************************************************************
	 * Return the specified parameter name                                        *
	 ******************************************************************************/
	public String getName(int id){
		String nameS = new String();
		// Ids 1 to 4 are α, n, θs and θr in every id-based method of this class; other ids return
		// "IllegalIndex".
		switch (id){
		case 1: 
			nameS = alpha.getName(); 
			break;
		case 2: 
			nameS = nConstant.getName(); 
			break;
		case 3: 
			nameS = thetaSat.getName();
			break;
		case 4: 
			nameS =  thetaRes.getName(); 
			break;
		default: 
			nameS = new String("IllegalIndex"); 
		}
		return nameS;
	}

	/******************************************************************************
	 * Return the specified parameter value                                       *
	 ******************************************************************************/
	public double getParamValue(int id){
		// -999.0 is returned for an unknown id.
		double paramV = -999.0;
		switch (id){
		case 1: 
			paramV =  a;
			break;
		case 2: 
			paramV =  n; 
			break;
		case 3: 
			paramV =  satWC; 
			break;
		case 4: 
			paramV =  residualWC; 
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
		case 1: defaultV = alpha.getDefaultValue();break;
		case 2: defaultV = nConstant.getDefaultValue(); break;
		case 3: defaultV = thetaSat.getDefaultValue();break;
		case 4: defaultV = thetaRes.getDefaultValue();break;
		default: defaultV = -999.0;
		}
		return defaultV;
	} 

	/******************************************************************************
	 * Return the lower limit value of the specified parameter                    *
	 ******************************************************************************/
	public double getLowerLimit(int id){
		// Unknown ids return -999999.0 here and 999999 from getUpperLimit.
		double limitV = -999999.0;
		switch (id){
		case 1: limitV = alpha.getLowerLimit();break;
		case 2: limitV = nConstant.getLowerLimit();break;
		case 3: limitV = thetaSat.getLowerLimit();break;
		case 4: limitV = thetaRes.getLowerLimit();break;
		default: limitV = -999999.0;
		}
		return limitV;
	} 

	/******************************************************************************
	 * Return the upper limit value of the specified parameter                    *
	 ******************************************************************************/
	public double getUpperLimit(int id){
		double limitV = 999999;
		switch (id){
		case 1: limitV = alpha.getUpperLimit();break;
		case 2: limitV = nConstant.getUpperLimit();break;
		case 3: limitV = thetaSat.getUpperLimit();break;
		case 4: limitV = thetaRes.getUpperLimit();break;
		default: limitV = 999999;
		}
		return limitV;
	} 

	/******************************************************************************
	 * Return the digits after decimal                                            *
	 ******************************************************************************/
	public int getDecimalDigits(int id){
		int digits = 0;
		switch (id){
		case 1: digits = alpha.getDecimalDigits(); break;
		case 2: digits = nConstant.getDecimalDigits(); break;
		case 3: digits = thetaSat.getDecimalDigits();break;
		case 4: digits = thetaRes.getDecimalDigits();break;
		default: digits = 0;
		}
		return digits;
	}

	/******************************************************************************
	 * Return the warning information.                                            *
	 ******************************************************************************/
	public String getErrorMessage(int id){
		String errTel = new String();
		switch (id){
		case 1: errTel = new String("Empirical Constant, \u03B1,");
		break;
		case 2:
			errTel = new String("Empirical constant, n");
			break;
		case 3:
			errTel = new String("Saturated Water Content");
			break;
		case 4:
			errTel = new String("Residual Water Content");
			break;
		default : errTel = new String("Program Error: This should never be shown.");
		}

		// Formats both limits with the parameter's own digit count; an unknown id yields the
		// fallback label with the ±999999 sentinels and 0 digits.
		String tel = new String(errTel + " is usually between " + Tools.formatDouble(getLowerLimit(id), getDecimalDigits(id),0) +
				" and " + Tools.formatDouble(getUpperLimit(id), getDecimalDigits(id),0));                   
		return tel;
	}

	/******************************************************************************
	 * Return the equation image                                                  *
	 ******************************************************************************/
	public Image getEquationImage(){
		return equationImage;
	}

	/******************************************************************************
	 * Set the specified parameter value                                          *
	 ******************************************************************************/
	public void setParamValue(int id, double value){
		// Unknown ids are ignored. Changing n recomputes m so that getWC, getWaterCapacity and
		// getMatricPotential stay consistent; the other three parameters have nothing derived from
		// them.
		switch (id){
		case 1:  a = value; break;
		case 2:  n = value;
		m = 1 - 1/n;
		break;
		case 3:  satWC = value; break;
		case 4:  residualWC = value; break;
		}
	}

}
