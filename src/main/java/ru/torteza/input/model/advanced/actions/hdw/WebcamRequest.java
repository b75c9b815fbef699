/*
 * Runs webcam commands for a script. The task fetches the webcam handler and dispatches on the
 * function name to open, close, start or stop video, or take a photo that can be saved as JPEG. A
 * failed open or start-video is reported as service error 1 rather than thrown, so
 * HardwareAsyncTask takes its error path; other failures are thrown.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.utils.FileUtil;

public class WebcamRequest extends HardwareRequest {

    public static final long serialVersionUID = 0;

    public WebcamRequest(String function, List<String> params, ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map) {
        return new RequestTask(context, function, map, actionMap);
    }

    private class RequestTask extends HardwareAsyncTask {

        private static final long serialVersionUID = 1L;

        public RequestTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException {
            WebcamHandler wh = hardwareApi.getWebcamHandler();
            if (wh == null) {
                throw new HardwareException("Webcam handler is null");
            }
            ArrayList<InputElement> ieList = new ArrayList<>();
            // Stays 0 unless open or start-video returns false; the server error is always 0 here.
            int serviceError = 0;
            if ("stop-video".equals(function)) {
                wh.stopVideo();
            } else if ("take-photo".equals(function)) {
                BufferedImage image = wh.takePhoto();
                if (image == null) {
                    throw new HardwareException("Can't take photo (null)");
                }
                // The photo is kept only when a "save-file" param gives a path; otherwise it is
                // discarded and no element is returned.
                if (params.get("save-file") != null) {
                    try {
                        saveToFile(image, params.get("save-file"));
                    } catch (IOException e) {
                        throw new HardwareException("Can't save file", e);
                    }
                }
            } else if ("start-video".equals(function)) {
                if (!wh.startVideo()) {
                    serviceError = 1;
                }
            } else if ("open".equals(function)) {
                if (!wh.open()) {
                    serviceError = 1;
                }
            } else if ("close".equals(function)) {
                wh.close();
            }
            // Any other function name touches no device and still yields a success response with
            // no elements.
            return new Response(0, serviceError, new Data(ieList));
        }

        /**
         * Writes the image as JPEG to the path checked by FileUtil. The stream is closed in
         * finally even when writing fails, and it is still null there if opening failed.
         */
        private void saveToFile(BufferedImage photo, String filePath) throws IOException {
            FileOutputStream fos = null;
            try {
                File file = FileUtil.checkFile(filePath);
                fos = new FileOutputStream(file);
                ImageIO.write(photo, "jpeg", fos);
            } finally {
                FileUtil.close(fos);
            }
        }

    }
}
