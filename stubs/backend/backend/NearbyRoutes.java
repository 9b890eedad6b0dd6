// Part of the backend stand-in (see Backend.java).
package backend;

public class NearbyRoutes {

    NearbyRoutes(final Backend b) {
    }
}
