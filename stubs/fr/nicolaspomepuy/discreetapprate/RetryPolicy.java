/* Stand-in for the rate-prompt library's retry policy; see AppRate. */
package fr.nicolaspomepuy.discreetapprate;

public enum RetryPolicy {
	/** After each showing, the prompt waits twice as many launches as before. */
	EXPONENTIAL
}
