package talvavo.rapidfitness.legs;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
