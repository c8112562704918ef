package ads.resources;

// Holds a resource id constant.
public abstract class AdsResources {
    /**
     * Compile-time constant: users inline it, so changes need their recompilation.
     */
    public static final int resourceId = 2131755037;

}
