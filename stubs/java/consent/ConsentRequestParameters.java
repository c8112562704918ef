// Stand-in for the consent SDK's request parameters: the stand-in needs none.
package consent;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class ConsentRequestParametersBuilder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
