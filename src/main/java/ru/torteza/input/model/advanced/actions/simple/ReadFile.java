/*
 * Reads a text file whose path may hold context parameters and stores its content in the action
 * context under targetKey, then passes control on. The path is resolved, checked for existence and
 * a size cap, and read through FileUtil. Any failure along the way is routed to the action map's
 * "error" action, or cancels the script when there is none. On success the map's "success" action
 * runs in a child context if present; otherwise the current context continues.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.utils.FileUtil;

public class ReadFile implements ActionElement {

	public static final long serialVersionUID = 0l;

	private final String fileName;
	private final String targetKey;
	private final ActionMap actionMap;

	/**
	 * Cap in bytes, compared with File.length: 100 * 1024 = 102400, so a 102400-byte file passes
	 * and a 102401-byte file fails.
	 */
	public final static long MAX_FILE_SIZE = 100 * 1024;

	/**
	 * actionMap may be null; then neither an error nor a success action is looked up.
	 */
	public ReadFile(String fileName, String targetKey, ActionMap actionMap) {
		if (fileName == null)
			throw new NullPointerException("File name is not set");
		if (targetKey == null)
			throw new NullPointerException("Target key is not set");

		this.fileName = fileName;
		this.targetKey = targetKey;
		this.actionMap = actionMap;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		try {
			// The name is resolved against the context on each run, so one action can read
			// different files from run to run.
			File file = new File(ContextHelper.replaceParams(fileName, context));

			if (!file.exists())
				throw new ExecuteException("File not exists: " + file.getName());

			if (file.length() > MAX_FILE_SIZE)
				throw new ExecuteException("File too big: " + file.length());

			String content = FileUtil.readFile(file);

			InputElement val = new InputElement();
			val.setKey(targetKey);
			val.setKeyTitle(targetKey);
			val.setValue(content);
			val.setValueTitle(null);

			context.put(val.getKey(), val);

		} catch (Exception ex) {

			// Every exception thrown while the file is read ends up here. The error action gets the
			// message under "#error", and without an error action the script is cancelled.
			if (actionMap != null && actionMap.getActionByType("error") != null) {
				Action action = actionMap.getActionByType("error");
				ActionContext local = new ActionContext(getContextName(), context, action.getSequence());

				InputElement inputElement = new InputElement("#error", "#error", ex.getMessage());
				local.put(inputElement.getKey(), inputElement);

				local.execute();
			}

			else {
				context.cancelScript();
			}
			// Returning here means the current context is not continued after a failure; only the
			// error action's context runs.
			return;
		}

		if (actionMap != null && actionMap.getActionByType("success") != null) {
			Action action = actionMap.getActionByType("success");
			ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
			local.execute();
		} else {
			context.execute();
		}
	}

	private String getContextName() {
		return "read file:" + fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTargetKey() {
		return targetKey;
	}
}
