/* Stand-in for the rate-prompt library's themes; see AppRate. */
package fr.nicolaspomepuy.discreetapprate;

public enum AppRateTheme {
	DARK
}
