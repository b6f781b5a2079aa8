// Plain stand-in for Play services (not the real library).
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
