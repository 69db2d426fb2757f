/*
 * Plain holder pairing a duration string with its unit string; both start null.
 */
package com.FentaRex.mtzh.entity;

public class DurationWithUnit {
    public String duration;
    public String unit;
}
