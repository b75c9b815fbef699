package ru.torteza.hdw.dev.epp;

/**
 * Системные параметры PINPad
 *
 *     epp.reinit.reset - режим проведения сброса порта, формируемый драйвером.
 *          true    - будет выполняется сброс порта
 *          false   - не будет выполняется сброс порта.
 *          По умолчанию параметр не установлен.
 *
 *     epp.reinit.freq - режим проведения сброса порта, формируемый драйвером.
 *          Определяет периодичность сброса порта в часах.
 *          В качестве значения могут быть указаны целые числа в диапазоне 0..24.
 *          0 - процедура не проводится.
 *          По умолчанию данный параметр не задан.
 *
 */
public class EppSystemProp
{
    /**
     * False when the property is unset or not the word true, in any letter case.
     */
    public static final boolean isEppReset()
    {
        return Boolean.parseBoolean(System.getProperty( "epp.reinit.reset") );
    }

    /**
     * Hours between port resets: 0 when unset or not an integer, and a value above 24 becomes 24.
     */
    public static final int getPortResetFreq()
    {
        return getIntValue("epp.reinit.freq", 0, 0, 24);
    }


    private static int getIntValue(String key, int def, int min, int max)
    {
        int value = def;

        String property;

        if ( (property=System.getProperty(key)) != null )
        {
            try
            {
                value=Integer.parseInt(property);
            }
            catch (NumberFormatException e)
            {
                // по умолчанию остается "def"
            }
        }

        return checkRange(value, min, max);
    }


    /**
     * A bound of 0 or less is not applied, so with min 0 only max clamps: 30 gives 24.
     */
    private static int checkRange(int val, int min, int max)
    {
        if (min > 0  && val < min)
            val = min;
        else if (max > 0 && val > max)
            val = max;

        return val;
    }
}
