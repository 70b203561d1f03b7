package Com.weldano.minit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
