/*
 * Names a command file by uuid inside dir, for example dir/abc.mb for the uuid abc.
 */
package com.galvivel.app.mbpro.cmd;

import java.io.File;

abstract class AbstractFileCmd {
	
	protected static File createMbFile(File dir, String uuid){
		return new File(dir, uuid + ".mb");
	}
	
}
