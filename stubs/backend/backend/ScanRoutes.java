// Part of the backend stand-in (see Backend.java).
package backend;

public class ScanRoutes {

    ScanRoutes(final Backend b) {
    }
}
