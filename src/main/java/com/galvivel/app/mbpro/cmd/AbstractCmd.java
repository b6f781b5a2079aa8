/*
 * Base for commands. By default redo runs exec again, and a finished flag records whether the
 * latest step has completed. The uuid is created on first read unless one was set before that.
 */
package com.galvivel.app.mbpro.cmd;

import java.util.UUID;

abstract class AbstractCmd implements ICmd {
	private boolean finished;
	private String uuid;
	
	@Override
	public void redo() {
		exec();
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	@Override
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	@Override
	public final String getUuid() {
		// Generated lazily, so a uuid set through setUuid before the first read is kept. Setting
		// null makes the next read generate a fresh one.
		if(uuid==null){
			uuid = createUuidAsString();
		}
		return uuid;
	}
	
	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	protected final String createUuidAsString(){
		return UUID.randomUUID().toString();
	}
	
}
