import java.awt.Image;

/******************************************************************************
 * Abstract Class. Used to describe the relationship between a volumetric     *
 * water and matric potential                                                 *
 ******************************************************************************/
public abstract class WaterContent 
{
	/**
	 * These static final Parameters give every WaterContent the same name, default, limits and
	 * digits for saturated and residual content; each subclass holds the values in use, as
	 * VanGenuchtenWaterContent does with satWC and residualWC under ids 3 and 4. The abstract
	 * methods work in two directions: getWC and getWaterCapacity take a pressure head in cm, while
	 * getMatricPotential takes a volumetric water content and returns a head.
	 */
	final static Parameter thetaSat = new Parameter("Saturated Water Content, \u03B8s, (v/v)", 0.43, 0.250, 0.6, 3);
	/**
	 * A subclass that divides by the content above residual must keep that difference above zero,
	 * as VanGenuchtenWaterContent does by raising low contents to residualWC + 0.001. All
	 * parameter access goes through integer ids; VanGenuchtenWaterContent answers ids outside 1 to
	 * 4 with sentinel values, not exceptions.
	 */
	final static Parameter thetaRes = new Parameter("Residual Water Content, \u03B8r, (v/v)", 0, 0, 0.15, 3); 
	
/******************************************************************************
 * Return the volumetric water content(0-1)                                   *
 * Input: W_C (cm)                                                            *
 ******************************************************************************/
	public abstract double getWC( double W_C );

/******************************************************************************
 * Return the saturated volumetric water content(0-1)                         *
 ******************************************************************************/
	public abstract double getSatWC();

/******************************************************************************
 * Return the residual volumetric water content(0-1)                          *
 ******************************************************************************/
	public abstract double getResidualWC();

/******************************************************************************
 * Return the differential water capacity  
 ******************************************************************************/
	public abstract double getWaterCapacity(double W_C);

/******************************************************************************
 * Return the matric potetial                                                 *
 * Input: The volumetric water content (0-1)                                  *
 ******************************************************************************/
	public abstract double getMatricPotential(double W_C);

/******************************************************************************
 * Return the specified parameter name                                        *
 ******************************************************************************/
	public abstract String getName(int id);

/******************************************************************************
 * Return the specified parameter value                                       *
 ******************************************************************************/
	public abstract double getParamValue(int id);

/******************************************************************************
 * Return the default value of the specified parameter                        *
 ******************************************************************************/
	public abstract double getDefault(int id);

/******************************************************************************
 * Return the lower limit value of the specified parameter                    *
 ******************************************************************************/
	public abstract double getLowerLimit(int id);

/******************************************************************************
 * Return the upper limit value of the specified parameter                    *
 ******************************************************************************/
	public abstract double getUpperLimit(int id);
	
/******************************************************************************
 * Return the digits after decimal                                            *
 ******************************************************************************/
	public abstract int getDecimalDigits(int id);

	
/******************************************************************************
 * Return the warning information.                                            *
 ******************************************************************************/
	public abstract String getErrorMessage(int k);

/******************************************************************************
 * Return the equation image                                                  *
 ******************************************************************************/
	public abstract Image getEquationImage();
	
/******************************************************************************
 * Set the specified parameter value                                          *
 ******************************************************************************/
	public abstract void setParamValue(int id, double value);

}
