// Stand-in for ZBar's Java binding (native, not served): the scanner's settings keys.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
