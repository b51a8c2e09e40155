package internal.net.sf.tinyjee.config;

/**
 * Thrown during configuration merge phase, in case the configuration files cannot be merged.
 * @exclude
 */
public class MergeNotSupportedException extends Exception {
	private static final long serialVersionUID = 2619527039246638579L;

	/**
	 * Checked, so callers of merge must handle class mismatches and conflicts where both sides
	 * were modified.
	 */
	public MergeNotSupportedException(String message) {
		super(message);
	}
}
