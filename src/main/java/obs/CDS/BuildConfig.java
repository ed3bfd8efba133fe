package obs.CDS;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
