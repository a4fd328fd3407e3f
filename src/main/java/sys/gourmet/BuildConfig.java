package sys.gourmet;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
