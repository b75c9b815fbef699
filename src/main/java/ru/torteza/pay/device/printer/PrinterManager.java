/*
 * Turns payment and encashment data into receipt text and sends it to the application's print
 * spooler. printCheck and printEncashmentCheck fill a map of template variables, choose a
 * Velocity-syntax template, and pass both to print. print wraps them in a TemplatePrinterJob, can
 * show the rendered receipt for confirmation, and then submits the job. The spooler and listener
 * of the latest print are kept in fields, so the job's success callback and onRepeat, which is
 * registered with that listener, act on the latest call. One shared instance is created lazily and
 * injected with a QueueProblem used to report missing templates.
 */
package ru.torteza.pay.device.printer;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.tools.generic.DateTool;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.device.printer.check.DefalutTemplate;
import ru.torteza.pay.device.printerV2.base.PrintSpooler;
import ru.torteza.pay.device.printerV2.spooler.JobStateListener;
import ru.torteza.pay.device.printerV2.spooler.PrinterJob;
import ru.torteza.pay.device.printerV2.spooler.TemplatePrinterJob;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.dialogs.ShowCheckDialog;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.update.UpdateManager;

import slat.model.References;

public class PrinterManager implements RepeatPrintListener {
    /**
     * Base name of the generic fallback templates, looked up as template_<language>.vm and
     * template.vm.
     */
    private static final String TEMPLATE = "template";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully injected
     * instance to other threads.
     */
    private static volatile PrinterManager instance = null;
    /**
     * Used only when decoding assets; files from the update directory are read with IOUtils'
     * default charset.
     */
    private static final String ENCODE = "UTF-8";
    /**
     * Package-private so PrinterManager_MembersInjector can set it; loadTemplate records an error
     * here when every template lookup fails.
     */
    @Inject
    QueueProblem queueProblem;
    /**
     * Listener of the most recent print call, shared by the job's success callback, the spooler
     * and onRepeat; each new print replaces it.
     */
    private PrintStateListener printStateListener;

    private PrinterManager() {
    }

    /**
     * Builds and injects the instance at most once under the class lock; later calls return the
     * cached instance without locking.
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            synchronized (PrinterManager.class) {
                if (instance == null) {
                    PrinterManager manager = new PrinterManager();
                    BaseApplication.getComponentManager().inject(manager);
                    // Assigned only after injection, so no caller receives an instance whose
                    // queueProblem is still unset.
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Asks the user before printing, but only when a real spooler exists and the activity is
     * showing; otherwise nothing happens and the listener gets no callback.
     */
    public void printCheckWithRequest(final BaseFragmentActivity context, final PayItem pi, @NonNull final PrintStateListener listener) {
        if (!currentPrinterIsDummy(context)) {
            if (context.isShow()) {

                DialogHelper.Builder builder = new DialogHelper.Builder(context);
                builder.setTitle(R.string.printer_title);
                builder.setMessage(R.string.printer_request);
                builder.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                printCheck(context, pi, listener);
                            }
                        }
                );
                // Choosing "no" just closes the dialog, so no print starts and the listener is not
                // notified.
                builder.setNegativeButton(context.getString(android.R.string.no), null);
                builder.setCancelable(true);
                builder.show();
            }
        }
    }

    /**
     * Set by every preStartPtint call; onRepeat prints through it, so a print call must come
     * first.
     */
    private PrintSpooler printSpooler;

    /**
     * Caches the application's current spooler in the field and returns it; a null result means no
     * printer is configured.
     */
    private PrintSpooler preStartPtint(BaseFragmentActivity context) {
        BaseApplication baseApplication = context.getBaseApplication();
        printSpooler = baseApplication.getPrintSpooler();
        return printSpooler;
    }

    /**
     * Does nothing when there is no spooler, so the listener gets no callback in that case.
     */
    public void printCheck(final BaseFragmentActivity context, PayItem pi, @NonNull final PrintStateListener listener) {
        PrintSpooler printSpooler = preStartPtint(context);
        if (printSpooler != null) {
            Map<String, Object> data = new HashMap<>();
            if (pi != null) {
                data.put("payment_item", pi);
                // Sums are stored in hundredths: a sumIncome of 12345 becomes 123.45 before the
                // payments_detail_format string is applied.
                data.put("sumIncome", MessageFormat.format(context.getString(R.string.payments_detail_format), (float) pi.getSumIncome() / 100));
                data.put("sumComm", MessageFormat.format(context.getString(R.string.payments_detail_format), (float) pi.getSumComm() / 100));
                data.put("sumOutcome", MessageFormat.format(context.getString(R.string.payments_detail_format), (float) pi.getSumOutcome() / 100));
            } else {
                Logger.i("PayItem = null");
            }
            // Without references, dealer and point stay out of the map and the template's
            // references to them are left unresolved.
            References references = context.getBaseApplication().getReferences();
            if (references != null) {
                data.put("dealer", references.getDealer());
                data.put("point", references.getPoint());
            }
            // Exposed as $date so templates can format dates with Velocity's DateTool.
            data.put("date", new DateTool());
            String checkName = "";
            if (pi != null) {
                // Any exception here leaves checkName empty, and the template search continues
                // with those empty names before reaching the generic templates.
                try {
                    checkName = pi.getCheckName();
                } catch (Exception e) {
                    Logger.e("Print check error", e);
                }
            }
            String template = loadTemplate(context, checkName);
            print(template, data, listener, context, printSpooler);
        }
    }


    /**
     * Uses an inline template with the same text as DefalutTemplateEncashment.DEFAULT_TEMPLATE, so
     * no template files or assets are searched.
     */
    public void printEncashmentCheck(BaseFragmentActivity context, EncashmentItem encashmentItem, @NonNull final PrintStateListener listener) {
        PrintSpooler printSpooler = preStartPtint(context);
        if (printSpooler != null) {
            Map<String, Object> data = new HashMap<>();
            if (encashmentItem != null) {
                data.put("encashment_item", encashmentItem);
            } else {
                Logger.i("EncashmentItem = null");
            }
            References references = context.getBaseApplication().getReferences();
            if (references != null) {
                data.put("dealer", references.getDealer());
                data.put("point", references.getPoint());
            }
            data.put("date", new DateTool());

            // Amounts are divided by 100.0 inside the template, so an amount of 50000 prints as
            // 500.0.
            String template = "Agent:$dealer.name\n" +
                    "Terminal ID$point.id\n" +
                    "Terminal location:$point.address\n" +
                    "Date:$encashment_item.date\n" +
                    "#set($sum1=($encashment_item.amount) / 100.0)\n" +
                    "Amount: $sum1\n" +
                    "#set($sum2=($encashment_item.rest) / 100.0)\n" +
                    "Rest: $sum2\n" +
                    "\n";
            print(template, data, listener, context, printSpooler);
        }
    }

    /**
     * Expects a non-null spooler; both public print paths check this before calling.
     */
    private void print(String template, Map<String, Object> data, @NonNull final PrintStateListener listener, final BaseFragmentActivity context, final PrintSpooler printSpooler) {
        printStateListener = listener;
        // Registers this manager so the listener can hand a job back to onRepeat for another
        // attempt.
        printStateListener.setRepeatPrintListener(this);
        // The callback reads the field rather than the listener argument, so success goes to
        // whichever listener the latest print call set.
        final TemplatePrinterJob templatePrinterJob = new TemplatePrinterJob(template, data, new JobStateListener() {
            @Override
            public void onState(int state) {
                Logger.i("Printer job state: " + state);
                // 2 means the job has finished
                if (state == 2) {
                    printStateListener.onSuccess();
                }
            }
        });
        // Renders the receipt text once, for the log and for the preview dialog; the job itself is
        // what the spooler prints.
        String tpl = templatePrinterJob.getCheck(template);
        Logger.i("Check:\n" + tpl);
        // When the preview preference is on, printing waits for the user to confirm in the dialog.
        if (isShowCheck(context)) {

            DialogHelper.showCheckDialog(context, tpl, currentPrinterIsDummy(context), new ShowCheckDialog.ShowDialogListener() {
                @Override
                public void onPositiveClick() {
                    printSpooler.print(templatePrinterJob, printStateListener);
                }

                @Override
                public void onNegativeClick() {
                }
            });
        } else {
            printSpooler.print(templatePrinterJob, printStateListener);
        }
    }

    @Override
    public void onRepeat(PrinterJob job) {
        printSpooler.print(job, printStateListener);
    }

    public boolean isShowCheck(BaseFragmentActivity context) {
        // Reads the "printer_check" preference and treats a missing value as false, so no preview
        // is shown.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("printer_check", false);
    }

    public boolean currentPrinterIsDummy(BaseFragmentActivity context) {
        BaseApplication baseApplication = context.getBaseApplication();
        // A null spooler counts as a dummy printer.
        return (baseApplication.getPrintSpooler() == null);
    }

    /**
     * Tries eight locations in order and stops at the first hit. For check "mobile" in English:
     * update-dir mobile_en.vm, mobile.vm, assets templates/mobile_en.vm, templates/mobile.vm, then
     * template_en.vm and template.vm in the update dir and in assets. If all eight fail, it uses
     * the built-in default.
     */
    private String loadTemplate(final BaseFragmentActivity context, final String checkName) {
        Locale locale = Locale.getDefault();
        String template;
        Logger.i("Check custom locale from system updates");
        template = loadTemplateFromFile(context, checkName + "_" + locale.getLanguage());
        if (template == null) {
            template = loadTemplateFromFile(context, checkName);
            if (template == null) {
                Logger.i("Check custom from system updates");
                template = loadTemplateFromAssets(context, checkName + "_" + locale.getLanguage());
                if (template == null) {
                    template = loadTemplateFromAssets(context, checkName);
                    if (template == null) {
                        Logger.i("Check default locale from apk");
                        template = loadTemplateFromFile(context, "template_" + locale.getLanguage());
                        if (template == null) {
                            template = loadTemplateFromFile(context, TEMPLATE);
                            if (template == null) {
                                Logger.i("Check default from apk");
                                template = loadTemplateFromAssets(context, "template_" + locale.getLanguage());
                                if (template == null) {
                                    template = loadTemplateFromAssets(context, TEMPLATE);
                                    if (template == null) {
                                        // Records which names were searched before falling back to
                                        // the built-in receipt template.
                                        queueProblem.addError("Template " + checkName + "(_" + locale.getLanguage() + ").vm, template(_" + locale.getLanguage() + ").vm not found, load default template from app");
                                        Logger.i("Check default from code");
                                        template = DefalutTemplate.DEFAULT_TEMPLATE;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return template;
    }

    /**
     * Reads <update dir>/res/templates/<filename>.vm and returns null when it cannot be read.
     */
    private static String loadTemplateFromFile(final BaseFragmentActivity context, final String filename) {
        Logger.i("Try load template from file: " + filename + ".vm");
        InputStream is = null;
        try {
            File updateDir = UpdateManager.getUpdateDirectory(context);
            StringWriter writer = new StringWriter();
            is = new FileInputStream(new File(updateDir + "/res/templates/", filename + ".vm"));
            IOUtils.copy(is, writer);
            Logger.i("...done");
            return writer.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // Also runs when the stream was never opened, leaving is null.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Reads templates/<filename>.vm from the APK assets and returns null on any IOException.
     */
    private static String loadTemplateFromAssets(final BaseFragmentActivity context, final String filename) {
        Logger.i("Try load template from assets: " + filename + ".vm");
        InputStream is = null;
        try {
            is = context.getAssets().open("templates/" + filename + ".vm");
            StringWriter writer = new StringWriter();
            // Decodes as UTF-8, unlike loadTemplateFromFile, which copies the bytes with IOUtils'
            // default charset.
            IOUtils.copy(new InputStreamReader(is, Charset.forName(ENCODE)), writer);
            Logger.i("...done");
            return writer.toString();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }


    public interface PrinterFinishPrintListener {
        void printFinish();
    }

}
