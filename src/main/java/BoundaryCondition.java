/**
 * Holds the water and chemical boundary conditions at the surface (x=0) and the bottom (x=L) for
 * one time interval, as integer type codes plus the values those codes use. Setters store a value
 * and switch the matching type code; getters return stored values, and the falling-head and
 * concentration-at-L reads depend on the current code. changeToPotAt0 and changeToFluxAt0 test a
 * current surface potential to decide when a mixed surface condition should switch between
 * potential and flux. Until a water setter runs, the surface code is 0 (POTENTIAL) and the bottom
 * code is SEMI_INFINITE.
 */
public class BoundaryCondition
{
	private double hAt0, hInitialAt0, hAtL, qAt0, qAtL, cAt0, cAtL,
                 h0;
	private int bcWaterAt0, bcWaterAtL;
  /**
   * -1 marks no chemical condition chosen; displayBC prints it under its ERROR branch, and it is
   * the same number as SEMI_INFINITE.
   */
  private int bcChemAt0 = -1;
	private int bcChemAtL = -1;
  private double timeStart, timeEnd;

  // bc types
  public static final int POTENTIAL = 0;
  public static final int FLUX = 1;
  public static final int MIXED = 2;
  public static final int FREE_DRAINAGE = 3;
  public static final int SOLUTION_CONCENTRATION = 4;
  public static final int CONCENTRATION = 5;
  public static final int MASS_FLOW = 6;
  public static final int SEMI_INFINITE = -1;

  // for use with falling/rising water level
  public static final int FALLING_HEAD = 7;

  public BoundaryCondition(double s, double e)
  {
		timeStart = s;
		timeEnd = e;
		bcWaterAtL = SEMI_INFINITE;
  }
	public BoundaryCondition(double e)
  {
		this(0.0, e);
  }
  /**
   * Leaves timeStart and timeEnd at 0.0 until they are set.
   */
  public BoundaryCondition() {
	  bcWaterAtL = SEMI_INFINITE; // initialize to this, for semi infinite
  }

	public void setSemiInfinite() {
		bcWaterAtL = SEMI_INFINITE;
	}
  public void setTimeStart(double t)
  {
    timeStart = t;
  }
  public void setTimeEnd(double t)
  {
    timeEnd = t;
  }

	public void setPotentialAt0(double hAt0Val)
	{
		hAt0 = hAt0Val;
		bcWaterAt0 = POTENTIAL;
	}

	/**
	 * Changes only the current falling-head potential h0; the type code and hAt0 stay as they are.
	 */
	public void setFallingHeadPotentialAt0(double h) {
	  h0 = h;
	}

	public void setPotentialAtL(double hAtLVal)
	{
		hAtL = hAtLVal;
		bcWaterAtL = POTENTIAL;
	}

	public void setFluxAt0(double qAt0Val)
	{
		qAt0 = qAt0Val;
		bcWaterAt0 = FLUX;
	}

	public void setFluxAtL(double qAtLVal)
	{
		qAtL = qAtLVal;
		bcWaterAtL = FLUX;
	}

	public void setMixedAt0(double qAt0Val, double hAt0Val, double hi)
  {
    qAt0 = qAt0Val;
    hAt0 = hAt0Val;

    // set ponded water initial potential (1st h of this section)
    hInitialAt0 = hi;

    bcWaterAt0 = MIXED;
  }

  public void setFallingHeadAt0(double hAt0Val)
	{
    qAt0 = 0;
    hAt0 = hAt0Val;
    // h0 starts at the given head and can later be moved by setFallingHeadPotentialAt0 or restored
    // from hAt0 by resetFallingHeadAt0.
    h0 = hAt0;

		bcWaterAt0 = FALLING_HEAD;
	}

	public void resetFallingHeadAt0() {
	  h0 = hAt0;
	}

  public void setRainfall(double rainfallRate, double initialHead)
  {
    // start at potential=0.0
    setMixedAt0(rainfallRate, 0.0, initialHead);
  }

  public void setFreeDrainageAtL() {
    bcWaterAtL = FREE_DRAINAGE;
  }

  public boolean setConcAt0(double conc, int type)
  {
    // Any other type returns false and leaves the previous chemical type and concentration
    // unchanged.
    if (type == SOLUTION_CONCENTRATION || type == CONCENTRATION) {
	    bcChemAt0 = type;
      cAt0 = conc;
      return true;
    }
    return false;
  }

  public void setConcAtL(double conc) {
    bcChemAtL = CONCENTRATION;
    cAtL = conc;
  }

  public void setMassFlowAtL() {
    bcChemAtL = MASS_FLOW;
  }

	public double getPotentialAt0()
	{
		if (bcWaterAt0 == FALLING_HEAD) {
      return h0;
  	} else {
      return hAt0;
  	}
	}

	public double getPotentialAtL()
	{
		return hAtL;
	}

	public double getFluxAt0()
	{
		return qAt0;
	}
  /**
   * Returns hAt0, the same value as getPotentialAt0 except under FALLING_HEAD, where that method
   * gives h0 instead.
   */
  public double getInitialPondingDepth() {
		return hAt0;
  }

	public double getFluxAtL()
	{
		return qAtL;
	}

	public double getConcAt0()
	{
		return cAt0;
	}

  public double getConcAtL() {
    if (bcChemAtL == CONCENTRATION) {
      return cAtL;
    }
    // -1 is returned when the bottom chemical condition is MASS_FLOW or still unset.
    return -1;
  }

  public int getWaterBCTypeAt0()
	{
		return bcWaterAt0;
	}

	public int getWaterBCTypeAtL()
	{
		return bcWaterAtL;
	}

	public int getChemBCTypeAt0() { return bcChemAt0; }
	public int getChemBCTypeAtL() { return bcChemAtL; }

	public boolean getIsFinite() {
		return (bcWaterAtL != SEMI_INFINITE);
	}

  public double getTimeStart()
  {
    return timeStart;
  }
  public double getTimeEnd()
  {
    return timeEnd;
  }

  public boolean changeToPotAt0(double currentPot)
	{
		boolean changeBC = false;

		// True when currentPot has reached or crossed hAt0 coming from the side of hInitialAt0;
		// for rainfall (hAt0=0, hInitialAt0=-10), currentPot=0.5 gives (-10)(0.5)=-5<=0 and
		// switches, while currentPot=-2 gives (-10)(-2)=20>0 and does not.
		if ( (hInitialAt0-hAt0) * (currentPot-hAt0) <= 0)
		{
			// (in) rainfall > (out) drainage
			changeBC = true;
		}
		return changeBC;
	}

	public boolean changeToFluxAt0(double currentPot)
	{
		boolean changeBC = false;

    // The 0.001 tolerance lets a surface head that has fallen to about zero count as drained.
    if (currentPot <= 0.001)
    {
      // (in) rainfall < (out) drainage
      changeBC = true;
    }
		return changeBC;
	}

	public void displayBC()
	{
		System.out.println("Boundary Condition");
		switch (bcWaterAt0) {
		  case POTENTIAL:
		    System.out.println("Potential BC for water at x=0 with h = "
		        +hAt0);
		    break;
		  case FLUX:
			  System.out.println("Flux BC for water at x=0 with q = "
					  +qAt0);
			  break;
		  case MIXED:
			  System.out.println("Mixed BC for water at x=0 with initial h = "
			      + hInitialAt0);
			  System.out.println("             and flux = "+qAt0);
			  break;
      case FALLING_HEAD:
        System.out.println("Falling head for water at x=0 with initial head ="+hAt0);
        System.out.println("              and h0 = "+h0);
   			break;
		  default:
			  // Uses print rather than println, so the next output continues on the same line.
			  System.out.print("ERROR: bcWaterAt0 = "+bcWaterAt0);
			  break;
		}
    switch (bcChemAt0) {
      case SOLUTION_CONCENTRATION :
        System.out.println("Inflowing Solution Concentration at x=0 is "
            + cAt0);
        break;
      case CONCENTRATION :
        System.out.println("Soil Solution Concentration at x=0 is "
            + cAt0);
        break;
      default :
        System.out.println("ERROR: bcChemAt0 = "+bcChemAt0);
        break;
    }
		switch (bcWaterAtL) {
		  case SEMI_INFINITE:
				System.out.println("Semi-infinite soil");
				break;
		  case POTENTIAL:
			  System.out.println("Potential BC for water at x=L with h = "+hAtL);
			  break;
		  case FLUX:
			  System.out.println("Flux BC for water at x=L with q = "+qAtL);
			  break;
		  case FREE_DRAINAGE:
			  System.out.println("Free Drainage for water at x=L");
		 		break;
		  default:
			  System.out.println("ERROR: bcWaterAtL = "+bcWaterAtL);
			  break;
		}
    switch (bcChemAtL) {
      case (CONCENTRATION) :
        System.out.println("Soil Solution Concentration at x=L is "
            + cAtL);
        break;
      case (MASS_FLOW) :
        System.out.println("Mass flow only at x=L");
        break;
      default :
        System.out.println("ERROR: bcChemAtL = "+bcChemAtL);
        break;
    }
  	System.out.println("for time = " + timeStart + "   to time = " + timeEnd);
	}
}
