package com.galvivel.app.mbpro.io.data;

import com.fasterxml.jackson.core.JsonFactory;

public class JacksonUtils {
	/** Thread-safe once configured, so one factory serves every reader and writer. */
	public static final JsonFactory JSON_FACTORY = new JsonFactory();
}
