/*
 * Stand-in for the store's billing service: the outcome of a billing call.
 */
package billing.util;

public class BillingResult {

	private final boolean success;

	BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return success ? "BillingResult: OK" : "BillingResult: failed";
	}
}
