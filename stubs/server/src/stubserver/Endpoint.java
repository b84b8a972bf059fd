// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

/** One *.do endpoint: computes its XML reply from the stored state and the request. */
@FunctionalInterface
public interface Endpoint {
	String handle(Req r) throws Exception;
}
