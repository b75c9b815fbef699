/*
 * Short bit-mask constants; FLAG_ZERO_AMOUNT is bit 10, NO_FLAGS none.
 */
package slat.model;

public class Flags
{
    public final static short NO_FLAGS = 0x0000;
    public final static short FLAG_ZERO_AMOUNT = 0x0400; // сумма платежа нулевая
}
