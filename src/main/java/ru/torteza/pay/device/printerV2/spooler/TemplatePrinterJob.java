/*
 * Renders a check from an Apache Velocity template and a data map, then sends the text to the
 * printer. _print and getCheck both copy the map into a fresh VelocityContext and hand it to
 * buildCheck, which loads the template by name, falls back to a built-in default on failure and
 * reports that through the injected QueueProblem, merges, then rewrites each character through
 * ReplaceExtractor and turns no-break spaces into plain ones. Injection in the constructor must
 * finish before buildCheck runs, since the fallback path uses queueProblem.
 */
package ru.torteza.pay.device.printerV2.spooler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.device.printerV2.base.PrintException;
import ru.torteza.pay.device.printerV2.base.Printer;

public class TemplatePrinterJob extends BasePrinterJob {

    private String checkTemplate;
    private Map<String, Object> data;

    @Inject
    QueueProblem queueProblem;

    public TemplatePrinterJob(final String checkTemplate, final Map<String, Object> data, final JobStateListener jobStateListener) {
        super(jobStateListener);
        this.checkTemplate = checkTemplate;
        // A null map becomes an empty one, so the copy loops need no null check.
        this.data = data == null ? new HashMap<String, Object>() : data;

        BaseApplication.getComponentManager().inject(this);// внедряем зависимости
    }

    @Override
    void _print(Printer printer) throws PrintException, IOException {
        // BasePrinterJob has already reported PRINTING, so a listener sees PRINTING, then PENDING,
        // then FINISH or ERROR.
        notifyState(JobStateListener.PENDING);
        final VelocityContext vc = new VelocityContext();
        for (final Map.Entry<String, Object> value : data.entrySet()) {
            vc.put(value.getKey().toString(), value.getValue());
        }
        printer.print(buildCheck(vc, checkTemplate));
    }

    /**
     * Renders with a template name chosen by the caller instead of the constructor's one, without
     * printing.
     */
    public String getCheck(String templateCheck){
        // формируем печатную форму с учетом шаблона, который пришел в запросе
        final VelocityContext velocityContext = new VelocityContext();
        for (final Map.Entry<String, Object> value : data.entrySet()) {
            velocityContext.put(value.getKey().toString(), value.getValue());
        }
        return buildCheck(velocityContext, templateCheck);
    }

    public String buildCheck(VelocityContext vc, String checkTemplate) {
        String check = null;
        // формируем печатную форму с учетом шаблона, который пришел в запросе
        final StringWriter sw = new StringWriter();
        sw.getBuffer().setLength(0);

        Logger.e("Template che\u0441k:\n" + checkTemplate);

        Template template;
        String fallbackTemplate = null;
        try {
            // getTemplate resolves the string as a resource name through Velocity's configured
            // resource loaders, not as template text.
            template = Velocity.getTemplate(checkTemplate, "UTF-8");
        } catch (Exception e){
            Logger.e("Get template error", e);

            // если вдруг не удалось распарсить шаблон, пришедший с сервера, то подставляем в качетсве шаблона стандартный, аппкский шаблон
            String defaultTemplate = "Agent:$dealer.name\nTerminal ID$point.id\nTerminal location:$point.address\nReceipt number:$payment_item.doc\nDate:$payment_item.created\nService:<b>$payment_item.serviceName</b>\n#foreach($key in $payment_item.form)\n$key.keyTitle:$key.valueTitle\n#end\n#set($sum1=($payment_item.sumIncome) / 100.0)\nAccepted: $sum1\n#set($sum2=($payment_item.sumComm) / 100.0)\nCommission: $sum2\n#set($sum3=($payment_item.sumOutcome) / 100.0)\nTransacted: $sum3\n\n<b>Customer Service:</b> $dealer.support\nPlease keep the receipt until the payment is confirmed!\nThank You for using our services!";
            template = null;
            fallbackTemplate = defaultTemplate;

            queueProblem.addError("Template parse error exception. Load default template from app. " + e.getMessage());
        }

        // check stays null only when vc is null, because one of the two templates is always set at
        // this point.
        if ((template != null || fallbackTemplate != null) && vc != null) {
            // Exposes this job to the template as $printer.
            vc.put("printer", this);
            if (template != null) {
                template.merge(vc, sw);
            } else {
                Velocity.evaluate(vc, sw, "defaultTemplate", fallbackTemplate);
            }

            String wrong = sw.toString();

            StringWriter swResult = new StringWriter();

            // заменяем символы согласно таблице замен
            for(int i = 0; i < wrong.length(); i++){

                // Each character is looked up as a one-character key; a non-empty replacement is
                // written in its place, otherwise the character itself is kept.
                if (!"".equals(String.valueOf(ReplaceExtractor.getReplaseLetter(String.valueOf(wrong.charAt(i)))))){
                    swResult.write(String.valueOf(ReplaceExtractor.getReplaseLetter(String.valueOf(wrong.charAt(i)))));
                } else {
                    swResult.write(String.valueOf(wrong.charAt(i)));
                }
            }

            // The pattern is the single no-break space character, so every occurrence becomes an
            // ordinary space.
            check = swResult.toString().replaceAll("\u00A0"," ");// замена неразрывных пробелов на обычные
        }

        return check;
    }
}
