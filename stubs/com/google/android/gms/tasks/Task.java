// Plain stand-in for Play services (not the real library).
package com.google.android.gms.tasks;

/**
 * An already completed task: the stand-in's sign-in calls answer at once, and listeners run at
 * once on the calling thread.
 */
public final class Task<TResult> {
	private final TResult mResult;
	private final Exception mException;

	public Task(final TResult result, final Exception exception) {
		mResult = result;
		mException = exception;
	}

	public <X extends Throwable> TResult getResult(final Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(mException)) {
			throw exceptionType.cast(mException);
		}
		if (mException != null) {
			throw new RuntimeException(mException);
		}
		return mResult;
	}

	public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
		if (mException == null) {
			listener.onSuccess(mResult);
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
		if (mException != null) {
			listener.onFailure(mException);
		}
		return this;
	}
}
