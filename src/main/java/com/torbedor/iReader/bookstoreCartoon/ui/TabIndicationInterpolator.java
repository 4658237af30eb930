package com.torbedor.iReader.bookstoreCartoon.ui;

/**
 * How the tab strips' indicator follows a page swipe: for the swipe offset (0 at the selected tab,
 * 1 at the next) each edge gives the fraction of its way to the next tab. LINEAR slides the
 * indicator as it is; SMART (the default id 0) moves the right edge ahead and lets the left edge
 * catch up, so the indicator stretches toward the next tab and shrinks back as it arrives.
 */
public final class TabIndicationInterpolator {
    public static final int SMART = 0;
    public static final int LINEAR = 1;

    /**
     * 1 for linear; larger bends both edges more. Example: 4 at offset 0.5 gives left 0.0625 and
     * right 0.9375.
     */
    private final double power;

    private TabIndicationInterpolator(double power) {
        this.power = power;
    }

    /**
     * Chosen by the strips' interpolation attribute; ids other than LINEAR give SMART.
     */
    public static TabIndicationInterpolator of(int id) {
        return new TabIndicationInterpolator(id == LINEAR ? 1 : 4);
    }

    public float getLeftEdge(float offset) {
        return (float) Math.pow(offset, power);
    }

    public float getRightEdge(float offset) {
        return 1f - (float) Math.pow(1f - offset, power);
    }
}
