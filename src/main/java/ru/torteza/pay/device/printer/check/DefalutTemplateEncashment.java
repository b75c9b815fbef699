/*
 * Built-in encashment receipt template using dealer, point and encashment_item; amount and rest
 * are divided by 100.0, so 50000 prints as 500.0.
 */
package ru.torteza.pay.device.printer.check;

public class DefalutTemplateEncashment {
    public static final String DEFAULT_TEMPLATE = "Agent:$dealer.name\n" +
            "Terminal ID$point.id\n" +
            "Terminal location:$point.address\n" +
            "Date:$encashment_item.date\n" +
            "#set($sum1=($encashment_item.amount) / 100.0)\n" +
            "Amount: $sum1\n" +
            "#set($sum2=($encashment_item.rest) / 100.0)\n" +
            "Rest: $sum2\n" +
            "\n";

    private DefalutTemplateEncashment() {
        throw new IllegalAccessError("Utility class");
    }

}
