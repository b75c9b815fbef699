package hdx;

/**
 * Stand-in for the HDX terminal SDK's HdxUtil (hdx.HdxUtil), which no registry serves. On the
 * device it switches the built-in printer's power and the function of its serial line; here there
 * is no such hardware, and the serial port stand-in is always ready, so both calls do nothing.
 */
public class HdxUtil {

    public static void SetPrinterPower(int power) {
        // no power line to switch
    }

    public static void SwitchSerialFunction(int function) {
        // no serial switch
    }
}
