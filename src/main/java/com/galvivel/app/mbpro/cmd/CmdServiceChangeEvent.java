package com.galvivel.app.mbpro.cmd;

/**
 * Sent when the undo or redo history of a CmdService has changed.
 */
public class CmdServiceChangeEvent {
}
