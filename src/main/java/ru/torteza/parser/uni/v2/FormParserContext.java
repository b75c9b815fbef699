/*
 * Mutable holder for redirect parameters and a resource directory, handed to every parse call;
 * both stay null until their setters are called.
 */
package ru.torteza.parser.uni.v2;

import java.io.File;
import java.util.List;

public class FormParserContext {
	private List<String> redirectParams;
	private File resourceDir;

	public List<String> getRedirectParams() {
		return redirectParams;
	}

	public void setRedirectParams(List<String> redirectParams) {
		this.redirectParams = redirectParams;
	}

	public File getResourceDir() {
		return resourceDir;
	}

	public void setResourceDir(File resourceDir) {
		this.resourceDir = resourceDir;
	}
}
