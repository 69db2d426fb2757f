/*
 * Plain holder for a message, a position and a result code that starts at -1.
 */
package com.FentaRex.mtzh.entity;

public class BaseEntity {
    public String msg = "";
    public int position;
    public int result = -1;
}
