//////////////////////////////////////////////////////////////////////

public class RichardsEqnSolver
{
	Soil s;							// Object of soil properties
	TransportProperties tp;			// Object of solute properties
	InitialCondition ic;			// Object of initial condition
	BoundaryCondition[] bc = new BoundaryCondition[MAX_BC];	// Boundary conditions
	int currentBC = 0;				// Index of the last boundary condition added

	double dz;						// Mesh size in distance
	double dt;						// Mesh in time
	double convergenceCriteria;		// Convergence criteria
	double maxAbsError;				// Absolute error allowed
	double maxRelaError;			// Relative error allowed between steps
	double criticalCumuFlux;		// Critical cumulative outflow flux
	double criticalValue;			// Compute just here, for convergence test

	boolean converged = false;		// Test for convergence

	double criticalPosition = 0.0;	// Position at which soil data are output
	int criticalNode = 0;			// Node closest to above (soil data)
	
	// Position of the node at which soil data are saved
	public double positionSaved = 0.0;

	/**
	 * Codes used here: 0 potential, 1 flux, 2 all-in, 3 free drainage, 7 falling head. At the
	 * bottom, -1 acts as a fixed potential.
	 */
	int bcWaterType;				// Water bc type on top
	int bcWaterTypeAtL;				// Water bc type at bottom
	/**
	 * At the top, 4 is flux and 5 is constant concentration. At the bottom, 6 has its own rows and
	 * anything else is a fixed concentration.
	 */
	int bcChemType;					// Solute bc type on top
	int bcChemTypeAtL;				// Solute bc type at bottom

	// Slope rotation from horizontal
	public double angle;

	// Saved output data
	public int nPointsSaved = 0;

	// Holds MAX_DATAPOINTS + 2 entries
	public double[] time = new double[5002];
	public double[] mp = new double[MAX_DATAPOINTS];
	public double[] q   = new double[MAX_DATAPOINTS];
	public double[] conc = new double[MAX_DATAPOINTS];
	public double[] fluxChem = new double[MAX_DATAPOINTS];
	public double[] massChem = new double[MAX_DATAPOINTS];
	public double[] cumFluxWater;
	public double[] cumFluxChem;

	private int nMeshPoints;		// Number of spatial depth points
	private double[] z;				// Actual position vector
	private double[] h;				// Potential (cm)
	private double[] c;				// Concentration (ug/l)

	private double[] alpha;			// Dissolved-phase decay coefficient (sign inverted)
	private double[] beta;			// Sorbed-phase decay coefficient (sign inverted)
	private double[] gamma;			// Zero-order source term
	
	// Apparent Kd varies with mesh point
	private double[] rho;			// Bulk density changes with mesh points
	private double[] kd;			// Apparent Kd value; see TransportProperties

	// Private data 
	
	private double t = 0.0;			// Current time, initialize at 0
	private double sinAngle;		// sin(angle(rads))

	/**
	 * 502 is MAX_MESHPOINTS + 2, leaving room for the infinite-profile buffer.
	 */
	private double[] k = new double[502];// Hydraulic conductivity
	private double[] wCap = new double[502];	// Water capacity
	private double[] theta = new double[502];	// Water content
	private double[] theta0 = new double[502];	// Water content at time t
	private double[] flux1 = new double[502];	// Flux at current step
	private double[] flux0 = new double[502];	// Flux at previous step

	// Tri-diagonal matrix and rhs vector
	private double[] lower = new double[502];
	private double[] diag = new double[502];
	private double[] upper = new double[502];
	private double[] rhs = new double[502];

	private double[] cOld = new double[2];	// Previous-step concentrations at the two top nodes

	private double[] fluxDensityChem;		// Chemical flux density
	
	double cumuInflux;				// Cumulative infiltration
	double storageIncrease;			// Change in storage
	double[] initWaterContent;		// Initial water content array
	double initWC;					// Initial water content value (infinite profile)
	
	int convergenceFailureIndex;	// Flag convergence failures by value

	private static final int N_INITIAL = 50;			// Initial number of nodes

	public static final int MAX_MESHPOINTS = 500;		// Change these only with great care!
	public static final int MIN_POINTS_PER_HORIZON = 10;
	public static final int MAX_DATAPOINTS = 5000;
	public static final int MAX_TIME_INTERVALS = 10;
	private static final int MAX_BC = 100;
	private static final int MAX_ITERATIONS = 10;
	/**
	 * Used twice: as the cap on halvings per time step and as the run of successes needed before
	 * one halving is undone. Sixteen halvings cut dt by 2^16 = 65536, so 0.005 falls to about
	 * 7.6e-8.
	 */
	private static final int MIN_CONSECUTIVE_CONVERGENCES = 16;	// Even power of 2 for bisection

	private static final boolean DEBUG = false;
	
	// Full constructor
	// Arrays depending on the initial condition are created in setInitialCondition

	public RichardsEqnSolver(Soil s,		// Default soil model
						TransportProperties tp,	// Default solute transport properties
						InitialCondition ic,	// Default initial condition
						BoundaryCondition bc0,	// User-assigned top boundary condition at current time
						double angle,	// Angle at which simulation is run, from horizontal
						double dz,		// User-assigned distance step which governs computation
						double dt,		// User-assigned time step which governs computation
						double convergenceCriteria,		// Convergence criteria
						double maxAbsError,		// Absolute error allowed per step
						double maxRelaError,	// Relative error allowed per step
						double criticalCumuFlux,	// Critical cumulative outflow flux
						double criticalPosition)// Depth at which soil data are saved
	{
		this.s = s;
		this.tp = tp;
		this.ic = ic;

		// bc[0] is the first boundary condition. addBoundaryCondition fills the following slots,
		// up to 100 in all.
		this.bc[0] = bc0;

		// Define boundary conditions
		bcWaterType = this.bc[0].getWaterBCTypeAt0();
		bcWaterTypeAtL = this.bc[0].getWaterBCTypeAtL();

		// All-in (2) starts as a flux boundary
		if(bcWaterType == BoundaryCondition.MIXED)
		{
			bcWaterType = BoundaryCondition.FLUX;
		}

		// Falling head (7) starts as a potential boundary
		if(bcWaterType == BoundaryCondition.FALLING_HEAD)
		{
			bcWaterType = BoundaryCondition.POTENTIAL;
		}

		bcChemType = this.bc[0].getChemBCTypeAt0();
		bcChemTypeAtL = this.bc[0].getChemBCTypeAtL();

		// Simulation parameters entered on Input Screen
		this.angle = angle;
		// Degrees to radians. 90 gives sinAngle 1, and 0 removes every gravity term.
		sinAngle = Math.sin(this.angle * Math.PI / 180);
		this.dz = dz;
		this.dt = dt;
		this.convergenceCriteria = convergenceCriteria;
		this.maxAbsError = maxAbsError;
		this.maxRelaError = maxRelaError;
		this.criticalCumuFlux = criticalCumuFlux;
		this.criticalPosition = criticalPosition;

	}	

	// Constructor without position of soil data
	
	public RichardsEqnSolver(Soil s,		// Default soil model
		TransportProperties tp,	// Default solute transport properties
		InitialCondition ic,	// Default initial condition
		BoundaryCondition bc0,	// User-assigned top boundary condition at current time
		double angle,
		double dz,		// User-assigned distance step which governs computation
		double dt,		// User-assigned time step which governs computation
		double convergenceCriteria,		// Convergence criteria
		double maxAbsError,		// Absolute error allowed per step
		double maxRelaError,	// Relative error allowed per step
		double criticalCumuFlux)// Critical cumulative outflow flux
	{
		this(s, tp, ic, bc0, angle, dz, dt, convergenceCriteria, maxAbsError, maxRelaError, criticalCumuFlux, 0.);

	}

	// Water-only constructor:
	// Create RichardsEqn object: can simulate water only

	public RichardsEqnSolver(Soil s,		// Default soil model
						InitialCondition ic,	// Default initial condition
						BoundaryCondition bc0,	// User-assigned top boundary condition at current time
						double angle,
						double dz,		// User-assigned distance step which governs computation
						double dt,		// User-assigned time step which governs computation
						double convergenceCriteria,		// Convergence criteria
						double maxAbsError,		// Absolute error allowed per step
						double maxRelaError,	// Relative error allowed per step
						double criticalCumuFlux)// Critical cumulative outflow flux

	{
		// tp stays null, so this object can only run with ic.simChemical false.
		this.s = s;
		this.ic = ic;

		this.bc[0] = bc0;

		// Define boundary conditions
		bcWaterType = this.bc[0].getWaterBCTypeAt0();
		bcWaterTypeAtL = this.bc[0].getWaterBCTypeAtL();

		// All-in (2) starts as a flux boundary
		if(bcWaterType == BoundaryCondition.MIXED)
		{
			bcWaterType = BoundaryCondition.FLUX;
		}

		// Falling head (7) starts as a potential boundary
		if(bcWaterType == BoundaryCondition.FALLING_HEAD)
		{
			bcWaterType = BoundaryCondition.POTENTIAL;
		}

		bcChemType = this.bc[0].getChemBCTypeAt0();
		bcChemTypeAtL = this.bc[0].getChemBCTypeAtL();

		// Simulation parameters entered on Input Screen
		this.angle = angle;
		sinAngle = Math.sin(this.angle * Math.PI / 180);
		this.dz = dz;
		this.dt = dt;
		this.convergenceCriteria = convergenceCriteria;
		this.maxAbsError = maxAbsError;
		this.maxRelaError = maxRelaError;
		this.criticalCumuFlux = criticalCumuFlux;

	}

	public RichardsEqnSolver(Soil soil, InitialCondition ic, BoundaryCondition bc, double angle,
							 double dz1, double dt1, double convPres, double absTol, double relTol, 
		double critCumuFlux, double depth)
	{
		this(soil, ic, bc, angle, dz1, dt1, convPres, absTol, relTol, critCumuFlux);

		// Set after delegation, which leaves criticalPosition at 0.
		this.criticalPosition = depth;
	}

	public RichardsEqnSolver(Soil soil, InitialCondition ic, BoundaryCondition bc, 
		double angle, double depth)
	{
		// Defaults in order: dz 0.5, dt 0.005, convergence 1e-4, absolute error 0.125, relative
		// error 5.0, critical cumulative flux 2.5.
		this(soil, ic, bc, angle, 0.5, 0.005, 1.e-4, 0.125, 5.0, 2.5, depth);
	}

	// Empty constructor
	public RichardsEqnSolver()
	{
		// Soil, conditions and boundaries stay unset, so setInitialCondition and simulate need
		// them assigned first.
		nMeshPoints = 0;
	}

	public void addBoundaryCondition(BoundaryCondition bc)
	{
		// currentBC indexes the last entry, so a new entry goes after it.
		currentBC++;
		this.bc[currentBC] = bc;
	}

	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	// Access the data from external routines 

	public double[] getMatricPotentialArray()
	{
		// Returns the live array, which later steps keep writing into. Work arrays can be longer
		// than getNumberPoints.
		return h;
	}

	public double[] getFluxWaterArray()
	{
		return flux1;
	}
	public double[] getFluxDenChemArray()
	{
		return fluxDensityChem;
	}
	public double[] getPositionArray()
	{
		return z;
	}

	public double[] getConcentrationArray()
	{
		return c;
	}
	// Initialize calculations for simulate method;
	// Creates initial condition in case we're making one from scratch
	// This method must be called after the InitialCondition and Soil parameters
	// have been set

	public void setInitialCondition()
	{
		int[] nPoints = new int[s.nHorizons];
		double[] horizonSpacing = new double[s.nHorizons];
		double temp;

		// If there are any falling head BCs, reset head at 0 to surface
		for(int index = 0; index <= RichardsEqn.mBC; index++)
		{
			if(bc[index].getWaterBCTypeAt0() == BoundaryCondition.FALLING_HEAD)
				bc[index].resetFallingHeadAt0();
		}

		// Infinite profile: fixed 502-slot arrays with uniform spacing dz. Only the first
		// N_INITIAL nodes are active, and simulate adds nodes ten at a time.
		if(ic.isFinite == false)			// If initial cond is function of depth ...
		{
			z = new double[502];
			h = new double[502];
			cumFluxWater = new double[502];

			if(ic.simChemical == true)
			{
				rho = new double[502];
				fluxDensityChem = new double[502];
				cumFluxChem = new double[502];
			}

			// Depth
			for(int i = 0; i < 502; i++)
			{
				z[i] = dz*i;
				cumFluxWater[i] = 0.;
				flux1[i] = 0.;
			}

			nMeshPoints = N_INITIAL;	// Start with 50 points; increase if needed

		}
		else							// Create from soil properties ...
		{
			// If the length of a horizon is not a multiple of dz,
			// the spacing used in that horizon is adjusted to fit within it.

			do
			{
				temp = 0;
				for(int i = 0; i < s.nHorizons; i++)
				{
					// Length 10 with dz 0.3 gives 33, then 34 since 33*0.3 < 10, so spacing is
					// about 0.294. Length 2 with dz 0.5 gives 4, raised to 10, so spacing is 0.2.
					nPoints[i] = (int)(s.horizon[i].getLength()/dz);

					// At least MIN_POINTS_PER_HORIZON points per horizon
					if(nPoints[i] < MIN_POINTS_PER_HORIZON)
						nPoints[i] = MIN_POINTS_PER_HORIZON;	

					// Add a point if dz doesn't divide the horizon length
					if(nPoints[i]*dz < s.horizon[i].getLength())
						nPoints[i] = nPoints[i] + 1;

					// New variable spacing for each horizon
					horizonSpacing[i] = s.horizon[i].getLength()/nPoints[i];

					temp += nPoints[i];
				}

				// Too many points: increase dz slightly for all horizons and try again
				if(temp >= MAX_MESHPOINTS - 1)		
					dz = dz*1.1;
			}
			while(temp >= MAX_MESHPOINTS - 1);	

			// The loop above leaves temp at 498 or less, so nMeshPoints is at most 499 and fits
			// the 502-slot work arrays. Node 0 is the surface, and each further node ends one
			// subinterval.
			nMeshPoints = (int)temp + 1;	// Plus one for extra node at top

			// Reassign so we have the exact size for needed arrays

			z = new double[nMeshPoints];
			h = new double[nMeshPoints];

			initWaterContent = new double[nMeshPoints];
			cumFluxWater = new double[nMeshPoints];

			// Chemical arrays are created only here and only when simChemical is set.
			if(ic.simChemical == true)
			{
				c = new double[nMeshPoints];
				rho = new double[nMeshPoints];
				fluxDensityChem = new double[nMeshPoints];
				cumFluxChem = new double[nMeshPoints];
			}

			int j = 0;

			// Split each horizon into its subunits
			z[j] = 0;
			cumFluxWater[0] = 0;

			for(int i = 0; i < s.nHorizons; i++)
			{
				for(int k = 0; k < nPoints[i]; k++)
				{
					j++;
					z[j] = z[j-1] + horizonSpacing[i];
					cumFluxWater[j] = 0;
				}
			}
		}		// End of finite/infinite if/else

		// Needs z built first. See getClosestNode for the allowed range of criticalPosition.
		criticalNode = getClosestNode(criticalPosition);
		positionSaved = z[criticalNode];
		h = ic.getInitialPotentialArray(z);

		for(int i = 0; i < nMeshPoints; i++)
		{
			int horizonIndex = s.getHorizonIndex(z[i]);

			// The starting flux uses boundary condition 0 and the current bcWaterType.
			flux1[i] = getFluxWater(i, 0);	// Uses the first boundary condition

			if(ic.isFinite == true)
				initWaterContent[i] = s.horizon[horizonIndex].getWaterContent(h[i]);

		}	// End of for

		if(ic.isFinite == false)	// Else it's an environment, need to buffer for ends ...
		{
			// A single initial water content for the storage balance, taken from node 1 in the top
			// horizon.
			initWC = s.horizon[0].getWaterContent(h[1]);	// Will be used in storage update

			// Extend buffer beyond the current last node
			for(int i = nMeshPoints; i < 502; i++)
			{
				h[i] = h[nMeshPoints - 1];
				flux1[i] = flux1[nMeshPoints - 1];
			}
		}

		// Initial concentration array (ug/l)

		if(ic.simChemical == true)
		{
			if(ic.isTotalConcentration == true)
			{
				c = ic.getInitConcenArrayFromTotalConcentration(z, s, tp);
			}
			else
			{
				c = ic.getInitialConcentrationArray(z);
			}

			cOld[0] = c[0];
			cOld[1] = c[1];

			alpha = tp.getAlphaArray(z);		// Dissolved-phase decay rate
			beta = tp.getBetaArray(z);			// Sorbed-phase decay rate

			// Invert signs of the decay coefficients
			for(int i = 0; i < nMeshPoints; i++)
			{
				// Every later use assumes the negated sign, so do not invert again.
				alpha[i] = -alpha[i];
				beta[i] = -beta[i];
			}
		
			gamma = tp.getGammaArray(z);		// Zero-order source term

			kd = tp.getKdArray(z, s);			// Apparent Kd; units mL/g

			for(int i = 0; i < nMeshPoints; i++)
			{
				int horizonIndex = s.getHorizonIndex(z[i]);
				rho[i] = s.horizon[horizonIndex].getBulkDensity();
				theta[i] = s.horizon[horizonIndex].getWaterContent(h[i]);	// This is theta(0)

				cumFluxChem[i] = 0.;
			}

		}			// End of Initialize Conc block

		// Save data for simulation start for output table and figure
		mp[0] = h[criticalNode];
		q[0] = flux1[criticalNode];

		if(ic.simChemical == true)
		{
			conc[0] = c[criticalNode];
			fluxChem[0] = 0.;
			massChem[0] = getMassChemical();
		}

		time[0] = 0.;		// Start time

		nPointsSaved = 1;	// Re-initialize number of points saved to one

		cumuInflux = 0.;	// Initialize total infiltration at zero

	}			// End of setInitialCondition

	//////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////

	// Steps the solution through time over all boundary conditions

	public String simulate(double totTime)
	{
		String message = new String("");
		int i;
		boolean step = true;

		int horizonIndex;

		int slowDown = 0, countRegularTimeSteps = 0, timeStepsReduceCount = 0;

		double timeEnd, hSafe, dtHolder;

		// Threshold for adding additional mesh points:
		// 1% of the initial potential if that exceeds 100 cm, otherwise 1 cm

		if(Math.abs(ic.h[0]) > 100)
		{
			// For example, ic.h[0] = -500 gives hSafe 5, while -50 gives 1.
			hSafe = 0.01*Math.abs(ic.h[0]);
		}
		else
		{
			hSafe = 1;
		}

		dtHolder = dt;			// Save value of nominal time step length

		// Fill lower with the initial water contents
		for(i = 0; i < nMeshPoints; i++)
		{
			horizonIndex = s.getHorizonIndex(z[i]);
			lower[i] = getWaterContent(horizonIndex, i);
		}

		// Reset on each call to simulate, then counted across all time steps.
		RichardsEqn.iterations = 0;

		// Iterates through time and boundary-condition changes until solver fails or time runs out                   
		for(i = 0; i <= currentBC && step != false; i++)
		{
			// At start of each loop, assign variables for current boundary condition
			bcWaterType = bc[i].getWaterBCTypeAt0();
			bcWaterTypeAtL = bc[i].getWaterBCTypeAtL();
			bcChemType = bc[i].getChemBCTypeAt0();
			bcChemTypeAtL = bc[i].getChemBCTypeAtL();

			// All-in condition
			if(bc[i].getWaterBCTypeAt0() == BoundaryCondition.MIXED)
			{
				if(bc[i].changeToPotAt0(h[0]) == true)	// If ponding occurs ...
					bcWaterType = BoundaryCondition.POTENTIAL;
				else					// Pond doesn't occur ...
					bcWaterType = BoundaryCondition.FLUX;
			}
			// Falling head
			else if(bc[i].getWaterBCTypeAt0() == BoundaryCondition.FALLING_HEAD)
			{
				if(bc[i].changeToFluxAt0(bc[i].getPotentialAt0()) == true)
					bcWaterType = BoundaryCondition.FLUX;
				else
					bcWaterType = BoundaryCondition.POTENTIAL;
			}
			// Set end time for this bc object
			if(totTime > bc[i].getTimeEnd())
				timeEnd = bc[i].getTimeEnd();
			else
				timeEnd = totTime;

			// While loop can end for any of three reasons:
			// 1. Convergence fails too many times
			// 2. Simulation passes time given for that boundary condition
			// 3. User hits the Stop button

			while(step != false && t < (timeEnd - 0.01*dt))
			{
				// Every 100th pass shows the current time and pauses 10 ms.
				if(++slowDown == 100)	// If interval is reached, say what we're doing and take a quick rest
				{
					MainScreenPanel.lMessage1.setText("t=" + Tools.formatDouble(t,5,5));
					slowDown = 0;
					try
					{
						Thread.sleep(10);
					}
					catch(InterruptedException ie)
					{}
				}

				// Check for Abort clicked by user
				if(RichardsEqn.stop == true)
					{
						// The time reached is recorded before returning "Abort".
						RichardsEqn.criticalTime = t;
						return (new String("Abort"));
					}

				// Sets dt to time remaining in boundary condition
				if(timeEnd - t < dt)
					dt = timeEnd - t;
				else
				{
					// Double the time step again after enough consecutive convergences
					if(timeStepsReduceCount > 0 && countRegularTimeSteps > MIN_CONSECUTIVE_CONVERGENCES)
					{
						countRegularTimeSteps = 0;
						timeStepsReduceCount--;
						dt *= 2;
					}
				}
				// Solves for matric potential at t = t + dt
				convergenceFailureIndex = 0;
				// Reset so that a NaN in this attempt can be told apart from plain
				// non-convergence.
				step = solveRichardsEqnMB(i);

				// If solver doesn't converge, halve dt and retry
				while(step == false && convergenceFailureIndex == 0 
										&& timeStepsReduceCount < MIN_CONSECUTIVE_CONVERGENCES)
				{
					dt = dt/2;

					timeStepsReduceCount++;
					countRegularTimeSteps = 0;	// Reinitialize this

					step = solveRichardsEqnMB(i);				// Try again

				}	// End of reduce timestep attempts

				if(step == true)				// If we got a successful step ...
				{
					// Count consecutive successful steps
					countRegularTimeSteps++;

					// saves result of last iteration
					for(int m = 0; m < nMeshPoints; m++)
					{
						// flux0 must take the old values before flux1 is refreshed, because
						// solveCDE reads both.
						flux0[m] = flux1[m];
						flux1[m] = getFluxWater(m, i);
					}

					// Save cumulative water fluxes
					for(int m = 0; m < nMeshPoints; m++)
					{
						// Uses the end-of-step flux over the whole step.
						cumFluxWater[m] = cumFluxWater[m] + flux1[m]*dt;
					}

					// Cumulative net inflow
					cumuInflux = cumuInflux + (getFluxWater(0, i) - getFluxWater(nMeshPoints - 1, i))*dt;

					// Update storage change while have the information
					storageIncrease = calcWaterStorage();

					// Increase total time so far
					t = t + dt;

					// For an infinite profile, add nodes once the front reaches
					// the current end of the mesh
					if(ic.isFinite == false && Math.abs(h[nMeshPoints - 10] - ic.h[0]) > hSafe)
					{
						// Nodes are added when node nMeshPoints-10 has moved more than hSafe from
						// the initial potential. Reaching MAX_MESHPOINTS sets the message and
						// leaves the time loop and the boundary-condition loop. That message is
						// then what simulate returns.
						nMeshPoints = nMeshPoints + 10;	// Keep things in decades

						if(nMeshPoints >= MAX_MESHPOINTS)
						{
							nMeshPoints = MAX_MESHPOINTS;	// A later run goes no further
							message = new String("Maximum number of mesh points was exceeded at t = "
								+ Tools.formatDouble(t, 4, 4) + " hr"); 
							step = false;
							break;
						}
					}

					// Setup top boundary condition for next time step

					// All-in: check whether ponding has occurred
					if(bc[i].getWaterBCTypeAt0() == BoundaryCondition.MIXED)
					{						
						if(bc[i].changeToPotAt0(h[0]) == true)	// If ponding occurs ...
						{
							bcWaterType = BoundaryCondition.POTENTIAL;
						}
						else					// Pond doesn't occur ...
						{
							bcWaterType = BoundaryCondition.FLUX;
						}
					}
					// Falling head: change to flux or lower the head by the infiltrated amount
					else if(bc[i].getWaterBCTypeAt0() == BoundaryCondition.FALLING_HEAD)
					{
						if(bc[i].changeToFluxAt0(h[0]) == true)
						{
							bcWaterType = BoundaryCondition.FLUX;
						}
						else
						{
							bcWaterType = BoundaryCondition.POTENTIAL;
							// The pond head drops by the depth infiltrated this step: 5 - 2*0.5 =
							// 4 for flux 2 and dt 0.5.
							bc[i].setFallingHeadPotentialAt0(h[0] - getFluxWater(0, i)*dt);
						}                    
					}

					if(ic.simChemical == true)
					{
						// Save concentration values
						cOld[0] = c[0];
						cOld[1] = c[1];

						solveCDE(i, dt, theta, theta0, flux1, flux0);

						// Save cumulative chemical flux
						for(int m = 0; m < nMeshPoints; m++)
						{
							fluxDensityChem[m] = getFluxDensityChemical(m, i);
							cumFluxChem[m] = cumFluxChem[m] + dt*getFluxDensityChemical(m, i);
						}
					}

					// Store results, filtered (not at every time step)
					storeData(t, criticalNode, i, dtHolder);

				}			// End of if valid step

			}				// end of t loop

			// Changing bc index: restore user-selected dt here
			dt = dtHolder;
		}					// end of bc loop

		MainScreenPanel.lMessage1.setVisible(false);

		// A mesh message takes precedence; otherwise "true" or "false" is returned.
		return (message.length() > 0 ? message : (step == true ? "true" : "false"));

	}			// End of simulate method

	// Solves Richards' Equation using a mass-balance solver

	private boolean solveRichardsEqnMB(int i)	
	{
		int iterationCount = 0, horizonIndex;
		double temp = 0.;
		double[] deltaZ = new double[502];
		double[] dzHalf = new double[502];
		double[] hOld = new double[502];

		// Apply potential boundary values
		if(bcWaterType == BoundaryCondition.POTENTIAL)
			h[0] = bc[i].getPotentialAt0();

		if(bcWaterTypeAtL == BoundaryCondition.POTENTIAL)
			h[nMeshPoints - 1] = bc[i].getPotentialAtL();

		// Water content and conductivity at the start of the step
		for(int n = 0; n < nMeshPoints; n++)
		{
			horizonIndex = s.getHorizonIndex(z[n]);
			hOld[n] = h[n];
			theta0[n] = s.horizon[horizonIndex].getWaterContent(hOld[n]); 
			if(Double.isNaN(theta0[n]))
			{
				convergenceFailureIndex = 1;
				return false;
			}

			theta[n] = theta0[n];
			k[n] = s.horizon[horizonIndex].getK(h[n]);
			if(Double.isNaN(k[n]))
			{
				convergenceFailureIndex = 1;
				return false;
			}
		}

		// After this pass k[n] is the mean conductivity of segment n to n+1. Only k[nMeshPoints-1]
		// keeps its nodal value, and the free-drainage rows at the bottom read it.
		for(int n = 0; n < nMeshPoints - 1; n++)	// Average conductivity between nodes
			k[n] = (k[n] + k[n + 1])/2.;

		// Precompute these space arrays
		for(int n = 0; n < z.length - 1; n++)
		{
			deltaZ[n] = z[n+1] - z[n];
		}

		for(int n = 1; n < z.length - 1; n++)
		{
			// Width of the control volume around node n. z = 0, 0.5, 1.5 gives dzHalf[1] = 0.75.
			dzHalf[n] = (z[n+1] - z[n-1])*0.5;
		}

		// Convergence loop
		converged = false;
		while(converged != true && iterationCount < MAX_ITERATIONS)
		{
			RichardsEqn.iterations++;	// Count total number across all time steps

			// Update water capacity from the previous solution
			for(int n = 0; n < nMeshPoints; n++)
			{
				horizonIndex = s.getHorizonIndex(z[n]);
				wCap[n] = s.horizon[horizonIndex].wc.getWaterCapacity(h[n]);

				if(Double.isNaN(wCap[n]))
				{
					convergenceFailureIndex = 1;
					return false;
				}
			}

			// Define tridiagonal matrix at interior nodes
			for(int n = 1; n < nMeshPoints - 1; n++)
			{
				diag[n] = (wCap[n]/dt + (k[n-1]/deltaZ[n-1] + k[n]/deltaZ[n])/dzHalf[n]);
				lower[n] = -k[n - 1]/(deltaZ[n - 1]*dzHalf[n]);
				upper[n] = -k[n]/(deltaZ[n]*dzHalf[n]);
				// The capacity term estimates the change in water content. The (theta - theta0)/dt
				// term replaces that estimate with the actual change, so the converged balance
				// uses real water contents.
				rhs[n] = ((wCap[n]*h[n]/dt + (k[n - 1] - k[n])*sinAngle/dzHalf[n]) - ((theta[n] - theta0[n])/dt));
			}

			// Top boundary
			if(bcWaterType == BoundaryCondition.POTENTIAL)
			{
				diag[0] = 1;
				upper[0] = 0;
				rhs[0] = h[0];
			}
			else if(bcWaterType == BoundaryCondition.FLUX)
			{
				// Half control volume at the top. The factor 2 comes from dividing by deltaZ[0]/2,
				// and the prescribed flux enters less the gravity flux k[0]*sinAngle.
				diag[0] = wCap[0]/dt + 2*k[0]/(deltaZ[0]*deltaZ[0]);
				upper[0] = -(2*k[0]/(deltaZ[0]*deltaZ[0]));
				rhs[0] = (h[0]*wCap[0]/dt + 2*(bc[i].getFluxAt0() - k[0]*sinAngle)/deltaZ[0] - ((theta[0] - theta0[0])/dt));
			}

			// Bottom boundary
			if(bcWaterTypeAtL == BoundaryCondition.POTENTIAL
				||bcWaterTypeAtL == BoundaryCondition.SEMI_INFINITE)
			{
				lower[nMeshPoints - 1] = 0;
				diag[nMeshPoints - 1] = 1;
				rhs[nMeshPoints - 1] = h[nMeshPoints - 1];
			}
			else if(bcWaterTypeAtL == BoundaryCondition.FLUX)
			{
				lower[nMeshPoints - 1] = -(2 * k[nMeshPoints - 2] / (deltaZ[nMeshPoints - 2] * deltaZ[nMeshPoints - 2]));	

				diag[nMeshPoints - 1] = wCap[nMeshPoints - 1]/dt
					+ 2 * k[nMeshPoints - 2]/(deltaZ[nMeshPoints - 2]*deltaZ[nMeshPoints - 2]);	
				rhs[nMeshPoints - 1] = h[nMeshPoints - 1]*wCap[nMeshPoints - 1]/dt;			// Potential term at next time
				rhs[nMeshPoints - 1] = rhs[nMeshPoints - 1] 
					+ 2*(k[nMeshPoints - 2]
					*sinAngle - bc[i].getFluxAtL())/deltaZ[nMeshPoints - 2];
				rhs[nMeshPoints - 1] = rhs[nMeshPoints - 1] - (theta[nMeshPoints - 1] - theta0[nMeshPoints - 1])/dt;
			}
			// Free drainage: gravity-only flux
			else if(bcWaterTypeAtL == BoundaryCondition.FREE_DRAINAGE)
			{
				lower[nMeshPoints - 1] = -(2 * k[nMeshPoints - 2] / (deltaZ[nMeshPoints - 2] * deltaZ[nMeshPoints - 2]));	

				diag[nMeshPoints - 1] = wCap[nMeshPoints - 1]/dt
					+ 2 * k[nMeshPoints - 2]/(deltaZ[nMeshPoints - 2]*deltaZ[nMeshPoints - 2]);	
				rhs[nMeshPoints - 1] = h[nMeshPoints - 1]*wCap[nMeshPoints - 1]/dt;			// Potential term at next time
				rhs[nMeshPoints - 1] = rhs[nMeshPoints - 1] 
					+ 2*((k[nMeshPoints - 2]
					- k[nMeshPoints - 1])*sinAngle)/deltaZ[nMeshPoints - 2];
				rhs[nMeshPoints - 1] = rhs[nMeshPoints - 1] - (theta[nMeshPoints - 1] - theta0[nMeshPoints - 1])/dt;
			}

			// Then calculate
			triDiagonalSolver(nMeshPoints, lower, diag, upper, rhs, h);

			// Count iterations
			iterationCount++;

			// Get water content, k(h) from potentials as found above
			for(int n = 0; n < nMeshPoints; n++)
			{
				if(Double.isNaN(h[n]) == true)
				{
					convergenceFailureIndex = 1;
					return false;
				}

				horizonIndex = s.getHorizonIndex(z[n]);
				theta[n] = s.horizon[horizonIndex].getWaterContent(h[n]);

				if(Double.isNaN(theta[n]) == true)
				{
					convergenceFailureIndex = 1;
					return false;
				}

				k[n] = s.horizon[horizonIndex].getK(h[n]);

				if(Double.isNaN(k[n]) == true)
				{
					convergenceFailureIndex = 1;
					return false;
				}
			}

			for(int n = 0; n < nMeshPoints - 1; n++)	// Average conductivity between nodes
				k[n] = (k[n] + k[n + 1])/2;

			converged = true;

			// This is absolute because we've accounted for dt
			criticalValue = (convergenceCriteria/dt);

			// Mass-balance residual at interior points
			for(int n = 1; n < nMeshPoints - 1; n++)
			{
				temp = (k[n]*(h[n + 1] - h[n])/deltaZ[n] - k[n - 1]*(h[n] - h[n - 1])/deltaZ[n - 1])/dzHalf[n]
					- (k[n] - k[n - 1])*sinAngle/dzHalf[n] - (theta[n] - theta0[n])/dt;

				if(Math.abs(temp) > criticalValue)
				{
					converged = false;
					break;
				}
			}

			// Residual at the top node
			if(converged == true)
			{
				if(bcWaterType == BoundaryCondition.POTENTIAL)
					temp = 0.;
				else
					temp = k[0]*(h[1] - h[0])/(deltaZ[0]*deltaZ[0])
						+ (bc[i].getFluxAt0() - k[0]*sinAngle)/deltaZ[0] - (theta[0] - theta0[0])/(2*dt);

				if(Math.abs(temp) > criticalValue) 
				{
					converged = false;
				}
			}

			// Residual at the bottom node
			if(converged == true)
			{
				// Skip if potential given
				if(bcWaterTypeAtL != BoundaryCondition.POTENTIAL && bcWaterTypeAtL != BoundaryCondition.SEMI_INFINITE)
				{
					if(bcWaterTypeAtL == BoundaryCondition.FLUX)
					{
						temp = k[nMeshPoints - 2]*(h[nMeshPoints - 2] - h[nMeshPoints - 1])
							/(deltaZ[nMeshPoints - 2]*deltaZ[nMeshPoints - 2])
							+ (k[nMeshPoints - 2]*sinAngle - bc[i].getFluxAtL())/deltaZ[nMeshPoints - 2]
							- (theta[nMeshPoints - 1] - theta0[nMeshPoints - 1])/(2*dt);
					}
					else
					{
						temp = k[nMeshPoints - 2]*(h[nMeshPoints - 2] - h[nMeshPoints - 1])
							/(deltaZ[nMeshPoints - 2]*deltaZ[nMeshPoints - 2])
							+ (k[nMeshPoints - 2]*sinAngle - k[nMeshPoints - 1]*sinAngle)/deltaZ[nMeshPoints - 2]
							- (theta[nMeshPoints - 1] - theta0[nMeshPoints - 1])/(2*dt);
					}
				}
				else
				{
					temp = 0.;
				}

				if(Math.abs(temp) > criticalValue)
				{
					converged = false;
				}
			}
		}				// End of convergence test

		// Restoring hOld lets simulate retry with half the step from the same starting profile.
		if(converged == false)		// If it failed, restore initial profile for next time step ...
			for(int n = 0; n < nMeshPoints; n++)
				h[n] = hOld[n];

		return converged;

	}			// end of solveRichardsMB() method

	// Access method for number of mesh points
	public int getNumberPoints()
	{
		return nMeshPoints;
	}

	// Access methods for simulation parameters
	
	public double getMeshSizeInTime()
	{
		return dt;
	}

	public double getMeshSizeInDistance()
	{
		return dz;
	}

	public double getConvergenceCriteria()
	{
		return convergenceCriteria;
	}

	public double getMaxAbsError()
	{
		return maxAbsError;
	}

	public double getMaxRelaError()
	{
		return maxRelaError;
	}

	public double getCriticalCumuFlux()
	{
		return criticalCumuFlux;
	}

	// Compute water content for one matric potential
	public double getWaterContent(int horizonIndex, int i)
	{
		return s.horizon[horizonIndex].wc.getWC(h[i]);

	}

	// Finds the node closest to the given position by stepping down
	// to it and then comparing with the node above
	public int getClosestNode(double criticalPosition)
		{
			// The scan starts at 1 so z[i-1] exists. criticalPosition must not exceed the last z,
			// or the scan runs past the array end. Ties go to the upper node: z = 0, 0.5, 1.0 with
			// position 0.7 stops at i = 2 and returns 1.
			int i = 1;

			while(z[i] < criticalPosition)
			{
				i++;
			}

			return (Math.abs(z[i] - criticalPosition) < Math.abs(z[i - 1] - criticalPosition) ? i : i - 1);

		}            // end of getClosestNode method

	// Thomas algorithm; overwrites b, c and rhs
	public void triDiagonalSolver(int n, double[] a, double[] b, double[] c, double[] rhs, double[] x)
	{
	// a-left diagonal
	// b-diagonal
	// c-right diagonal
	// rhs-right-hand side vector
	// x-solution vector
	// n-number of eqns to be solved

		c[n - 1] = 0;
		// a[0] is never read and c[n-1] was zeroed above. There is no pivoting, so every reduced
		// diagonal must be nonzero.
		c[0] = c[0]/b[0];
		rhs[0] = rhs[0]/b[0];

		for(int k = 1; k < n; k++)		// Forward elimination
		{
			// A zero here gives infinity or NaN in x, which solveRichardsEqnMB checks for after
			// the solve.
			b[k] = b[k] - a[k]*c[k - 1];		// New diagonal
			c[k] = c[k]/b[k];

			rhs[k] = (rhs[k] - a[k]*rhs[k - 1])/b[k];
		}

		// Back substitution
		x[n - 1] = rhs[n - 1];
		for(int k = n - 2; k >= 0; k--)
		{
			x[k] = rhs[k] - c[k]*x[k + 1];
		}

		return;

	}	// end of triDiagonalSolver

	// Saves output at the critical node, filtered: a point is kept when potential, flux,
	// concentration, chemical flux or mass changes by more than 1%, or when the time gap
	// exceeds ten nominal time steps; otherwise the previous point is overwritten.
	// Saves at most MAX_DATAPOINTS points.

	private void storeData(double t, int criticalNode, int bcIndex, double dtHolder)
	{
		double cSave = 0., fluxChemSave = 0., massChemSave = 0.;

		// Once MAX_DATAPOINTS points are saved, only the trailing time below is updated.
		if(nPointsSaved < MAX_DATAPOINTS)
		{
			// For an infinite profile the critical node can lie beyond the active mesh. The last
			// active node is then sampled and the chemical values stay 0.
			double mpSave, qSave;

			// Deal with storing arrays if critical position is outside of depth
			if(criticalNode < nMeshPoints)	
			{
				// Update save values
				mpSave = h[criticalNode];
				qSave = flux1[criticalNode];

				if(ic.simChemical)
				{
					cSave = c[criticalNode];
					fluxChemSave = getFluxDensityChemical(criticalNode, bcIndex);
					massChemSave = getMassChemical();
				}

			}
			else				// Node does not exist in simulation, so just use final node
			{
				mpSave = h[nMeshPoints - 1];
				qSave = flux1[nMeshPoints - 1];
			}

			int situation = 0;
			int precedingSituation = 0;

			// Both tests need two earlier points. The second one keeps the last point if it
			// differed from the one before it. Fluxes are divided by the conductivity at the saved
			// potential before the thresholds apply. Above 0.1 a 1% relative change counts,
			// otherwise a 0.01 absolute change. For example, -50 against -50.4 is 0.8% and does
			// not count, while a change of 0.02 at 0.05 does.
			if(nPointsSaved > 1)
			{
				// Fluxes normalized by conductivity
				double flux = (qSave / s.getConductivity(z[criticalNode], mpSave)), 
					lastFlux = (q[nPointsSaved - 1] / s.getConductivity(z[criticalNode], mp[nPointsSaved -1])),
					priorFlux = (q[nPointsSaved - 2] / s.getConductivity(z[criticalNode], mp[nPointsSaved - 2]));

				// Above 0.1 use the relative change; otherwise the absolute change
				if((Math.abs(mpSave) <= 0.1 && Math.abs(mpSave - mp[nPointsSaved - 1]) > 0.01)
					|| (Math.abs(mpSave) > 0.1 && Math.abs((mpSave - mp[nPointsSaved - 1])/mpSave) > 0.01)
					
					|| (Math.abs(flux) <= 0.1 && Math.abs(flux - lastFlux) > 0.01)
					|| (Math.abs(flux) > 0.1 && Math.abs((flux - lastFlux)/flux) > 0.01)
					
					|| (ic.simChemical && Math.abs(cSave) <= 0.1 && Math.abs(cSave - conc[nPointsSaved - 1]) > 0.01)
					|| (ic.simChemical && Math.abs(cSave) > 0.1
						&& Math.abs((cSave - conc[nPointsSaved - 1])/cSave) > 0.01)
					|| (ic.simChemical && Math.abs(fluxChemSave) <= 0.1
						&& Math.abs(fluxChemSave - fluxChem[nPointsSaved - 1]) > 0.01)
					|| (ic.simChemical && Math.abs(fluxChemSave) > 0.1
						&& Math.abs((fluxChemSave - fluxChem[nPointsSaved - 1])/fluxChemSave) > 0.01)
					|| (ic.simChemical && massChemSave <= 0.1
						&& Math.abs(massChemSave - massChem[nPointsSaved - 1]) > 0.01)
					|| (ic.simChemical && massChemSave > 0.1
						&& Math.abs((massChemSave - massChem[nPointsSaved - 1])/massChemSave) > 0.01)
					// Allow one decade difference
					|| (t - time[nPointsSaved - 2] > 10 * dtHolder))
				{
					// Also reached when t is more than ten nominal steps past the second-last
					// saved time, e.g. 0.05 for dtHolder = 0.005.
					situation = 1;
				}

				// And in second previous value
				if((Math.abs(mp[nPointsSaved - 1]) <= 0.1
							&& Math.abs(mp[nPointsSaved - 2] - mp[nPointsSaved - 1]) > 0.01)
						|| (Math.abs(mp[nPointsSaved - 1]) > 0.1	 
							&& Math.abs((mp[nPointsSaved - 2] - mp[nPointsSaved - 1])/mp[nPointsSaved - 1]) > 0.01)
							
					|| (Math.abs(lastFlux) <= 0.1 && Math.abs(priorFlux - lastFlux) > 0.01)
					|| (Math.abs(lastFlux) > 0.1 && Math.abs((priorFlux - lastFlux)/lastFlux) > 0.01)
							
						|| (ic.simChemical && Math.abs(conc[nPointsSaved - 1]) <= 0.1
							&& Math.abs(conc[nPointsSaved - 2] - conc[nPointsSaved - 1]) > 0.01)
						|| (ic.simChemical && Math.abs(conc[nPointsSaved - 1]) > 0.1
							&& Math.abs((conc[nPointsSaved - 2] - conc[nPointsSaved - 1])
								/conc[nPointsSaved - 1]) > 0.01)
						|| (ic.simChemical && Math.abs(fluxChem[nPointsSaved - 1]) <= 0.1
							&& Math.abs(fluxChem[nPointsSaved - 2] - fluxChem[nPointsSaved - 1]) > 0.01)
						|| (ic.simChemical && Math.abs(fluxChem[nPointsSaved - 1]) > 0.1
							&& Math.abs((fluxChem[nPointsSaved - 2] - fluxChem[nPointsSaved - 1])
								/fluxChem[nPointsSaved - 1]) > 0.01)
						|| (ic.simChemical && massChem[nPointsSaved - 1] <= 0.1
							&& Math.abs(massChem[nPointsSaved - 2] - massChem[nPointsSaved - 1]) > 0.01)
						|| (ic.simChemical && massChem[nPointsSaved - 1] > 0.1
							&& Math.abs((massChem[nPointsSaved - 2] - massChem[nPointsSaved - 1])
								/massChem[nPointsSaved - 1]) > 0.01)

						// Allow one decade difference
						|| (time[nPointsSaved - 1] - time[nPointsSaved - 2] > 10 * dtHolder))
				{
					precedingSituation = 1;
				}
				else
				{
					precedingSituation = 0;
				}

				// No significant change: overwrite the last saved value
				if(precedingSituation == 0 && situation == 0)
				{
					// Decrementing makes the write below replace the last saved point, so a run of
					// unchanged steps keeps only its latest sample.
					nPointsSaved--;
				}
			}		// End of considering correlations with preceding values			
			else
			{
				// With only the start point saved, a critical node on the top or bottom has its
				// start potential and concentration replaced by current values. Flux is replaced
				// only for the top node.
				if(criticalNode == 0 || criticalNode == nMeshPoints - 1)
				{
					mp[0] = h[criticalNode];

					if(ic.simChemical == true)
						conc[0] = c[criticalNode];
				}

				if(criticalNode == 0)
				{
					q[0] = qSave;

					if(ic.simChemical == true)
						fluxChem[0] = fluxChemSave;
				}
			}

			time[nPointsSaved] = t;
			mp[nPointsSaved] = mpSave;
			q[nPointsSaved] = qSave;

			if(ic.simChemical == true)
			{
				conc[nPointsSaved] = cSave;
				fluxChem[nPointsSaved] = fluxChemSave;
				massChem[nPointsSaved] = getMassChemical();
			}

			nPointsSaved++;
		}		// end of if we haven't hit the max nPointsSaved

		// Last time point
		time[nPointsSaved] = t;

	}		// end of storeData
	
	// Solves the solute transport equation: the right-hand side is built from the
	// values at the start of the step, the matrix from the values at the end of it

	private boolean solveCDE(int bcIndex, double dt, double[] theta, double[] thetaOld, 
		double[] flux, double[] fluxOld)
	{
		// Sized 500, so nMeshPoints must not exceed 500 here.
		double[] deltaT = new double[MAX_MESHPOINTS];		// Effective dispersion term
		double[] retardation = new double[MAX_MESHPOINTS];	// Retardation factor

		double diffusionCoef = tp.getDiffusionCoef(), dispersivity = tp.getDispersivity();

		// Values at the start of the step
		for(int i = 0; i < nMeshPoints; i++)
		{
			double saturatedWC = s.getWaterContent(z[i], 0.);

			// Start-of-step dispersion is theta times (tortuosity-weighted diffusion plus
			// dispersivity times pore velocity), plus q*q*dt/(6*(theta + rho*Kd)). The end-of-step
			// version subtracts the same term, so change both together.
			deltaT[i] = (diffusionCoef * (Math.pow(thetaOld[i], 7.0/3.0) / (saturatedWC * saturatedWC))
								+ dispersivity * Math.abs(fluxOld[i]/thetaOld[i]))
								* thetaOld[i]
					+ fluxOld[i]*fluxOld[i] * dt / (6 * (thetaOld[i] + rho[i]*kd[i]));

			// theta*retardation equals theta + rho*Kd. For example, theta 0.3, rho 1.5 and Kd 2
			// give 11.
			retardation[i] = 1. + rho[i]*kd[i]/thetaOld[i];	

		}

		// Right-hand side at interior points
		for(int i = 1; i < nMeshPoints - 1; i++)
		{
			// These coefficients build only the right-hand side. The end-of-step matrix below
			// overwrites lower, diag and upper, so rhs must be complete before that.
			upper[i] = (deltaT[i] + deltaT[i+1])/((z[i+1] - z[i-1])*(z[i+1] - z[i]));
			upper[i] = upper[i] - (fluxOld[i] + 2*fluxOld[i + 1])/(3 * (z[i+1] - z[i-1]));
			// alpha and beta hold negated rates, so the decay terms enter with a plus sign.
			upper[i] = upper[i] + (alpha[i]*thetaOld[i] + rho[i]*beta[i]*kd[i] +
				alpha[i + 1]*thetaOld[i + 1] + rho[i + 1]*beta[i + 1]*kd[i + 1])/12;
			upper[i] = upper[i]/2;

			lower[i] = (deltaT[i] + deltaT[i - 1])/((z[i+1] - z[i-1])*(z[i] - z[i-1]));
			lower[i] = lower[i] + (fluxOld[i] + 2*fluxOld[i - 1])/(3 * (z[i+1] - z[i-1]));
			lower[i] = lower[i] + (alpha[i]*thetaOld[i] + rho[i]*beta[i]*kd[i] +
				alpha[i - 1]*thetaOld[i - 1] + rho[i - 1]*beta[i - 1]*kd[i - 1])/12;	
			lower[i] = lower[i]/2;
			
			diag[i] = -((deltaT[i] + deltaT[i+1])/((z[i+1] - z[i-1])*(z[i+1] - z[i]))
				+ (deltaT[i] + deltaT[i - 1])/((z[i+1] - z[i-1])*(z[i] - z[i-1])));
			diag[i] = diag[i] - (fluxOld[i + 1] - fluxOld[i - 1])/(3 * (z[i+1] - z[i-1]));
			diag[i] = diag[i] + ((alpha[i + 1]*thetaOld[i + 1] + rho[i + 1]*beta[i + 1]*kd[i + 1] +
				alpha[i - 1]*thetaOld[i - 1] + rho[i - 1]*beta[i - 1]*kd[i - 1])/12
				+ (alpha[i]*thetaOld[i] + rho[i]*beta[i]*kd[i])/2);
			diag[i] = diag[i]/2;
			diag[i] = diag[i] + thetaOld[i]*retardation[i]/dt;
			
			rhs[i] = c[i + 1]*upper[i] + c[i]*diag[i] + c[i-1]*lower[i] 
					+ (gamma[i]*(theta[i] + thetaOld[i])/2);
		}

		// Top boundary
		if(bcChemType == BoundaryCondition.CONCENTRATION)		// Constant concentration
		{
			// The matrix row for a fixed concentration (diag 1, upper 0) is set further down.
			rhs[0] = bc[bcIndex].getConcAt0();
		}
		else if(bcChemType == BoundaryCondition.SOLUTION_CONCENTRATION)	// Flux
		{
			diag[0] = thetaOld[0]*retardation[0]/dt + 1.0/(z[1] - z[0]) * (-(deltaT[0] + deltaT[1])/(2*(z[1] - z[0]))
				- (2*fluxOld[0] + fluxOld[1])/6.0);
			diag[0] = diag[0] + (3*(alpha[0]*thetaOld[0] + beta[0]*rho[0]*kd[0])
				+ (alpha[1]*thetaOld[1] + beta[1]*rho[1]*kd[1]))/12;

			upper[0] = 1.0/(z[1] - z[0]) * ((deltaT[0] + deltaT[1])/(2*(z[1] - z[0]))
				- (fluxOld[0] + 2*fluxOld[1])/6.0);
			upper[0] = upper[0] + (alpha[0]*thetaOld[0] + beta[0]*rho[0]*kd[0]
				+ (alpha[1]*thetaOld[1] + beta[1]*rho[1]*kd[1]))/12;

			// Boundary inflow at getConcAt0 is added only when the water flux is downward at both
			// the start and the end of the step.
			rhs[0] = c[0]*diag[0] + c[1]*upper[0] + (gamma[0]*(thetaOld[0] + theta[0])/2);

			// Inflow at the boundary concentration
			if((fluxOld[0]> 0.) && (flux[0] > 0.))
				rhs[0] = rhs[0] + (fluxOld[0] + flux[0])*bc[bcIndex].getConcAt0()/(z[1] - z[0]);
		}

		// k is the last node index here, not a conductivity.
		int k = nMeshPoints - 1;

		// Bottom boundary
		if(bcChemTypeAtL == BoundaryCondition.MASS_FLOW)
		{
			// Any bottom type other than 6 is treated as a fixed concentration.
			diag[k] = thetaOld[k]*retardation[k]/dt - 1.0/(z[k] - z[k - 1]) * (fluxOld[k]
					+ (deltaT[k] + deltaT[k - 1])/(2*(z[k] - z[k - 1])) - (2*fluxOld[k] + fluxOld[k-1])/6.0);
			diag[k] = diag[k] + (3*(alpha[k]*thetaOld[k] + beta[k]*rho[k]*kd[k])
				+ (alpha[k - 1]*thetaOld[k - 1] + beta[k - 1]*rho[k - 1]*kd[k - 1]))/12;

			lower[k] = -(1.0/(z[k]-z[k - 1])) * (-(deltaT[k] + deltaT[k - 1])/(2 * (z[k] - z[k - 1])) 
					- (fluxOld[k] + 2*fluxOld[k - 1])/6.0);
			lower[k] = lower[k] + (alpha[k]*thetaOld[k] + beta[k]*rho[k]*kd[k]
				+ (alpha[k - 1]*thetaOld[k - 1] + beta[k - 1]*rho[k - 1]*kd[k - 1]))/12;	

			rhs[k] = c[k]*diag[k] + c[k - 1]*lower[k] + (gamma[k]*(thetaOld[k] + theta[k])/2);
		}
		else			// Constant concentration
		{
			rhs[k] = bc[bcIndex].getConcAtL();
		}
		
		// Values at the end of the step
		for(int i = 0; i < nMeshPoints; i++)
		{
			double saturatedWC = s.getWaterContent(z[i], 0.);

			deltaT[i] = (diffusionCoef * (Math.pow(theta[i], 7.0/3.0) / (saturatedWC * saturatedWC))
								+ dispersivity * Math.abs(flux[i]/theta[i]))
								* theta[i]
					- flux[i]*flux[i] * dt / (6 * (theta[i] + rho[i]*kd[i]));
			retardation[i] = 1. + rho[i]*kd[i]/theta[i];
		}

		// Matrix at interior points
		for(int i = 1; i < nMeshPoints - 1; i++)
		{
			// End-of-step matrix: the same terms as the right-hand side with opposite sign, each
			// halved, plus storage theta*retardation/dt on the diagonal.
			lower[i] = (deltaT[i] + deltaT[i - 1])/((z[i+1] - z[i-1])*(z[i] - z[i-1]));				
			lower[i] = lower[i] + (flux[i] + 2*flux[i - 1])/(3 * (z[i+1] - z[i-1]));
			lower[i] = lower[i] + (alpha[i]*theta[i] + rho[i]*beta[i]*kd[i]
				+ alpha[i - 1]*theta[i - 1] + rho[i - 1]*beta[i - 1]*kd[i - 1])/12;	
			lower[i] = lower[i]/(-2);

			upper[i] = -((deltaT[i] + deltaT[i + 1]
				)/((z[i+1] - z[i-1])*(z[i+1] - z[i])));		
			upper[i] = upper[i] + (flux[i] + 2*flux[i + 1])/(3 * (z[i+1] - z[i-1]));
			upper[i] = upper[i] - (alpha[i]*theta[i] + rho[i]*beta[i]*kd[i] + alpha[i + 1]*theta[i + 1]
				+ rho[i + 1]*beta[i + 1]*kd[i + 1])/12;
			upper[i] = upper[i]/(2);

			diag[i] = (deltaT[i] + deltaT[i + 1])/((z[i+1] - z[i-1])*(z[i+1] - z[i]))
					 + (deltaT[i] + deltaT[i - 1])/((z[i+1] - z[i-1])*(z[i] - z[i-1]));
			diag[i] = diag[i] + (flux[i + 1] - flux[i - 1])/(3 * (z[i+1] - z[i-1]));
			diag[i] = diag[i] - ((alpha[i + 1]*theta[i + 1] + rho[i + 1]*beta[i + 1]*kd[i + 1] 
				+ alpha[i - 1]*theta[i - 1] + rho[i - 1]*beta[i - 1]*kd[i - 1])/12
					+ (alpha[i]*theta[i] + rho[i]*beta[i]*kd[i])/2);
			diag[i] = diag[i]/2;
			diag[i] = diag[i] + theta[i]*retardation[i]/dt;
		}

		// Top boundary
		if(bcChemType == BoundaryCondition.CONCENTRATION)		// Constant concentration
		{
			diag[0] = 1;
			upper[0] = 0;
		}
		else if(bcChemType == BoundaryCondition.SOLUTION_CONCENTRATION)	// Flux
		{
			diag[0] = (theta[0]*retardation[0]/dt) - (1.0/(z[1] - z[0])) * (-(deltaT[0] + deltaT[1])/(2*(z[1] - z[0]))
				- (2*flux[0] + flux[1])/6.0);
			diag[0] = diag[0] - ((3*(alpha[0]*theta[0] + beta[0]*rho[0]*kd[0])
				+ (alpha[1]*theta[1] + beta[1]*rho[1]*kd[1]))/12);

			upper[0] = -1.0/(z[1] - z[0]) * ((deltaT[0] + deltaT[1])/(2*(z[1] - z[0]))
				- (flux[0] + 2*flux[1])/6.0);
			upper[0] = upper[0] - ((alpha[0]*theta[0] + beta[0]*rho[0]*kd[0]
				+ (alpha[1]*theta[1] + beta[1]*rho[1]*kd[1]))/12);
		}

		// Bottom boundary
		if(bcChemTypeAtL == BoundaryCondition.MASS_FLOW)
		{
			diag[k] = theta[k]*retardation[k]/dt + 1.0/(z[k] - z[k - 1]) * (flux[k]
				+ (deltaT[k] + deltaT[k - 1])/(2*(z[k] - z[k - 1])) - (2*flux[k] + flux[k - 1])/6.0);
			diag[k] = diag[k] - ((3*(alpha[k]*theta[k] + beta[k]*rho[k]*kd[k])
				+ (alpha[k - 1]*theta[k - 1] + beta[k - 1]*rho[k - 1]*kd[k - 1]))/12);

			lower[k] = 1.0/(z[k] - z[k - 1]) * (-(deltaT[k] + deltaT[k - 1])/(2*(z[k] - z[k - 1]))
				- (flux[k] + 2*flux[k - 1])/6.0);
			lower[k] = lower[k] - ((alpha[k]*theta[k] + beta[k]*rho[k]*kd[k]
				+ (alpha[k - 1]*theta[k - 1] + beta[k - 1]*rho[k - 1]*kd[k - 1]))/12);
		}
		else
		{
			diag[k] = 1;
			lower[k] = 0;
  		}
		
		// c is overwritten in place. Previous values survive only in cOld, and only for the top
		// two nodes.
		triDiagonalSolver(nMeshPoints, lower, diag, upper, rhs, c);

		return true;

	}	// end of solveCDE method

	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////

	// Depth integral of (theta + rho*Kd) * c

	private double getMassChemical()
	{
		double sumMass;
		double[] columnMass = new double[nMeshPoints];

		for(int i = 0; i < nMeshPoints; i++)
		{
			// Uses the soil model's water content at the current h, not the theta array.
			columnMass[i] = (s.getWaterContent(z[i], h[i]) + rho[i]*kd[i]) * c[i];
		}

		sumMass = Tools.integrateTrapezoidal(nMeshPoints, z, columnMass);

		// Scaled by 1/100, the same factor getFluxDensityChemical applies.
		return sumMass/100;
	}

	// Chemical flux density at node i
	private double getFluxDensityChemical(int i, int bcIndex)
	{
		// At a top with fixed concentration, the flux comes from a balance over the top half cell.
		// Storage, decay and source each use (dz/2) x (3*node0 + node1)/4 x 1/2 for the time
		// average, hence dz/16. Reads c and theta after the step and cOld and theta0 before it, so
		// call this only after solveCDE.
		double q, thetaNode, tortuosity, disperCoef;
		double fluxDensityChemical;
		
		int horizonIndex = s.getHorizonIndex(z[i]);

		q = flux1[i];
		thetaNode = theta[i];

		double saturatedWC = s.horizon[horizonIndex].getWaterContent(0.);

		tortuosity = Math.pow(thetaNode, 7.0/3.0) / (saturatedWC * saturatedWC);
		disperCoef = tp.getDiffusionCoef() * tortuosity + tp.getDispersivity() * Math.abs(q/thetaNode);

		if(i == 0)
		{
			if(bcChemType == BoundaryCondition.SOLUTION_CONCENTRATION)
			{
				// Only inflow carries the boundary concentration
				if(q > 0)
				{
					fluxDensityChemical = q * bc[bcIndex].getConcAt0();
				}
				else
				{
					// Upward or zero water flux gives zero chemical flux at a flux-type top.
					fluxDensityChemical = 0;
				}
			}
			else
			{
				// Dispersive and advective flux
				double surfaceFlux = -thetaNode * disperCoef * ((c[1] - c[0])/(z[1] - z[0])) + q * c[0];

				// Zero-order source over the top half cell
				double sourceTerm = (z[1] - z[0]) * gamma[0] / 16. * (3*(theta[0] + theta0[0]) + theta[1] + theta0[1]);

				// Decay over the top half cell
				double decayTerm = (3*(alpha[0]*theta0[0] + beta[0]*rho[0]*kd[0])*cOld[0]
					+ (alpha[1]*theta0[1] + beta[1]*rho[1]*kd[1])*cOld[1]
					+ (3*(alpha[0]*theta[0] + beta[0]*rho[0]*kd[0])*c[0]
					+ (alpha[1]*theta[1] + beta[1]*rho[1]*kd[1])*c[1])) * ((z[1] - z[0])/16.);

				// Add the storage change over the top half cell
				fluxDensityChemical = surfaceFlux + ((3*(theta[0] + rho[0]*kd[0])*c[0] + (theta[1] + rho[1]*kd[1])*c[1]
					- (3*(theta0[0] + rho[0]*kd[0])*cOld[0] + (theta0[1] + rho[1]*kd[1])*cOld[1]))
					* ((z[1] - z[0])/(16*dt)) + decayTerm - sourceTerm);
			}
		}
		else if(i == nMeshPoints - 1)	// Bottom: one-sided gradient
		{
			fluxDensityChemical = -thetaNode * disperCoef * ((c[i] - c[i - 1])/(z[i] - z[i - 1])) + q * c[i];
		}
		else						// Interior: central gradient
		{
			fluxDensityChemical = -thetaNode * disperCoef * ((c[i + 1] - c[i - 1])/(z[i + 1] - z[i - 1])) + q * c[i];
		}

		return fluxDensityChemical/100;

	}	// End of getFluxDensityChemical

	///////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////

	// Water flux at node i
	
	private double getFluxWater(int i, int boundaryIndex)	
	{
		// Check top boundary ...
		if(i == 0)
		{
			if(bcWaterType == BoundaryCondition.FLUX)
			{
				return bc[boundaryIndex].getFluxAt0();
			}
			else
			{
				// Positive flux is downward, since z grows with depth: -Kmean*(dh/dz - sinAngle).
				// For example, Kmean 2 with h going from -10 to -12 over dz = 1 in a vertical
				// column gives -2*(-2 - 1) = 6.
				return -0.5*(s.getConductivity(z[0], h[0]) + s.getConductivity(z[1], h[1]))
					* (((h[1] - h[0])/(z[1] - z[0])) - sinAngle);
			}
		}
		
		// Check bottom boundary   
		else if(i == nMeshPoints - 1)
		{
			if(bcWaterTypeAtL == BoundaryCondition.FLUX)
			{
				return bc[boundaryIndex].getFluxAtL();
			}
			else if(bcWaterTypeAtL == BoundaryCondition.FREE_DRAINAGE)
			{
				// Free drainage: flux equals the gravity flux, conductivity times sinAngle
				return s.getConductivity(z[i], h[i])*sinAngle;
			}
			else
			{
				return -0.5*(s.getConductivity(z[i], h[i]) + s.getConductivity(z[i - 1], h[i - 1]))
					* (((h[i] - h[i - 1])/(z[i] - z[i - 1])) - sinAngle);
			}
		}
		// Interior node
		else
		{
			// Fluxes over the segments above and below, weighted by distance
			double fluxLeft = -0.5*(s.getConductivity(z[i], h[i]) + s.getConductivity(z[i - 1], h[i - 1]))
				* (((h[i] - h[i - 1])/(z[i] - z[i - 1])) - sinAngle);
			double fluxRight = -0.5*(s.getConductivity(z[i], h[i]) + s.getConductivity(z[i + 1], h[i + 1]))
				* (((h[i + 1] - h[i])/(z[i + 1] - z[i])) - sinAngle);
		
			// Each segment flux is weighted by the length of the other segment. z = 0, 1, 3 gives
			// the left flux weight 2/3 and the right 1/3.
			return (fluxLeft*(z[i + 1] - z[i]) + fluxRight*(z[i] - z[i - 1]))/(z[i + 1] - z[i - 1]);

		}
	}			// end of getFluxWater method

	// Change in water storage relative to the initial profile (trapezoidal rule)
	
	double calcWaterStorage()
	{
		double sumInternalStorage = 0., storage;

		for(int i = 0; i < nMeshPoints - 1; i++)
		{
			// Finite profiles compare against each node's initial content. Infinite ones compare
			// against the single initWC.
			if(ic.isFinite)
				storage = (0.5 * (theta[i] - initWaterContent[i] + (theta[i + 1] - initWaterContent[i + 1])))*(z[i+1] - z[i]);
			else
				storage = (0.5 * (theta[i] - initWC + (theta[i + 1] - initWC)))*(z[i+1] - z[i]);
			
			sumInternalStorage += storage;
		}

		return sumInternalStorage;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////

}				// end of the RichardsEqnSolver class
