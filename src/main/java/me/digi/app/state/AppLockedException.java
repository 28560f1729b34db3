/*
 * Checked exception that fetchAndValidate raises when the vault is not open.
 */
package me.digi.app.state;

public class AppLockedException extends Exception {
	public AppLockedException(String detailMessage) {
		super(detailMessage);
	}
}
