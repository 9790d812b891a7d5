// Stand-in for the Branch deep-link SDK (io.branch.referral.BranchError).
// A plain stand-in written for this app: the real library isn't available here.
package io.branch.referral;

/** Why a session's init gave no new parameters. */
public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BranchError: " + message;
    }
}
