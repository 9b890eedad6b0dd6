// Stand-in for the AMap (Gaode) navigation SDK's internal com.autonavi.ae.route.model.RerouteOption: a type only.
package com.autonavi.ae.route.model;

public class RerouteOption {
}
