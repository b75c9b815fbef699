/*
 * Turns a template into print blocks: the whole text becomes one text block, or none when it trims
 * to "<empty/>".
 */
package ru.torteza.pay.device.printerV2.pos.pblock;

import java.util.LinkedList;
import java.util.List;

public class TemplateParser {

    public static List<PrintBlock> parse(String template) {
        List<PrintBlock> printBlockList = new LinkedList<>();
        if (!"<empty/>".equals(template.trim())) {
            printBlockList.add(new TextPrintBlock(template));
        }
        return printBlockList;
    }

}
