// Stand-in for the old AdMob SDK's Ad (com.google.ads), which cannot be had.
package com.google.ads;

public interface Ad {
}
