/*
 * Immutable holder for an activity's integer result code.
 */
package app.result;

import android.content.Intent;

public final class ActivityResult {
	public final int resultCode;

	public ActivityResult(int resultCode, Intent data) {
		this.resultCode = resultCode;
	}
}
