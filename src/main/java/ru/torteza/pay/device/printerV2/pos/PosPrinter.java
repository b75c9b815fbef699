/*
 * Drives a receipt printer: HdxUtil switches its power, while the PosPrinterApi carries
 * connection, init and command bytes. Text printing normalises line breaks, splits the text into
 * documents at <cut/> tags and prints each as template blocks followed by scroll, cut and eject.
 * print never opens the api itself, so open is expected first; close powers off and closes the
 * api.
 */
package ru.torteza.pay.device.printerV2.pos;

import hdx.HdxUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.printerV2.base.Printer;
import ru.torteza.pay.device.printerV2.pos.pblock.PrintBlock;
import ru.torteza.pay.device.printerV2.pos.pblock.TemplateParser;

public class PosPrinter implements Printer {
    private static final String POWERON = "Power ON";
    private static final int POWER_OFF = 0;
    private static final int POWER_ON = 1;
    private static final String POWEROFF = "Power OFF";

    private final PosPrinterApi api;
    private final PosPrtOptions options;

    public PosPrinter(String type, PosPrinterApi api, PosPrtOptions options) {
        if (type == null) {
            throw new NullPointerException("Type is null");
        }
        if (api == null) {
            throw new NullPointerException("PosPrinterApi is null");
        }
        if (options == null) {
            throw new NullPointerException("PosPrtOptions is null");
        }
        this.api = api;
        this.options = options;
    }

    @Override
    public void open() throws IOException {
        try {
            // Power failures, Errors included, are only logged so that the api is still opened.
            HdxUtil.SetPrinterPower(POWER_ON);
        } catch (Exception ex) {
            Logger.e(POWERON, ex);
        } catch (Throwable ex) {
            Logger.e("Throwable Power ON", ex);
        }
        api.open();
    }

    @Override
    public boolean isConnected() {
        return api.isConnected();
    }

    /**
     * Empty: the api is initialised per document inside print(String, int).
     */
    @Override
    public void init() throws IOException {
    }

    public void close() {
        try {
            HdxUtil.SetPrinterPower(POWER_OFF);
        } catch (Exception ex) {
            Logger.e(POWEROFF, ex);
        }  catch (Throwable ex) {
            Logger.e("Throwable Power OFF", ex);
        }
        api.close();
    }

    @Override
    public void print(String text) throws IOException {
        // Power is switched on again on every print call, before the null check.
        try {
            HdxUtil.SetPrinterPower(POWER_ON);
        } catch (Exception ex) {
            Logger.e("Set printer power ON error", ex);
        }  catch (Throwable ex) {
            Logger.e("Throwable set printer power ON", ex);
        }
        if (text == null) {
            throw new NullPointerException("Text is null");
        }
        // Some processing text
        for (Map.Entry<Character, Character> e : PosPrinterUtils.getReplaceMap().entrySet()) {
            // Each character mapped by the printer.replaces property is substituted first.
            text = text.replace(e.getKey(), e.getValue());
        }

        // A <!br> right before <br> or a newline removes that break, and the remaining CRLF and LF
        // become <br>: "A\nB<!br>\nC<cut/>D" splits into "A<br>BC" and "D".
        String[] docs = text.replace("<!br><br>", "").replace("<!br>\r\n", "").replace("<!br>\n", "").replace("\r\n", "<br>").replace("\n", "<br>").split("<cut/>");
        if (docs.length > 0) {
            // first is cleared after index 0 even when that piece is blank, so a 5-second pause
            // precedes every printed document except one at index 0.
            boolean first = true;
            try {
                for (String str : docs) {
                    if (str != null && !str.trim().isEmpty()) {
                        if (!first) {
                            Thread.sleep(5000);   // sleep between prints
                        }
                        print(str, PosPrinterApi.CUT_FULL);
                    }
                    if (first) {
                        first = false;
                    }
                }
                Thread.sleep(1000);   // sleep after printing
            } catch (InterruptedException e) {
                // Interruption skips the remaining documents and the final pause, and sets the
                // interrupt flag again for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    protected void print(String text, int cutType) throws IOException, InterruptedException {
        Logger.i("Init printer: " + options);

        // Init runs before each document, so every piece after a cut starts from the init
        // sequence.
        api.init();
        Logger.i("Process text (len=" + text.length() + "): " + text);
        List<PrintBlock> pbs = TemplateParser.parse(text);
        Logger.i("Blocks count: " + pbs.size());
        for (PrintBlock pb : pbs) {
			Logger.i("Print block: " + pb);
			pb.print(api);
        }
        if (options.getScroll() > 0) {
			Logger.i("Make scroll: " + options.getScroll());
            api.scroll(options.getScroll());
        }
        // Long texts wait 0.5 ms per character before the cut: 3000 characters give 1500 ms, while
        // 1000 or fewer wait nothing.
        if (text.length() > 1000) {
            int sleep = (int) (text.length() * 0.5);
            Logger.i("Sleep: " + sleep + " ms");
            Thread.sleep(sleep);
        }
		Logger.i("Cut");
        api.cut(cutType);
        if (options.getEject() > 0) {
			Logger.i("Eject document " + options.getEject());
            api.eject(options.getEject());
        }
		Logger.i("Print done");
    }
}
