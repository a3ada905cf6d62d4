/**
 * Holds a set of transport properties: a dispersivity and a diffusion coefficient, plus tables of
 * alpha, beta, gamma and kd values at listed positions. Lookups at a position go through
 * Tools.linearInterpolateY over the position array. kd is instead Koc times the soil's organic
 * carbon at that position when a Koc constructor was used. The scalar constructors store one-entry
 * tables at position 0, and arrays passed in are kept and returned by reference.
 */
public class TransportProperties
{
    private double position[];
    private double alpha[];
    private double beta[];
    private double gamma[];
    private double kd[];
    /**
     * Used only when useKoc is set.
     */
    private double Koc = 0;

    private double diffusion;

    private double dispersivity;
    /**
     * Chooses the kd source in getKd and getKdArray; true only after a Koc constructor.
     */
    private boolean useKoc;

    /**
     * Value arrays run parallel to position; kd comes from the table.
     */
    public TransportProperties(double position[], double alpha[], double beta[], double gamma[], double kd[],
            double disp, double diff)
    {
        this.position = position;
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.kd = kd;

        this.dispersivity = disp;
        this.diffusion = diff;
        useKoc = false;
    }

    /**
     * kd is filled with zeros so getKdVal returns an array the same length as position, while
     * lookups use Koc.
     */
    public TransportProperties(double position[], double alpha[], double beta[], double gamma[], double koc,
            double disp, double diff)
    {
        double kd[] = new double[position.length];

        for (int i = 0; i < position.length; i++) kd[i] = 0.0;

        this.kd = kd;
        this.position = position;
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;

        this.Koc = koc;

        this.dispersivity = disp;
        this.diffusion = diff;
        useKoc = true;
    }

    /**
     * Single-entry tables at position 0 holding the given values.
     */
    public TransportProperties(double alphaVal, double betaVal, double gammaVal, double kdVal, double disp, double diff)
    {
        position = new double[1];
        alpha = new double[1];
        beta = new double[1];
        gamma = new double[1];
        kd = new double[1];
        useKoc = false;

        this.dispersivity = disp;
        this.diffusion = diff;

        for (int i = 0; i < 1; i++)
        {
            position[i] = 0.0;
            alpha[i] = alphaVal;
            beta[i] = betaVal;
            gamma[i] = gammaVal;
            kd[i] = kdVal;
        }
    }

    /**
     * Delegates, then switches to Koc mode; kdVal stays stored but lookups ignore it.
     */
    public TransportProperties(double alphaVal, double betaVal, double gammaVal, double kdVal, double disp,
            double diff, double koc)
    {
        this(alphaVal, betaVal, gammaVal, kdVal, disp, diff);
        useKoc = true;
        this.Koc = koc;
    }

    public double getDiffusionCoef()
    {
        return diffusion;
    }

    public double getDispersivity()
    {
        return dispersivity;
    }

    public double getAlpha(double pos)
    {
        return Tools.linearInterpolateY(pos, position, alpha);
    }

    public double[] getAlphaArray(double[] posArray)
    {
        int numPoint = posArray.length;
        double[] aArray = new double[numPoint];

        for (int i = 0; i < numPoint; i++)
        {
            aArray[i] = Tools.linearInterpolateY(posArray[i], position, alpha);
        }

        return aArray;
    }

    public double getBeta(double pos)
    {
        return Tools.linearInterpolateY(pos, position, beta);
    }

    public double[] getBetaArray(double[] posArray)
    {
        int numPoint = posArray.length;
        double[] bArray = new double[numPoint];

        for (int i = 0; i < numPoint; i++)
        {
            bArray[i] = Tools.linearInterpolateY(posArray[i], position, beta);
        }

        return bArray;
    }

    public double getGamma(double pos)
    {
        return Tools.linearInterpolateY(pos, position, gamma);
    }

    public double[] getGammaArray(double[] posArray)
    {
        int numPoint = posArray.length;
        double[] gArray = new double[numPoint];

        for (int i = 0; i < numPoint; i++)
        {
            gArray[i] = Tools.linearInterpolateY(posArray[i], position, gamma);
        }

        return gArray;
    }

    /**
     * Takes Koc times the soil's organic carbon at pos in Koc mode, for example 2 × 0.01 = 0.02;
     * otherwise interpolates the kd table.
     */
    public double getKd(double pos, Soil soil)
    {
        double retKd = 0.0;

        if (useKoc)
        {
            retKd = Koc * soil.getOrganicCarbon(pos);
        }
        else
            retKd = Tools.linearInterpolateY(pos, position, kd);

        return retKd;
    }

    /**
     * Makes the same Koc or table choice as getKd for each point, in input order.
     */
    public double[] getKdArray(double[] posArray, Soil soil)
    {
        int numPoint = posArray.length;
        double[] kdArray = new double[numPoint];

        for (int i = 0; i < numPoint; i++)
        {
            if (useKoc)
            {
                kdArray[i] = Koc * soil.getOrganicCarbon(posArray[i]);
            }
            else
                kdArray[i] = Tools.linearInterpolateY(posArray[i], position, kd);
        }

        return kdArray;
    }

    /**
     * Returns the stored array itself, so changes by the caller affect later lookups.
     */
    public double[] getKdVal()
    {
        return kd;
    }

    public double[] getPsVal()
    {
        return position;
    }

    public double[] getAlpVal()
    {
        return alpha;
    }

    public double[] getBtVal()
    {
        return beta;
    }

    public double[] getGaVal()
    {
        return gamma;
    }

    public double getKoc()
    {
        return this.Koc;
    }

}
