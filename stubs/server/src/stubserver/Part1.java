// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

/** Part A's endpoints: user, session, major/kemu, points, membership, papers, answers, sheets, wrong, history. */
public class Part1 {
	public static void register(StubServer s) {
		Users.register(s);
		Papers.register(s);
	}
}
