/*
 * Holds the built-in payment receipt template that PrinterManager.loadTemplate uses when no file
 * or asset template is found. It reads dealer, point and payment_item from the data map and prints
 * each form entry's key and value titles. Stored sums are divided by 100.0, so 12345 prints as
 * 123.45. The private constructor throws, so the class is never instantiated.
 */
package ru.torteza.pay.device.printer.check;

public class DefalutTemplate {
    public static final String DEFAULT_TEMPLATE = "Agent:$dealer.name\n" +
            "Terminal ID$point.id\n" +
            "Terminal location:$point.address\n" +
            "Receipt number:$payment_item.doc\n" +
            "Date:$payment_item.created\n" +
            "Service:<b>$payment_item.serviceName</b>\n" +
            "#foreach($key in $payment_item.form)" +
            "\n" +
            "$key.keyTitle:$key.valueTitle\n" +
            "#end\n" +
            "#set($sum1=($payment_item.sumIncome) / 100.0)\n" +
            "Accepted: $sum1\n" +
            "#set($sum2=($payment_item.sumComm) / 100.0)\n" +
            "Commission: $sum2\n" +
            "#set($sum3=($payment_item.sumOutcome) / 100.0)\n" +
            "Transacted: $sum3\n" +
            "\n" +
            "<b>Customer Service:</b> $dealer.support\n" +
            "Please keep the receipt until the payment is confirmed!\n" +
            "Thank You for using our services!";

    private DefalutTemplate() {
        throw new IllegalAccessError("Utility class");
    }

}
