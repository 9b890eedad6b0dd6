// Stand-in for the AMap (Gaode) navigation SDK's internal interface com.autonavi.tbt.IAE8: a type only.
package com.autonavi.tbt;

public interface IAE8 {
}
