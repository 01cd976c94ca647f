package com.fentalix.da.wrapper;

/** The offer wall a platform is asked to show. */
public class OfferWall {
}
