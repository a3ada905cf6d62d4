import java.awt.Color;

/**
 * Pairs a color with a data object shown by its text.
 */
class ColorData
{
    public Color m_color;
    public Object m_data;

    public ColorData( Color color, Object data)
    {
        m_color = color;
        m_data = data;
    }

    /**
     * Throws NullPointerException when m_data is null.
     */
    public String toString()
    {
        return m_data.toString();
    }
}
