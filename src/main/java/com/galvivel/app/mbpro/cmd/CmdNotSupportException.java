package com.galvivel.app.mbpro.cmd;

/**
 * Thrown when a command is built for a target it cannot work on, e.g. a temporary group.
 */
public class CmdNotSupportException extends Exception {
	private static final long serialVersionUID = 1L;
}
