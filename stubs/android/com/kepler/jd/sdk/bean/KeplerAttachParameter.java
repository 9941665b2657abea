// Stand-in for the Kepler JD SDK's KeplerAttachParameter.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
